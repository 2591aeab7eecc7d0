/*
 * Packs many unrelated short jobs into one Runnable. The kind fixed at construction picks a branch
 * in run(), and payload and target carry that branch's inputs, cast to whatever types the branch
 * expects. The branches cover a serial executor's drain loop, RecyclerView list-diff and swipe
 * dispatch, activity stopping through reflection, a batched dispatch loop, and many steps of the
 * analytics measurement components, including their one-time startup. Branches share state only
 * through the objects they are handed, and several guard it with a lock those objects expose.
 * Kinds 5 and 10 reuse this same instance across iterations by rewriting payload.
 */
package app.tasks;

import app.worker.c0_2;

import aa.e_2;

import android.app.Application;
import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.b1_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.b2_2;
import androidx.recyclerview.widget.c_2;
import androidx.recyclerview.widget.e1_2;
import androidx.recyclerview.widget.f;
import androidx.recyclerview.widget.h0_2;
import androidx.recyclerview.widget.r_2;

import app.listing.SwipeCallback;
import app.listing.SwipeListener;

import app.concurrent.i_2;
import app.concurrent.j_2;

import com.jaltetec.didgah.customrecyclerview.CustomRecyclerView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.measurement.b0_2;
import com.google.android.gms.internal.measurement.l0_2;
import com.google.android.gms.internal.measurement.m3_2;
import com.google.android.gms.internal.measurement.m8_2;
import com.google.android.gms.internal.measurement.y_2;
import com.google.android.gms.internal.measurement.zzdd;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzoh;
import com.google.android.gms.measurement.internal.zzr;
import com.google.android.gms.measurement.internal.zzw;
import com.google.android.material.internal.z_2;

import e3.m_2;

import f2.n_2;

import app.organizer.navigation.a0_2;
import app.organizer.navigation.a1;
import app.organizer.navigation.a2_2;
import app.organizer.navigation.d0_2;
import app.organizer.navigation.d2_2;
import app.organizer.navigation.e4_2;
import app.organizer.navigation.f3_2;
import app.organizer.navigation.i0_2;
import app.organizer.navigation.i3_2;
import app.organizer.navigation.i4_2;
import app.organizer.navigation.j1_2;
import app.organizer.navigation.j3_2;
import app.organizer.navigation.k0_2;
import app.organizer.navigation.k3;
import app.organizer.navigation.k_2;
import app.organizer.navigation.l1_2;
import app.organizer.navigation.l_2;
import app.organizer.navigation.n3_2;
import app.organizer.navigation.o0_2;
import app.organizer.navigation.o2_2;
import app.organizer.navigation.p2_2;
import app.organizer.navigation.q0_2;
import app.organizer.navigation.s1_2;
import app.organizer.navigation.s3_2;
import app.organizer.navigation.t1_2;
import app.organizer.navigation.t2_2;
import app.organizer.navigation.v1_2;
import app.organizer.navigation.w1_2;
import app.organizer.navigation.w2_2;
import app.organizer.navigation.y0_2;
import app.organizer.navigation.y1;
import app.organizer.navigation.z0_2;
import app.organizer.navigation.z1_2;

import i7.h_2;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

import app.gms.connection.s_2;

import ra.g_2;

import app.tasks.b_2;

import za.q_2;
import za.w_2;

/** Runnable that performs one of several tasks, selected by {@link #kind}. */
public final class TaskRunner implements Runnable {
    /**
     * Selects the branch in run() and toString(). Values 0 to 28 have their own branches, and any
     * other value falls to the default branch, which counts down a latch.
     */
    public final int kind;
    /**
     * Not final because kind 5 stores the runnable being executed here, which toString reads back,
     * and kind 10 swaps in the next queued runnable on each pass. Kind 5 leaves it null between
     * tasks.
     */
    public Object payload;
    /**
     * The object each branch acts on. Its runtime type depends on kind, and a mismatch shows up
     * only as a ClassCastException when run() executes.
     */
    public final Object target;

