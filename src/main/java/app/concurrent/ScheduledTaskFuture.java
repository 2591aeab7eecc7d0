/*
 * A future whose timing comes from an underlying ScheduledFuture and whose result is set by
 * CallbackRunnable. Scheduling starts inside the constructor, through the given TaskScheduler and
 * a MultiCallback wrapping this object. The future field is assigned only after schedule returns.
 */
package app.concurrent;

import app.download.MultiCallback;

import futures.AbstractFuture;
import futures.CancelState;

import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ScheduledTaskFuture extends AbstractFuture implements ScheduledFuture {

    public final ScheduledFuture future;

    public ScheduledTaskFuture(TaskScheduler executor) {
        this.future = executor.schedule(new MultiCallback(22, this));
    }

    @Override
    public long getDelay(TimeUnit unit) {
        return this.future.getDelay(unit);
    }

    @Override
    public int compareTo(Object o) {
        // The argument must be a Delayed, or the cast throws ClassCastException.
        return this.future.compareTo((Delayed) o);
    }

    // Cancels the scheduled future, interrupting it if the cancellation asked for that
    @Override
    public void cancelFuture() {
        this.future.cancel(this.value instanceof CancelState && ((CancelState)this.value).wasInterrupted);
    }
}
