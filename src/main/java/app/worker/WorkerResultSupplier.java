/*
 * Supplies a Worker's result on request: kind 0 returns the value of worker.c(), and any other
 * kind throws IllegalStateException about expedited work requests.
 */
package app.worker;

import androidx.work.Worker;

import functions.ResultSupplier;

public final class WorkerResultSupplier implements ResultSupplier {

    public final int kind;
    public final Worker worker;

    public WorkerResultSupplier(Worker worker, int kind) {
        this.kind = kind;
        this.worker = worker;
    }

    @Override
    public final Object getResult() {
        switch (this.kind) {
            case 0: {
                return this.worker.c();
            }
            default: {
                this.worker.getClass();
                // When a CancellableResultRunnable runs this supplier, the exception reaches its
                // callback's setException.
                throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for `getForegroundInfo()`");
            }
        }
    }
}