    /**
     * Stores the three values as given. The other constructors differ only in argument order, or
     * they fix the kind.
     */
    public TaskRunner(int kind, Object payload, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Wraps runTasks so that an Error thrown out of a task cannot leave the executor marked
     * RUNNING. runTasks exits at once when it finds that state, so a stuck flag would make every
     * later worker quit without draining the queue.
     */
    private final void runWithStateReset() {
        try {
            runTasks();
        } catch (Error error) {
            // The reset takes the same lock that runTasks uses to read and write the state, so a
            // worker starting at the same moment sees either RUNNING or IDLE, never a torn update.
            synchronized (((j_2) target).p) {
                ((j_2) target).q = i_2.IDLE;
            }
            // Rethrown after the reset so the Error still reaches the thread. RuntimeExceptions
            // never arrive here, because runTasks logs them per task.
            throw error;
        }
    }

    /**
     * Answers a session-id request. A stored id goes out through utils.j0 only when analytics
     * storage consent is granted, prefs.J rejects the current time and the stored value is
     * nonzero. In every other case the callback receives null.
     */
    private final void fetchSessionId() {
        l0_2 callback = (l0_2) payload;
        t1_2 owner = (p2_2) target;
        l1_2 measurement = (l1_2) owner.o;
        s3_2 sessionHelper = measurement.v;
        l1_2.k(sessionHelper);
        l1_2 helperMeasurement = (l1_2) sessionHelper.o;
        z0_2 prefs = helperMeasurement.s;
        l1_2.j(prefs);
        Long sessionId;
        // Without consent the stored value is never read, so a denied request always gets null
        // back rather than an old id.
        if (!prefs.G().i(y1.ANALYTICS_STORAGE)) {
            q0_2 log = helperMeasurement.t;
            l1_2.l(log);
            log.y.a("Analytics storage consent denied; will not get session id");
            sessionId = null;
        } else {
            l1_2.j(prefs);
            y0_2 storedSessionId = prefs.E;
            // A stored value of 0 counts as no session: even when prefs.J(now) is false, a stored
            // 0 still yields null.
            if (!prefs.J(System.currentTimeMillis()) && storedSessionId.a() != 0L) {
                sessionId = storedSessionId.a();
            } else {
                sessionId = null;
            }
        }
        if (sessionId != null) {
            i4_2 utils = measurement.w;
            l1_2.j(utils);
            utils.j0(callback, sessionId);
            return;
        }
        // The null reply crosses a binder boundary, so a RemoteException is logged here instead of
        // being thrown into the calling thread.
        try {
            callback.n(null);
        } catch (RemoteException e) {
            q0_2 log = measurement.t;
            l1_2.l(log);
            log.t.b(e, "getSessionId failed with exception");
        }
    }

    /**
     * Persists a proposed DMA consent and pushes it on, but only when z1_2.l accepts the proposed
     * source against the source already stored under dma_consent_settings. Otherwise the proposal
     * is logged with its source and dropped.
     */
    private final void applyDmaConsent() {
        t1_2 owner = (p2_2) target;
        l1_2 measurement = (l1_2) owner.o;
        z0_2 prefs = measurement.s;
        q0_2 log = measurement.t;
        l1_2.j(prefs);
        prefs.z();
        prefs.z();
        // The stored string is parsed even when it is absent, with null passed to l_2.b, so the
        // comparison always has a stored source to test against.
        l_2 storedConsent = l_2.b(prefs.D().getString("dma_consent_settings", null));
        l_2 consent = (l_2) payload;
        int source = consent.a;
        if (z1_2.l(source, storedConsent.a)) {
            SharedPreferences.Editor editor = prefs.D().edit();
            // consent.b is the serialized form that the next call reads back through l_2.b, so
            // storage and later precedence checks use one format.
            editor.putString("dma_consent_settings", consent.b);
            editor.apply();
            l1_2.l(log);
            log.B.b(consent, "Setting DMA consent(FE)");
            l1_2 ownerMeasurement = (l1_2) owner.o;
            // When ownerMeasurement.o().J() holds, an i3_2 task is posted and the method returns.
            // Otherwise an f3_2 task carrying P(false) is posted only if I() holds, so at most one
            // of the two is posted.
            if (ownerMeasurement.o().J()) {
                k3 serviceClient = ownerMeasurement.o();
                serviceClient.z();
                serviceClient.A();
                serviceClient.N(new i3_2(serviceClient, 1));
                return;
            }
            k3 serviceClient = ownerMeasurement.o();
            serviceClient.z();
            serviceClient.A();
            if (serviceClient.I()) {
                zzr app = serviceClient.P(false);
                serviceClient.N(new f3_2(serviceClient, app));
            }
            return;
        }
        l1_2.l(log);
        log.z.b(source, "Lower precedence consent source ignored, proposed source");
    }

    /**
     * Installs the event interceptor on the front end. Replacing an existing interceptor with a
     * different object passes a false condition to s_2.h along with the message. Setting the same
     * object again skips that check.
     */
    private final void setEventInterceptor() {
        p2_2 frontend = ((AppMeasurementDynamiteService) target).f.A;
        l1_2.k(frontend);
        e_2 interceptor = (e_2) payload;
        frontend.z();
        frontend.A();
        e_2 current = frontend.r;
        if (interceptor != current) {
            s_2.h("EventInterceptor already set.", current == null);
        }
        frontend.r = interceptor;
    }

    /**
     * Queues trigger records for registration on API 30 and above. Below that the method returns
     * before touching prefs, and Y() is not called.
     */
    private final void addTriggers() {
        p2_2 frontend = (p2_2) payload;
        frontend.z();
        if (Build.VERSION.SDK_INT < 30) {
            return;
        }
        List triggers = (List) target;
        z0_2 prefs = ((l1_2) frontend.o).s;
        l1_2.j(prefs);
        SparseArray storedTriggers = prefs.F();
        for (zzoh trigger : (List<zzoh>) triggers) {
            int source = trigger.q;
            // A trigger is skipped when prefs already hold a value for its source q that is at
            // least its p. For example, a stored 100 for source 3 skips a trigger with p 100 but
            // lets one with p 101 through.
            if (storedTriggers.contains(source) && (Long) storedTriggers.get(source) >= trigger.p) {
                continue;
            }
            frontend.X().add(trigger);
        }
        // Y() runs once after the loop, even when every trigger was skipped.
        frontend.Y();
    }

    /**
     * Replaces the cached app-instance value and calls E() only when one non-null value gives way
     * to a different one.
     */
    private final void updateAppInstanceId() {
        l1_2 measurement = (l1_2) ((p2_2) payload).o;
        i0_2 identity = measurement.q();
        String newValue = (String) target;
        String oldValue = identity.E;
        // The first assignment after null does not count as a change. Null to "a" skips E(), while
        // "a" to "b" or "a" to null triggers it.
        boolean changed = oldValue != null && !oldValue.equals(newValue);
        identity.E = newValue;
        if (changed) {
            measurement.q().E();
        }
    }

    /**
     * Sends the current screen to the bound service, or logs and stops when no service is bound.
     */
    private final void sendCurrentScreen() {
        k3 serviceClient = (k3) target;
        d0_2 service = serviceClient.r;
        l1_2 measurement = (l1_2) serviceClient.o;
        if (service == null) {
            q0_2 log = measurement.t;
            l1_2.l(log);
            log.t.a("Failed to send current screen to service");
            return;
        }
        try {
            w2_2 screen = (w2_2) payload;
            // A null screen is still sent, as 0 with null name and class, rather than the call
            // being skipped.
            if (screen == null) {
                service.p(0L, null, null, measurement.o.getPackageName());
            } else {
                service.p(screen.c, screen.a, screen.b, measurement.o.getPackageName());
            }
            // M() runs only after the remote call has returned; a RemoteException skips it.
            serviceClient.M();
        } catch (RemoteException e) {
            q0_2 log = measurement.t;
            l1_2.l(log);
            log.t.b(e, "Failed to send current screen to the service");
        }
    }

    /**
     * Reacts to a failed connection. The bound service reference is cleared first so nothing uses
     * it in the meantime. Result code 7777 then leads to a delayed retry, and any other code leads
     * to O().
     */
    private final void scheduleRetry() {
        k3 serviceClient = ((j3_2) target).c;
        serviceClient.r = null;
        if (((ConnectionResult) payload).p == 7777) {
            // The scheduler is created lazily with one thread and kept on serviceClient, so
            // repeated failures reuse it instead of building a new pool each time.
            if (serviceClient.u == null) {
                serviceClient.u = Executors.newScheduledThreadPool(1);
            }
            // The delay comes from the a0_2.a0 flag, read with a null argument, and is taken as
            // milliseconds.
            serviceClient.u.schedule(new androidx.activity.i_2(17, this), ((Long) a0_2.a0.a(null)).longValue(),
                    TimeUnit.MILLISECONDS);
            return;
        }
        serviceClient.O();
    }

    /**
     * Appends a runnable to the service's pending list, creating the list on first use, then calls
     * q(). B() and c().z() run before the list is touched.
     */
    private final void enqueueRunnable() {
        e4_2 service = (e4_2) payload;
        service.B();
        Runnable runnable = (Runnable) target;
        service.c().z();
        if (service.D == null) {
            service.D = new ArrayList<>();
        }
        service.D.add(runnable);
        service.q();
    }

    /**
     * Logs a verbose message under the FA tag, then passes the job parameters to c() on the
     * service held by the holder.
     */
    private final void onJobFinished() {
        z_2 holder = (z_2) payload;
        JobParameters jobParameters = (JobParameters) target;
        Log.v("FA", "[sgtm] AppMeasurementJobService processed last Scion upload request.");
        ((n3_2) (Service) holder.p).c(jobParameters);
    }

    /**
     * Looks up the spec named by payload. Unless the spec is null, or g_2.a matches its j field
     * against a3.e_2.j, it records both the spec and a job created by m_2.a.
     */
    private final void putServiceEntry() {
        i3.s_2 spec = ((h3.b_2) target).o.n.c((String) payload);
        if (spec != null && !g_2.a(a3.e_2.j, spec.j)) {
            // Both maps are written under the same lock and with the same key from y6.g_2.x, so
            // code holding that lock never sees a spec without its job.
            synchronized (((h3.b_2) target).q) {
                ((h3.b_2) target).t.put(y6.g_2.x(spec), spec);
                h3.b_2 scheduler = (h3.b_2) target;
                za.z_2 job = m_2.a(scheduler.v, spec, (q_2) scheduler.p.p, scheduler);
                ((h3.b_2) target).u.put(y6.g_2.x(spec), job);
            }
        }
    }

    /**
     * Removes the entry's key from its owning map while holding lock c, the same lock the other
     * i7-based branches take.
     */
    private final void removeFromCache() {
        synchronized (((i7.e_2) target).c) {
            k1.b_2 entry = (k1.b_2) ((i7.e_2) target).d;
            ((Map) ((k1.b_2) entry.q).q).remove((i7.b_2) entry.p);
        }
    }

    /**
     * Under lock c, s_2.f is applied to the payload's a() result first, and resource.g() runs only
     * if that step returns normally.
     */
    private final void releaseResource() {
        synchronized (((i7.e_2) target).c) {
            i7.a_2 resource = (i7.a_2) ((i7.e_2) target).d;
            s_2.f(((h_2) payload).a());
            resource.g();
        }
    }

    /** Runs queued tasks until the queue is empty, then restores the interrupt flag if it was set. */
    public void runTasks() {
        // started records whether this worker has claimed the executor. interrupted collects the
        // interrupt flags cleared between tasks so they can be restored once at the end.
        boolean started = false;
        boolean interrupted = false;
        try {
            while (true) {
                // The queue object p also serves as the lock for both the queue and the state q,
                // so polling and state changes happen together.
                synchronized (((j_2) target).p) {
                    if (!started) {
                        j_2 executor = (j_2) target;
                        // On the first pass only: if the executor is already RUNNING, this worker
                        // leaves without polling. This way only one worker drains the queue at a
                        // time.
                        if (executor.q == i_2.RUNNING) {
                            break;
                        }
                        // r counts claims of the executor. It grows by one each time a worker
                        // starts, not once per task.
                        executor.r += 1L;
                        executor.q = i_2.RUNNING;
                        started = true;
                    }
                    payload = (Runnable) ((j_2) target).p.poll();
                    // The empty check and the switch to IDLE happen in the same locked block, so
                    // no other holder of the lock can see an empty queue while the state still
                    // says RUNNING.
                    if (payload == null) {
                        ((j_2) target).q = i_2.IDLE;
                        break;
                    }
                }
                // Thread.interrupted() clears the flag so that one task's interrupt does not leak
                // into the next. The OR keeps a record that some task was interrupted.
                interrupted |= Thread.interrupted();
                try {
                    ((Runnable) payload).run();
                } catch (RuntimeException e) {
                    // A RuntimeException is logged with the runnable, and the loop moves on to the
                    // next task. Errors propagate to runWithStateReset.
                    j_2.t.log(Level.SEVERE, "Exception while executing runnable " + (Runnable) payload, e);
                } finally {
                    // Clearing payload in finally keeps toString from reporting a finished task as
                    // still running.
                    payload = null;
                }
            }
        } finally {
            // The interrupt is raised again once, after all work is done, so the thread's owner
            // still sees it.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void run() {
        // Each case reads payload and target with the casts its constructor call arranged. The
        // cases share no fields beyond these.
        switch (kind) {
            case 0: {
                // Waits on the future through a.a_2.w. Failures go to callback.H: an
                // ExecutionException is unwrapped to its cause, while a RuntimeException or Error
                // is passed as is.
                e_2 callback = (e_2) target;
                b_2 future = (b_2) payload;
                try {
                    a.a_2.w(future);
                } catch (ExecutionException e) {
                    callback.H(e.getCause());
                    return;
                } catch (RuntimeException | Error e) {
                    callback.H(e);
                    return;
                }
                // On success, T() runs on the callback, the front end's w is cleared and x set to
                // 1, the trigger's URI is logged, and Y() runs last.
                p2_2 frontend = (p2_2) callback.p_3;
                frontend.z();
                callback.T();
                frontend.w = false;
                frontend.x = 1;
                q0_2 log = ((l1_2) frontend.o).t;
                l1_2.l(log);
                log.A.b(((zzoh) callback.o).o, "Successfully registered trigger URI");
                frontend.Y();
                return;
            }
            // Hands target to payload's E() unchanged.
            case 1:
                ((za.g_2) payload).E((ab.e_2) target);
                return;
            // Applies a pending operation's state to its fragment view only if the operation is
            // still in the pending list. Because it is removed first, a second run for the same
            // operation does nothing.
            case 2: {
                ArrayList pending = (ArrayList) payload;
                b1_2 operation = (b1_2) target;
                if (pending.contains(operation)) {
                    pending.remove(operation);
                    View view = operation.c.V;
                    operation.a.applyState(view);
                }
                return;
            }
            case 3: {
                // Applies a computed list diff only if differ.g still equals request.p, the value
                // captured for this request. A result for an outdated submission is dropped
                // without touching the list.
                c_2 request = (c_2) target;
                androidx.recyclerview.widget.e_2 differ = (androidx.recyclerview.widget.e_2) request.s;
                if (differ.g == request.p) {
                    ArrayList newList = (ArrayList) request.r;
                    r_2 diffResult = (r_2) payload;
                    // The new list and an unmodifiable view of it are swapped in before any update
                    // callbacks run, so callbacks that read the list see the new contents.
                    differ.e = newList;
                    differ.f = Collections.unmodifiableList(newList);
                    m9.c_2 updateCallback = differ.a;
                    int[] oldFlags = diffResult.b;
                    ArrayList diagonals = diffResult.a;
                    int currentListSize = diffResult.e;
                    m9.c_2 itemCallback = diffResult.d;
                    // All updates go through a batching wrapper around differ.a and are flushed by
                    // a() at the end, so neighbouring single-item reports can be combined.
                    f batchingCallback = new f(updateCallback);
                    ArrayDeque postponedUpdates = new ArrayDeque<>();
                    // The walk runs from the end of both lists toward the start, one diagonal at a
                    // time, so reports about later positions never shift the earlier positions
                    // still to be reported.
                    int newPos = diffResult.f;
                    int diagonalIndex = diagonals.size() - 1;
                    int oldPos = currentListSize;
                    // Each diagonal is a run of matching items that starts at (diagonalX,
                    // diagonalY) and has length diagonalSize. The items after its end in each list
                    // are handled before the run itself.
                    while (diagonalIndex >= 0) {
                        androidx.recyclerview.widget.q_2 diagonal = (androidx.recyclerview.widget.q_2) diagonals.get(diagonalIndex);
                        int diagonalX = diagonal.a;
                        int diagonalSize = diagonal.c;
                        int diagonalEndX = diagonalX + diagonalSize;
                        int diagonalY = diagonal.b;
                        int diagonalEndY = diagonalY + diagonalSize;
                        // Handles old-list items past the diagonal end. Those whose flag has a 0xc
                        // bit go through postponed pairing. The rest are reported through
                        // d(oldPos, 1) and shrink currentListSize by one.
                        while (oldPos > diagonalEndX) {
                            oldPos--;
                            int flag = oldFlags[oldPos];
                            if ((flag & 0xc) != 0) {
                                // flag >> 4 holds the matching position in the other list; the low
                                // four bits are flag bits.
                                int otherPos = flag >> 4;
                                // If the partner on the other side was already seen, its postponed
                                // entry is consumed and both ends are reported through e().
                                // Otherwise this side is stored for the partner to find later.
                                androidx.recyclerview.widget.s_2 postponed = r_2.a(postponedUpdates, otherPos, false);
                                if (postponed != null) {
                                    // Postponed entries store a distance from the end, and the
                                    // position is recomputed from the current size. For
                                    // currentListSize 10 and a stored 2, updatedPos is 10 - 2 - 1
                                    // = 7.
                                    int updatedPos = currentListSize - postponed.b - 1;
                                    batchingCallback.e(oldPos, updatedPos);
                                    if ((flag & 4) != 0) {
                                        // Bit 4 also reports a content change at the updated
                                        // position, after itemCallback.A has been given both
                                        // indexes.
                                        itemCallback.A(oldPos, otherPos);
                                        batchingCallback.r(updatedPos, 1, null);
                                    }
                                } else {
                                    // Stored as (true, oldPos, distance from end). For
                                    // currentListSize 10 and oldPos 7, the distance is 10 - 7 - 1
                                    // = 2.
                                    postponedUpdates.add(new androidx.recyclerview.widget.s_2(true, oldPos, currentListSize - oldPos - 1));
                                }
                            } else {
                                batchingCallback.d(oldPos, 1);
                                currentListSize--;
                            }
                        }
                        // New-list items past the diagonal end mirror the old-list pass. Paired
                        // ones use the postponed queue, and unpaired ones are reported through
                        // p(oldPos, 1) and grow currentListSize by one.
                        while (newPos > diagonalEndY) {
                            newPos--;
                            int flag = diffResult.c[newPos];
                            if ((flag & 0xc) != 0) {
                                int otherPos = flag >> 4;
                                androidx.recyclerview.widget.s_2 postponed = r_2.a(postponedUpdates, otherPos, true);
                                if (postponed == null) {
                                    // The new-side entry stores currentListSize - oldPos, without
                                    // the -1 used on the old side, so the two sides compute
                                    // positions from different anchors.
                                    postponedUpdates.add(new androidx.recyclerview.widget.s_2(false, newPos, currentListSize - oldPos));
                                } else {
                                    batchingCallback.e(currentListSize - postponed.b - 1, oldPos);
                                    if ((flag & 4) != 0) {
                                        itemCallback.A(otherPos, newPos);
                                        batchingCallback.r(oldPos, 1, null);
                                    }
                                }
                            } else {
                                batchingCallback.p(oldPos, 1);
                                currentListSize++;
                            }
                        }
                        int posY = diagonalY;
                        int posX = diagonalX;
                        // Items on the diagonal itself match. Only those whose low four bits equal
                        // 2 get a content-change report at their old position.
                        for (int step = 0; step < diagonalSize; step++) {
                            if ((oldFlags[posX] & 0xf) == 2) {
                                itemCallback.A(posX, posY);
                                batchingCallback.r(posX, 1, null);
                            }
                            posX++;
                            posY++;
                        }
                        diagonalIndex--;
                        // The next diagonal ends where this one starts, so both cursors jump to
                        // the diagonal's start coordinates.
                        newPos = diagonalY;
                        oldPos = diagonalX;
                    }
                    // a() flushes whatever the batching wrapper still holds, and then differ.a()
                    // runs once the whole diff has been dispatched.
                    batchingCallback.a();
                    differ.a();
                }
                return;
            }
            case 4: {
                // Finishes a swipe once the RecyclerView is idle. While the item animator reports
                // work through f() or another animation is still unfinished, this runner posts
                // itself back to the view and tries again later.
                androidx.recyclerview.widget.d0_2 animation = (androidx.recyclerview.widget.d0_2) payload;
                b2_2 viewHolder = animation.e;
                h0_2 helper = (h0_2) target;
                RecyclerView recyclerView = helper.r;
                // Nothing happens, not even a repost, when the view is gone, G is false, the
                // animation's k is set, or the holder's position is -1.
                if (recyclerView != null && recyclerView.G && !animation.k && viewHolder.b() != -1) {
                    e1_2 itemAnimator = helper.r.getItemAnimator();
                    if (itemAnimator == null || !itemAnimator.f()) {
                        ArrayList animations = helper.p;
                        int size = animations.size();
                        int index = 0;
                        // Finds the first animation whose l is false. When every entry has l set
                        // and index reaches size, nothing is pending and the swipe is reported.
                        while (index < size && ((androidx.recyclerview.widget.d0_2) animations.get(index)).l) {
                            index++;
                        }
                        if (index >= size) {
                            SwipeCallback swipeCallback = helper.m;
                            CustomRecyclerView customRecyclerView = swipeCallback.recyclerView;
                            // Without a listener the method returns and swipeInProgress keeps its
                            // value.
                            if (customRecyclerView.swipeListener == null) {
                                return;
                            }
                            // The position is read from the holder at report time and stored on
                            // the listener before onItemSwiped(), so the listener can read it
                            // there.
                            int position = viewHolder.c();
                            SwipeListener swipeListener = customRecyclerView.swipeListener;
                            swipeListener.swipedPosition = position;
                            swipeListener.onItemSwiped();
                            swipeCallback.swipeInProgress = false;
                            return;
                        }
                    }
                    // Reposting the same instance keeps payload and target, so the retry checks
                    // the same animation.
                    helper.r.post(this);
                }
                return;
            }
            case 5:
                runWithStateReset();
                return;
            case 6: {
                // Logs the spec's a under the tag c3.a_2.e before passing the spec to target's
                // a.c().
                c0_2 logger = c0_2.e();
                String tag = c3.a_2.e;
                i3.s_2 spec = (i3.s_2) payload;
                logger.a(tag, "Scheduling work " + spec.a);
                ((c3.a_2) target).a.c(spec);
                return;
            }
            // Stores target into payload's o field and does nothing else.
            case 7:
                ((e0.e_2) payload).o = target;
                return;
            case 8:
                ((Application) payload).unregisterActivityLifecycleCallbacks((e0.e_2) target);
                return;
            // Stops an activity through a reflected method. The three-argument form with a reason
            // string is used when e0.f.d is present; otherwise the two-argument form in e0.f.e is
            // used.
            case 9: {
                Object token = target;
                Object activityThread = payload;
                try {
                    Method performStop = e0.f.d;
                    if (performStop != null) {
                        performStop.invoke(activityThread, token, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        e0.f.e.invoke(activityThread, token, Boolean.FALSE);
                    }
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown. Subclasses and other messages are swallowed, and any other
                    // Throwable, such as a reflection failure, is logged.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null
                            && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable e) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
                }
                return;
            }
            case 10: {
                // Runs queued runnables on this thread in batches. Each one runs, any Throwable
                // goes to w_2.m instead of escaping, and the next comes from dispatched.K() until
                // none remain.
                eb.g_2 dispatched = (eb.g_2) target;
                q_2 dispatcher = dispatched.r;
                int runs = 0;
                do {
                    try {
                        ((Runnable) payload).run();
                    } catch (Throwable e) {
                        w_2.m(ga.i_2.o, e);
                    }
                    Runnable next = dispatched.K();
                    if (next == null) {
                        return;
                    }
                    payload = next;
                    runs++;
                } while (runs < 16 || !dispatcher.E(dispatched));
                dispatcher.A(dispatched, this);
                return;
            }
            case 11: {
                // component.f() runs first. If f9.d.c() holds, this runner is posted again through
                // component.c().I(this) instead of doing the delayed-task step here.
                v1_2 component = (v1_2) payload;
                component.f();
                if (f9.d.c()) {
                    component.c().I(this);
                } else {
                    k_2 delayedTask = (k_2) target;
                    // A nonzero c marks a pending run. It is cleared before a() and a() runs only
                    // if c was set, so a second pass finds 0 and does nothing.
                    boolean wasScheduled = delayedTask.c != 0L;
                    delayedTask.c = 0L;
                    if (wasScheduled) {
                        delayedTask.a();
                    }
                }
                return;
            }
            case 12: {
                // Queries a referrer service. A Bundle holding the package name is written into
                // the Parcel from proxy.e() and passed to proxy.c with 1, and the reply Parcel is
                // read back as a Bundle.
                a1 referrerClient = (a1) target;
                l1_2 measurement = referrerClient.b.p;
                j1_2 scheduler = measurement.u;
                l1_2.l(scheduler);
                scheduler.z();
                Bundle request = new Bundle();
                request.putString("package_name", referrerClient.a);
                b0_2 service = (b0_2) payload;
                try {
                    a7.a_2 proxy = (com.google.android.gms.internal.measurement.z_2) service;
                    Parcel data = proxy.e();
                    y_2.b(data, request);
                    Parcel reply = proxy.c(data, 1);
                    Bundle response = (Bundle) y_2.a(reply, Bundle.CREATOR);
                    // The reply Parcel is recycled as soon as the Bundle has been read from it.
                    reply.recycle();
                    if (response == null) {
                        q0_2 log = measurement.t;
                        l1_2.l(log);
                        log.t.a("Install Referrer Service returned a null response");
                    }
                } catch (Exception e) {
                    q0_2 log = measurement.t;
                    l1_2.l(log);
                    log.t.b(e.getMessage(), "Exception occurred while retrieving the Install Referrer");
                }
                j1_2 schedulerAfter = measurement.u;
                l1_2.l(schedulerAfter);
                schedulerAfter.z();
                throw new IllegalStateException("Unexpected call on client side");
            }
            case 13: {
                // One-time startup of the measurement components. Each block below initializes one
                // component, refuses a second initialization with "Can't initialize twice",
                // increments measurement.Q and sets that component's p flag, so the count can be
                // checked against measurement.O afterwards.
                l1_2 measurement = (l1_2) target;
                f7.b2_2 config = (f7.b2_2) payload;
                j1_2 scheduler = measurement.u;
                q0_2 log = measurement.t;
                z0_2 prefs = measurement.s;
                i4_2 utils = measurement.w;
                l1_2.l(scheduler);
                scheduler.z();
                f7.e_2 settings = measurement.r;
                // Storage, identity, data store and service client are created and assigned to
                // measurement first, since later steps read them back through measurement.
                f7.m_2 storage = new f7.m_2(measurement);
                storage.C();
                measurement.G = storage;
                zzdd initParams = config.d;
                // Without init parameters the dynamite version is 0.
                long dynamiteVersion = initParams == null ? 0L : initParams.o;
                i0_2 identity = new i0_2(measurement, config.c, dynamiteVersion);
                identity.B();
                measurement.H = identity;
                k0_2 dataStore = new k0_2(measurement);
                dataStore.B();
                measurement.E = dataStore;
                k3 serviceClient = new k3(measurement);
                serviceClient.B();
                measurement.F = serviceClient;

                boolean utilsInitialized = utils.p;
                l1_2 utilsMeasurement = (l1_2) utils.o;
                if (utilsInitialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                utils.z();
                // A zero seed is drawn again once. If the second draw is also 0, only a message is
                // logged and 0 is stored.
                Random random = new SecureRandom();
                long seed = random.nextLong();
                if (seed == 0L) {
                    seed = random.nextLong();
                    if (seed == 0L) {
                        q0_2 utilsLog = ((l1_2) utils.o).t;
                        l1_2.l(utilsLog);
                        utilsLog.w.a("Utils falling back to Random for random id");
                    }
                }
                utils.r.set(seed);
                utilsMeasurement.Q.incrementAndGet();
                utils.p = true;

                if (prefs.p) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                // Mode 0 is MODE_PRIVATE. F keeps the value read before the write, so it is false
                // only on the very first start, which is also the only time has_been_opened is
                // written.
                prefs.q = ((l1_2) prefs.o).o.getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
                prefs.F = prefs.q.getBoolean("has_been_opened", false);
                if (!prefs.F) {
                    SharedPreferences.Editor editor = prefs.q.edit();
                    editor.putBoolean("has_been_opened", true);
                    editor.apply();
                }
                // Math.max turns a negative configured value into 0 before it reaches c3.d.
                prefs.s = new c3.d(prefs, Math.max(0L, ((Long) a0_2.d_2.a(null)).longValue()));
                ((l1_2) prefs.o).Q.incrementAndGet();
                prefs.p = true;

                i0_2 identityComponent = measurement.H;
                if (identityComponent.p) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                String emptyId = "";
                l1_2 identityMeasurement = (l1_2) identityComponent.o;
                q0_2 identityLog = identityMeasurement.t;
                l1_2.l(identityLog);
                identityLog.B.c(identityComponent.x, identityComponent.w, "sdkVersion bundled with app, dynamiteVersion");
                Context context = identityMeasurement.o;
                String packageName = context.getPackageName();
                PackageManager packageManager = context.getPackageManager();
                String installerName;
                String appName;
                int versionCode;
                String versionName;
                // With no PackageManager every identity value takes a fallback: "Unknown" for the
                // names, "unknown" for the installer, and Integer.MIN_VALUE for the version code.
                if (packageManager == null) {
                    l1_2.l(identityLog);
                    identityLog.t.b(q0_2.H(packageName),
                            "PackageManager is null, app identity information might be inaccurate. appId");
                    versionName = "Unknown";
                    appName = "Unknown";
                    installerName = "unknown";
                    versionCode = Integer.MIN_VALUE;
                } else {
                    versionName = "Unknown";
                    try {
                        installerName = packageManager.getInstallerPackageName(packageName);
                    } catch (IllegalArgumentException e) {
                        l1_2.l(identityLog);
                        identityLog.t.b(q0_2.H(packageName), "Error retrieving app installer package name. appId");
                        installerName = "unknown";
                    }
                    // A null installer becomes "manual_install". One specific installer package
                    // name is stored as an empty string, and any other name is kept as returned.
                    if (installerName == null) {
                        installerName = "manual_install";
                    } else if ("com.android.vending".equals(installerName)) {
                        installerName = "";
                    }
                    try {
                        // versionName stays "Unknown" unless package info is found. Found info
                        // with a blank label still gives appName "Unknown".
                        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                        if (packageInfo == null) {
                            versionCode = Integer.MIN_VALUE;
                            appName = "Unknown";
                        } else {
                            CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                            if (!TextUtils.isEmpty(applicationLabel)) {
                                appName = applicationLabel.toString();
                            } else {
                                appName = "Unknown";
                            }
                            versionName = packageInfo.versionName;
                            versionCode = packageInfo.versionCode;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        appName = "Unknown";
                        l1_2.l(identityLog);
                        identityLog.t.c(q0_2.H(packageName), appName, "Error retrieving package info. appId, appName");
                        versionCode = Integer.MIN_VALUE;
                    }
                }
                identityComponent.q = packageName;
                identityComponent.t = installerName;
                identityComponent.r = versionName;
                identityComponent.s = versionCode;
                identityComponent.u = appName;
                // v is reset to 0 each time the identity is filled in.
                identityComponent.v = 0L;
                int measurementState = identityMeasurement.g();
                l1_2.l(identityLog);
                // The state only chooses a log message. States 2 and 5, and any value below 0 or
                // above 8, fall to the default, which also logs an invalid-state error.
                switch (measurementState) {
                    case 0:
                        identityLog.B.a("App measurement collection enabled");
                        break;
                    case 1:
                        identityLog.z.a("App measurement deactivated via the manifest");
                        break;
                    case 3:
                        identityLog.z.a("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                        break;
                    case 4:
                        identityLog.z.a("App measurement disabled via the manifest");
                        break;
                    case 6:
                        identityLog.y.a("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                        break;
                    case 7:
                        identityLog.z.a("App measurement disabled via the global data collection setting");
                        break;
                    case 8:
                        identityLog.z.a("App measurement disabled due to denied storage consent");
                        break;
                    default:
                        identityLog.z.a("App measurement disabled");
                        l1_2.l(identityLog);
                        identityLog.u.a("Invalid scion state in identity");
                        break;
                }
                identityComponent.B = "";
                // An empty result from a2_2.b leaves B as emptyId. An IllegalStateException is
                // logged, and B keeps the value set just before.
                try {
                    String googleAppId = a2_2.b(context, identityMeasurement.D);
                    identityComponent.B = !TextUtils.isEmpty(googleAppId) ? googleAppId : emptyId;
                    if (measurementState == 0) {
                        l1_2.l(identityLog);
                        identityLog.B.c(identityComponent.q, identityComponent.B, "App measurement enabled for app package, google app id");
                    }
                } catch (IllegalStateException e) {
                    l1_2.l(identityLog);
                    identityLog.t.c(q0_2.H(packageName), e, "Fetching Google App Id failed with exception. appId");
                }
                identityComponent.y = null;
                f7.e_2 identitySettings = identityMeasurement.r;
                l1_2 settingsMeasurement = (l1_2) identitySettings.o;
                // The safelist is read in two steps: the metadata entry gives a string-array
                // resource id, then that resource gives the event names. A missing bundle, key or
                // resource leaves the list null.
                s_2.c("analytics.safelisted_events");
                BaseBundle metadata = identitySettings.K();
                Integer resourceId;
                if (metadata == null) {
                    q0_2 settingsLog = settingsMeasurement.t;
                    l1_2.l(settingsLog);
                    settingsLog.t.a("Failed to load metadata: Metadata bundle is null");
                    resourceId = null;
                } else if (metadata.containsKey("analytics.safelisted_events")) {
                    resourceId = metadata.getInt("analytics.safelisted_events");
                } else {
                    resourceId = null;
                }
                List safelistedEvents;
                if (resourceId != null) {
                    try {
                        String[] stringArray = settingsMeasurement.o.getResources().getStringArray(resourceId);
                        if (stringArray != null) {
                            safelistedEvents = Arrays.asList(stringArray);
                        } else {
                            safelistedEvents = null;
                        }
                    } catch (Resources.NotFoundException e) {
                        q0_2 settingsLog = settingsMeasurement.t;
                        l1_2.l(settingsLog);
                        settingsLog.t.b(e, "Failed to load string array from metadata: resource not found");
                        safelistedEvents = null;
                    }
                } else {
                    safelistedEvents = null;
                }
                // The list is all or nothing. An empty list, or any name rejected by B0, leaves y
                // null; a null list is stored as null.
                boolean safelistValid = true;
                if (safelistedEvents != null) {
                    if (safelistedEvents.isEmpty()) {
                        l1_2.l(identityLog);
                        identityLog.y.a("Safelisted event list is empty. Ignoring");
                        safelistValid = false;
                    } else {
                        for (Object eventName : safelistedEvents) {
                            i4_2 identityUtils = identityMeasurement.w;
                            l1_2.j(identityUtils);
                            if (!identityUtils.B0("safelisted event", (String) eventName)) {
                                safelistValid = false;
                                break;
                            }
                        }
                    }
                }
                if (safelistValid) {
                    identityComponent.y = safelistedEvents;
                }
                if (packageManager != null) {
                    // A holds w6.a_2.q(context) as 1 or 0, and is 0 when no PackageManager exists.
                    identityComponent.A = w6.a_2.q(context) ? 1 : 0;
                } else {
                    identityComponent.A = 0;
                }
                ((l1_2) identityComponent.o).Q.incrementAndGet();
                identityComponent.p = true;

                t2_2 jobScheduler = new t2_2(measurement);
                jobScheduler.B();
                measurement.I = jobScheduler;
                if (jobScheduler.p) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                // Fetches the platform JobScheduler through getSystemService.
                jobScheduler.q = (JobScheduler) ((l1_2) jobScheduler.o).o.getSystemService("jobscheduler");
                ((l1_2) jobScheduler.o).Q.incrementAndGet();
                jobScheduler.p = true;

                l1_2.l(log);
                o0_2 debugLog = log.A;
                o0_2 infoLog = log.z;
                o0_2 verboseLog = log.B;
                o0_2 errorLog = log.t;
                settings.E();
                infoLog.b(133005L, "App measurement initialized, version");
                l1_2.l(log);
                infoLog.a("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                String appId = identity.F();
                // Which debug hint is logged depends on utils.a0 matching the app id against
                // settings.q.
                if (utils.a0(appId, settings.q)) {
                    l1_2.l(log);
                    infoLog.a("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
                } else {
                    l1_2.l(log);
                    infoLog.a("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                            .concat(String.valueOf(appId)));
                }
                l1_2.l(log);
                debugLog.a("Debug-level message logging enabled");
                // Every initialization above increments Q. A mismatch with the expected count O is
                // logged as an error, but startup continues.
                int expectedComponents = measurement.O;
                AtomicInteger initializedComponents = measurement.Q;
                if (expectedComponents != initializedComponents.get()) {
                    l1_2.l(log);
                    errorLog.c(measurement.O, initializedComponents.get(), "Not all components initialized");
                }
                // J marks startup as done. R is the first-open time that is persisted further
                // down.
                measurement.J = true;
                long firstOpenTime = measurement.R;
                p2_2 frontend = measurement.A;
                j1_2 startScheduler = measurement.u;
                l1_2.l(startScheduler);
                startScheduler.z();
                l1_2.i(measurement.I);
                m3_2 uploadState = measurement.I.E();
                m3_2 uploadEligible = m3_2.CLIENT_UPLOAD_ELIGIBLE;
                m8_2.a();
                // Trigger URIs count as supported only when the R0 flag is on and utils.V()
                // returns 1.
                boolean triggersEnabled = settings.J(null, a0_2.R0);
                boolean clientUploadEligible = uploadState == uploadEligible;
                boolean triggerUrisSupported = false;
                if (triggersEnabled) {
                    utils.z();
                    triggerUrisSupported = utils.V() == 1L;
                }
                // The receiver for both broadcast actions is registered when trigger URIs are
                // supported or uploads are client-eligible. D() with the configured value is
                // called only in the second case.
                if (triggerUrisSupported || clientUploadEligible) {
                    utils.z();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                    filter.addAction("com.google.android.gms.measurement.BATCHES_AVAILABLE");
                    zzw receiver = new zzw(utilsMeasurement);
                    e0.g_2.i(utilsMeasurement.o, receiver, filter, 2);
                    q0_2 receiverLog = utilsMeasurement.t;
                    l1_2.l(receiverLog);
                    receiverLog.A.a("Registered app receiver");
                    if (clientUploadEligible) {
                        l1_2.i(measurement.I);
                        measurement.I.D((Long) a0_2.C.a(null));
                    }
                }

                n_2 appInstanceId = prefs.u;
                z1_2 consent = prefs.G();
                int consentSource = consent.b;
                w1_2 adStorage = settings.O("google_analytics_default_allow_ad_storage", false);
                w1_2 analyticsStorage = settings.O("google_analytics_default_allow_analytics_storage", false);
                w1_2 uninitialized = w1_2.UNINITIALIZED;
                z1_2 manifestConsent;
                // Manifest defaults for ad and analytics storage become a consent with source -10
                // when either default is set and z1_2.l(-10, ...) accepts it against the stored
                // consent_source. That source defaults to 100 when none is stored.
                if ((adStorage != uninitialized || analyticsStorage != uninitialized)
                        && z1_2.l(-10, prefs.D().getInt("consent_source", 100))) {
                    EnumMap consentMap = new EnumMap<>(y1.class);
                    consentMap.put(y1.AD_STORAGE, adStorage);
                    consentMap.put(y1.ANALYTICS_STORAGE, analyticsStorage);
                    manifestConsent = new z1_2(consentMap, -10);
                } else {
                    // Otherwise, if an app id is present and the current source is 0, 10, 30 or
                    // 40, an empty source -10 consent is applied with false.
                    if (!TextUtils.isEmpty(measurement.q().G())
                            && (consentSource == 0 || consentSource == 30 || consentSource == 10 || consentSource == 40)) {
                        l1_2.k(frontend);
                        frontend.V(new z1_2(-10), false);
                    }
                    manifestConsent = null;
                }
                // A manifest consent replaces the loaded consent, so D() below receives it.
                if (manifestConsent != null) {
                    l1_2.k(frontend);
                    frontend.V(manifestConsent, true);
                    consent = manifestConsent;
                }
                l1_2.k(frontend);
                l1_2 frontendMeasurement = (l1_2) frontend.o;
                frontend.D(consent);
                prefs.z();
                // The stored DMA source is read first, so the manifest defaults below can be
                // compared against it.
                int dmaSource = l_2.b(prefs.D().getString("dma_consent_settings", null)).a;
                w1_2 adPersonalization = settings.O("google_analytics_default_allow_ad_personalization_signals", true);
                // Ad personalization from the manifest is only logged here.
                if (adPersonalization != uninitialized) {
                    l1_2.l(log);
                    verboseLog.b(adPersonalization, "Default ad personalization consent from Manifest");
                }
                w1_2 adUserData = settings.O("google_analytics_default_allow_ad_user_data", true);
                // The three branches are tried in order and at most one applies. They are manifest
                // ad-user-data at source -10; a reset for stored sources 0 or 30 when an app id
                // exists; or init-parameter settings at source 30 when no app id exists.
                if (adUserData != uninitialized && z1_2.l(-10, dmaSource)) {
                    l1_2.k(frontend);
                    EnumMap consentMap = new EnumMap<>(y1.class);
                    consentMap.put(y1.AD_USER_DATA, adUserData);
                    frontend.U(new l_2(consentMap, -10, null, null), true);
                } else if (!TextUtils.isEmpty(measurement.q().G()) && (dmaSource == 0 || dmaSource == 30)) {
                    l1_2.k(frontend);
                    frontend.U(new l_2((Boolean) null, -10, (Boolean) null, (String) null), true);
                } else if (TextUtils.isEmpty(measurement.q().G()) && initParams != null) {
                    Bundle consentBundle = initParams.r;
                    if (consentBundle != null && z1_2.l(30, dmaSource)) {
                        l_2 dmaConsent = l_2.c(30, consentBundle);
                        boolean hasSetting = false;
                        // The init-parameter consent is applied only if at least one of its values
                        // is not UNINITIALIZED. A bundle that leaves everything uninitialized
                        // changes nothing.
                        for (Object setting : dmaConsent.e.values()) {
                            if ((w1_2) setting != w1_2.UNINITIALIZED) {
                                hasSetting = true;
                                break;
                            }
                        }
                        if (hasSetting) {
                            l1_2.k(frontend);
                            frontend.U(dmaConsent, true);
                        }
                    }
                }
                Boolean tcfEnabled = settings.L("google_analytics_tcf_data_enabled");
                // A missing setting counts as enabled, so TCF handling runs unless the manifest
                // sets it to false.
                if (tcfEnabled == null || tcfEnabled) {
                    l1_2.l(log);
                    debugLog.a("TCF client enabled.");
                    l1_2.k(frontend);
                    frontend.z();
                    q0_2 frontendLog = frontendMeasurement.t;
                    l1_2.l(frontendLog);
                    frontendLog.A.a("Register tcfPrefChangeListener.");
                    if (frontend.I == null) {
                        frontend.J = new d2_2(frontend, frontendMeasurement, 2);
                        frontend.I = new o2_2(frontend);
                    }
                    z0_2 frontendPrefs = frontendMeasurement.s;
                    l1_2.j(frontendPrefs);
                    frontendPrefs.E().registerOnSharedPreferenceChangeListener(frontend.I);
                    l1_2.k(frontend);
                    frontend.F();
                }
                y0_2 firstOpen = prefs.t;
                // The first-open time is written only if none is stored yet, so later starts keep
                // the original value.
                if (firstOpen.a() == 0L) {
                    l1_2.l(log);
                    verboseLog.b(firstOpenTime, "Persisting first open");
                    firstOpen.b(firstOpenTime);
                }
                l1_2.k(frontend);
                f7.b1_2 frontendState = frontend.F;
                // K is cleared only when both d() and c() hold.
                if (frontendState.d() && frontendState.c()) {
                    z0_2 statePrefs = frontendState.p.s;
                    l1_2.j(statePrefs);
                    statePrefs.K.e(null);
                }
                // When h() is false the upload path below is skipped. If a() holds, missing
                // permissions and unregistered components are logged as errors to explain why.
                if (!measurement.h()) {
                    if (measurement.a()) {
                        if (!utils.X("android.permission.INTERNET")) {
                            l1_2.l(log);
                            errorLog.a("App is missing INTERNET permission");
                        }
                        if (!utils.X("android.permission.ACCESS_NETWORK_STATE")) {
                            l1_2.l(log);
                            errorLog.a("App is missing ACCESS_NETWORK_STATE permission");
                        }
                        Context appContext = measurement.o;
                        // The receiver and service checks are skipped when w6.b_2 reports f() or
                        // settings.C() holds.
                        if (!w6.b_2.a(appContext).f() && !settings.C()) {
                            if (!i4_2.q0(appContext)) {
                                l1_2.l(log);
                                errorLog.a("AppMeasurementReceiver not registered/enabled");
                            }
                            if (!i4_2.S(appContext)) {
                                l1_2.l(log);
                                errorLog.a("AppMeasurementService not registered/enabled");
                            }
                        }
                        l1_2.l(log);
                        errorLog.a("Uploading is not possible. App measurement disabled");
                    }
                } else {
                    if (!TextUtils.isEmpty(measurement.q().G())) {
                        String currentAppId = measurement.q().G();
                        prefs.z();
                        String storedAppId = prefs.D().getString("gmp_app_id", null);
                        boolean currentEmpty = TextUtils.isEmpty(currentAppId);
                        boolean storedEmpty = TextUtils.isEmpty(storedAppId);
                        // A change between two non-empty app ids wipes every stored preference.
                        // measurement_enabled is read before the clear and written back after it,
                        // so that choice survives the wipe.
                        if (!currentEmpty && !storedEmpty) {
                            s_2.f(currentAppId);
                            if (!currentAppId.equals(storedAppId)) {
                                l1_2.l(log);
                                infoLog.a("Rechecking which service to use due to a GMP App Id change");
                                prefs.z();
                                prefs.z();
                                Boolean measurementEnabled;
                                if (prefs.D().contains("measurement_enabled")) {
                                    measurementEnabled = prefs.D().getBoolean("measurement_enabled", true);
                                } else {
                                    measurementEnabled = null;
                                }
                                SharedPreferences.Editor editor = prefs.D().edit();
                                editor.clear();
                                editor.apply();
                                if (measurementEnabled != null) {
                                    prefs.z();
                                    SharedPreferences.Editor restoreEditor = prefs.D().edit();
                                    restoreEditor.putBoolean("measurement_enabled", measurementEnabled);
                                    restoreEditor.apply();
                                }
                                // After the wipe, the dependent state is reset, the first-open
                                // time is written again and the cached app instance id is cleared,
                                // all before the new id is stored below.
                                measurement.n().D();
                                measurement.F.H();
                                measurement.F.F();
                                firstOpen.b(firstOpenTime);
                                appInstanceId.e(null);
                            }
                        }
                        // The current app id is stored on every start that has a non-empty id, so
                        // the next start compares against it.
                        String newAppId = measurement.q().G();
                        prefs.z();
                        SharedPreferences.Editor editor = prefs.D().edit();
                        editor.putString("gmp_app_id", newAppId);
                        editor.apply();
                    }
                    // Denied analytics storage clears the cached app instance id before it is
                    // copied into the front end.
                    if (!prefs.G().i(y1.ANALYTICS_STORAGE)) {
                        appInstanceId.e(null);
                    }
                    l1_2.k(frontend);
                    String cachedAppInstanceId = appInstanceId.d();
                    frontend.u.set(cachedAppInstanceId);
                    // If the remote config class cannot be loaded, any stored feature rollouts are
                    // cleared and a warning is logged.
                    try {
                        utilsMeasurement.o.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                    } catch (ClassNotFoundException e) {
                        n_2 rollouts = prefs.J;
                        if (!TextUtils.isEmpty(rollouts.d())) {
                            l1_2.l(log);
                            log.w.a("Remote config removed with active feature rollouts");
                            rollouts.e(null);
                        }
                    }
                    if (!TextUtils.isEmpty(measurement.q().G())) {
                        boolean collectionEnabled = measurement.a();
                        SharedPreferences sharedPreferences = prefs.q;
                        // The deferred-collection flag is written only when it was never stored
                        // and settings.M() is false, and it takes the opposite of a().
                        if ((sharedPreferences == null || !sharedPreferences.contains("deferred_analytics_collection"))
                                && !settings.M()) {
                            prefs.I(!collectionEnabled);
                        }
                        if (collectionEnabled) {
                            l1_2.k(frontend);
                            frontend.L();
                        }
                        s3_2 sessionHelper = measurement.v;
                        l1_2.k(sessionHelper);
                        sessionHelper.s.w();
                        measurement.o().D(new AtomicReference<>());
                        measurement.o().E(prefs.M.L());
                    }
                }
                m8_2.a();
                if (settings.J(null, a0_2.R0)) {
                    utils.z();
                    if (utils.V() == 1L) {
                        long bootDelaySeconds = ((Integer) a0_2.y0.a(null)).intValue();
                        int jitter = new Random().nextInt(5000);
                        // delay = max(500, configured value * 1000 + jitter - uptime in ms). For
                        // example, 90, 1200 and 60000 give 31200 ms, while any uptime past 91200
                        // ms gives the 500 ms floor.
                        long delay = Math.max(500L, bootDelaySeconds * 1000L + jitter - SystemClock.elapsedRealtime());
                        if (delay > 500L) {
                            l1_2.l(log);
                            verboseLog.b(delay, "Waiting to fetch trigger URIs until some time after boot. Delay in millis");
                        }
                        l1_2.k(frontend);
                        frontend.z();
                        // d2_2 is created once and reused, so a repeated start reschedules the
                        // same task object.
                        if (frontend.z == null) {
                            frontend.z = new d2_2(frontend, frontendMeasurement, 0);
                        }
                        frontend.z.b(delay);
                    }
                }
                // C is set to true as the last startup step.
                prefs.C.b(true);
                return;
            }
            case 14: {
                // Applies a conditional property for its app. Z() or Y() is chosen by whether
                // q.J() is null, and nothing happens when Q(appId) finds no app.
                e4_2 service = ((s1_2) target).f_2;
                service.B();
                zzah conditionalProperty = (zzah) payload;
                if (conditionalProperty.q.J() == null) {
                    String appId = conditionalProperty.o;
                    s_2.f(appId);
                    zzr app = service.Q(appId);
                    if (app != null) {
                        service.Z(conditionalProperty, app);
                    }
                } else {
                    String appId = conditionalProperty.o;
                    s_2.f(appId);
                    zzr app = service.Q(appId);
                    if (app != null) {
                        service.Y(conditionalProperty, app);
                    }
                }
                return;
            }
            case 15:
                fetchSessionId();
                return;
            case 16:
                ((p2_2) target).Q((Boolean) payload, true);
                return;
            case 17:
                applyDmaConsent();
                return;
            case 18:
                setEventInterceptor();
                return;
            case 19:
                addTriggers();
                return;
            case 20:
                updateAppInstanceId();
                return;
            case 21:
                sendCurrentScreen();
                return;
            case 22:
                ((j3_2) target).c.K((ComponentName) payload);
                return;
            case 23:
                scheduleRetry();
                return;
            case 24:
                enqueueRunnable();
                return;
            case 25:
                onJobFinished();
                return;
            case 26:
                putServiceEntry();
                return;
            case 27:
                removeFromCache();
                return;
            case 28:
                releaseResource();
                return;
            default:
                // Under lock c the payload's b() runs first and the latch is counted down
                // afterward, so a thread waiting on the latch resumes only after b() has returned.
                synchronized (((i7.e_2) target).c) {
                    z_2 holder = (z_2) ((i7.e_2) target).d;
                    ((h_2) payload).b();
                    ((CountDownLatch) holder.p).countDown();
                }
                return;
        }
    }

    @Override
    public String toString() {
        // Case 0 builds a description from the class's simple name with the callback linked in as
        // a value. Case 5 shows the runnable currently executing, or the executor state when idle.
        // Other kinds use Object.toString().
        switch (kind) {
            case 0: {
                a4.d helper = new a4.d(TaskRunner.class.getSimpleName());
                e_2 callback = (e_2) target;
                k1.b_2 valueHolder = new k1.b_2(21, false);
                ((k1.b_2) helper.r).q = valueHolder;
                helper.r = valueHolder;
                valueHolder.p = callback;
                return helper.toString();
            }
            case 5: {
                Runnable running = (Runnable) payload;
                return running != null ? "SequentialExecutorWorker{running=" + running + "}"
                        : "SequentialExecutorWorker{state=" + ((j_2) target).q + "}";
            }
            default:
                return super.toString();
        }
    }

    /**
     * Same three fields in a different argument order; the boolean is not stored.
     */
    public TaskRunner(Object target, Object payload, int kind, boolean unused) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * The first argument is not stored, and kind comes last.
     */
    public TaskRunner(Object unused, Object payload, Object target, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Fixes kind 12 with the service as payload; the third argument is not stored.
     */
    public TaskRunner(a1 referrerClient, b0_2 service, a1 unused) {
        kind = 12;
        payload = service;
        target = referrerClient;
    }

    public TaskRunner(p2_2 frontend, l0_2 callback) {
        this.kind = 15;
        this.payload = callback;
        // requireNonNull fails here, at construction, rather than later when run() reads target.
        Objects.requireNonNull(frontend);
        target = frontend;
    }

    public TaskRunner(k3 serviceClient, w2_2 screen) {
        this.kind = 21;
        this.payload = screen;
        // A null serviceClient is rejected with a NullPointerException now instead of when the
        // screen is sent.
        Objects.requireNonNull(serviceClient);
        target = serviceClient;
    }

    /**
     * Kind 5 starts with payload null, and runTasks fills it only while a task runs.
     */
    public TaskRunner(j_2 executor) {
        kind = 5;
        target = executor;
    }

    /**
     * Fixes kind 4 with the helper as target and the animation as payload; the int is not stored.
     */
    public TaskRunner(h0_2 helper, androidx.recyclerview.widget.d0_2 animation, int unused) {
        kind = 4;
        target = helper;
        this.payload = animation;
    }
}
