/*
 * Runs a task and reports its outcome to the ScheduledTaskFuture held as the owner's target.
 * ExecutionTask picks the mode: 0 records a failure and rethrows it, 1 records it silently, and
 * any other mode also completes the future with null on success.
 */
package app.concurrent;

import app.download.MultiCallback;

import futures.AbstractFuture;

public final class CallbackRunnable
    implements Runnable
{
    public final int mode;
    public final Runnable task;
    public final MultiCallback owner;

    public CallbackRunnable(Runnable task, MultiCallback owner, int mode) {
        this.mode = mode;
        this.task = task;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (mode) {
            // fail the future and rethrow
            case 0:
                try {
                    this.task.run();
                    return;
                } catch(Exception e) {
                    ((ScheduledTaskFuture) owner.target).setException(e);
                    throw e;
                }
            // fail the future without rethrowing
            case 1:
                try {
                    this.task.run();
                } catch(Exception e) {
                    ((ScheduledTaskFuture) owner.target).setException(e);
                }
                return;
            // complete the future with null once the task has run
            default:
                // Requires owner.target to be a ScheduledTaskFuture, or the cast throws
                // ClassCastException.
                final AbstractFuture future = (ScheduledTaskFuture) owner.target;
                try {
                    this.task.run();
                    future.set(null);
                } catch(Exception e) {
                    future.setException(e);
                }
                return;
        }
    }
}
