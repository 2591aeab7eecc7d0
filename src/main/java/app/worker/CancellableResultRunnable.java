/*
 * Runs a result supplier and hands its value to a callback, unless a shared cancellation flag is
 * already set when run() starts. The flag is read once, before the supplier is called, so a
 * cancellation set later does not stop the result from being delivered. Any Throwable from the
 * supplier goes to the callback's setException instead of escaping run().
 */
package app.worker;

import functions.ResultSupplier;
import futures.WorkStartParams;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CancellableResultRunnable implements Runnable {

    public final int kind;
    public final AtomicBoolean cancelled;
    public final WorkStartParams callback;
    public final ResultSupplier supplier;

    public CancellableResultRunnable(AtomicBoolean cancelled, WorkStartParams callback, ResultSupplier supplier, int kind) {
        this.kind = kind;
        this.cancelled = cancelled;
        this.callback = callback;
        this.supplier = supplier;
    }

    @Override
    public final void run() {
        // Both branches do the same work, so the value of kind does not change the outcome.
        switch (this.kind) {
            case 0: {
                WorkStartParams callback = this.callback;
                ResultSupplier supplier = this.supplier;
                // Once the flag is set, run() returns without calling the supplier, so the
                // callback receives neither a value nor an exception.
                if (!this.cancelled.get()) {
                    try {
                        callback.set(supplier.getResult());
                    } catch (Throwable e) {
                        callback.setException(e);
                    }
                }
                return;
            }
            default: {
                WorkStartParams callback = this.callback;
                ResultSupplier supplier = this.supplier;
                if (!this.cancelled.get()) {
                    try {
                        callback.set(supplier.getResult());
                    } catch (Throwable e) {
                        callback.setException(e);
                    }
                }
            }
        }
    }
}
