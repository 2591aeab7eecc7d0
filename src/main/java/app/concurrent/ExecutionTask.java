package app.concurrent;

import app.download.MultiCallback;

/**
 * Runs on the scheduler's thread and only forwards the task to executor.executor. The task body
 * never runs on the scheduler thread.
 */
public final class ExecutionTask implements Runnable {

    public final ExecutorHost executor;
    public final Runnable task;
    public final MultiCallback owner;
    public final int type;

    public ExecutionTask(ExecutorHost executor, Runnable task, MultiCallback owner, int type) {
        this.executor = executor;
        this.task = task;
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void run() {

        switch (this.type) {
            // fixed rate: a failure is rethrown
            case 0:
                this.executor.executor.execute(new CallbackRunnable(this.task, this.owner, 0));
                return;
            // one-shot delay: the future is completed after the run
            case 1:
                this.executor.executor.execute(new CallbackRunnable(this.task, this.owner, 2));
                return;
            // fixed delay: a failure is not rethrown
            default:
                this.executor.executor.execute(new CallbackRunnable(this.task, this.owner, 1));
                return;
        }
    }
}
