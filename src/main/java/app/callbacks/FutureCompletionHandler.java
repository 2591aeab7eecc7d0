/*
 * Runs a follow-up action for a finished computation, chosen by kind, and always returns m_2.a.
 * With kind 0 a null throwable counts as success, and the source's C() value goes to owner.a. A
 * CancellationException sets owner.d, and any other throwable goes to owner.b. Any other kind
 * hands the throwable to the owner, then drains the source's q queue and ends each waiting entry's
 * b job with that failure.
 */
package app.callbacks;

import app.worker.s0_2;

import androidx.activity.o_2;

import bb.e_2;
import bb.k_2;

import c1.r0_2;

import ca.m_2;

import java.util.concurrent.CancellationException;

import qa.l_2;

import r.i_2;

import ra.h_2;

import za.b1_2;
import za.z_2;

/**
 * Completion callback: {@code kind} selects which action runs with the received throwable.
 */
public final class FutureCompletionHandler extends h_2 implements l_2 {
    /** Selects the action this instance performs. */
    public final int kind;

    /** First captured object; its type depends on {@code kind}. */
    public final Object owner;

    /** Second captured object; its type depends on {@code kind}. */
    public final Object source;

    public FutureCompletionHandler(final int kind, Object owner, Object source) {
        super(1);
        this.kind = kind;
        this.owner = owner;
        this.source = source;
    }

    @Override
    public final Object i(final Object throwable) {
        switch (kind) {
            case 0: {
                i_2 workSpec = (i_2) owner;
                Throwable exception = (Throwable) throwable;
                if (exception != null) {
                    if (exception instanceof CancellationException) {
                        workSpec.d = true;
                        r.l_2 completer = workSpec.b;
                        // Fields a, b and c are cleared only when b exists and its p.cancel(true)
                        // returns true; otherwise they stay as they were, while d is set in both
                        // cases.
                        if (completer != null && completer.p.cancel(true)) {
                            workSpec.a = null;
                            workSpec.b = null;
                            workSpec.c = null;
                        }
                    } else {
                        workSpec.b(exception);
                    }
                } else {
                    workSpec.a(((z_2) source).C());
                }
                return m_2.a;
            }

            default: {
                Throwable cause = (Throwable) throwable;
                ((o_2) this.owner).i(cause);
                s0_2 dataStore = (s0_2) this.source;
                e_2 messageQueue = (e_2) dataStore.q;
                messageQueue.j(cause, false);
                // Fail every message still waiting in the queue.
                do {

                    Object message = messageQueue.i();

                    // A k_2 entry is turned into null, so it stops the loop just as an empty poll
                    // does.
                    if (message instanceof k_2) { message = null; }

                    Object next = message;
                    if (next == null) { break; }

                    b1_2 job = ((r0_2) next).b;

                    // With a null cause each entry gets its own new CancellationException;
                    // otherwise every entry receives the same cause object.
                    Throwable failure = cause == null
                            ? new CancellationException("DataStore scope was cancelled before updateData could complete")
                            : cause;

                    job.O(new za.o_2(failure, false));
                } while (true);

                return m_2.a;
            }
        }
    }
}
