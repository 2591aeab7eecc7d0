/*
 * Schedules repeated runs of a Runnable on the host's scheduler. Each tick, an ExecutionTask hands
 * the run to the host's executor. Mode 0 uses a fixed rate, where CallbackRunnable records a
 * failure and rethrows it. Other modes use a fixed delay and record failures without rethrowing.
 */
package app.concurrent;

import app.download.MultiCallback;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class PeriodicScheduler implements TaskScheduler {
    public final ExecutorHost executor;
    public final Runnable task;
    public final long initialDelay;
    public final long period;
    public final TimeUnit unit;
    public final int mode;

    public PeriodicScheduler(ExecutorHost executor, Runnable task, long initialDelay, long period, TimeUnit unit, int mode) {
        this.mode = mode;
        this.executor = executor;
        this.task = task;
        this.initialDelay = initialDelay;
        this.period = period;
        this.unit = unit;
    }

    @Override
    public ScheduledFuture schedule(MultiCallback callback) {
        switch (mode) {
            case 0:
                return this.executor.scheduler.scheduleAtFixedRate(new ExecutionTask(this.executor, this.task, callback, 0), this.initialDelay, this.period, this.unit);
            default:
                return this.executor.scheduler.scheduleWithFixedDelay(new ExecutionTask(this.executor, this.task, callback, 2), this.initialDelay, this.period, this.unit);
        }
    }
}
