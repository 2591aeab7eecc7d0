/*
 * Schedules one delayed run of the stored task on the host's scheduler. Mode 0 treats the task as
 * a Runnable and wraps it in an ExecutionTask of type 1. When the delay ends, that task hands the
 * run to the host's executor, where the future is completed with null.
 */
package app.concurrent;

import app.download.MultiCallback;

import tasks.CallableTask;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class DelayedScheduler implements TaskScheduler {
    public final ExecutorHost executor;
    public final long delay;
    public final Object task;
    public final TimeUnit unit;
    public final int mode;

    public DelayedScheduler(ExecutorHost executor, Object task, long delay, TimeUnit unit, int mode) {
        this.mode = mode;
        this.executor = executor;
        this.task = task;
        this.delay = delay;
        this.unit = unit;
    }

    @Override
    public ScheduledFuture schedule(MultiCallback owner) {
        switch (mode) {
            // mode 0 holds a Runnable, any other mode a Callable
            case 0:
                return this.executor.scheduler.schedule(new ExecutionTask(executor, (Runnable) this.task, owner, 1), this.delay, this.unit);
            // Any other mode requires a Callable, run through CallableTask.
            default:
                return this.executor.scheduler.schedule(new CallableTask(executor, (Callable<?>) this.task, owner, 1), this.delay, this.unit);
        }
    }
}
