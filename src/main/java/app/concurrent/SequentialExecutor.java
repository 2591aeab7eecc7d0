package app.concurrent;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.logging.Logger;

import app.gms.connection.Checks;

import app.tasks.TaskRunner;

/**
 * Executor ensuring that all {@link Runnable} tasks submitted are executed in order
 * using the provided {@link Executor}, and serially such that no two will ever
 * be running at the same time.
 */
public final class SequentialExecutor implements Executor {

    public static final Logger log =
            Logger.getLogger(SequentialExecutor.class.getName());

    /** The executor used to run our tasks. */
    public final Executor delegate;

    /**
     * All current pending tasks.
     */
    public final ArrayDeque queue = new ArrayDeque<Runnable>();

    /**
     * State of the worker; written while holding the lock on {@link #queue}.
     */
    public ExecutorState state = ExecutorState.IDLE;

    /**
     * Run counter, read before and checked after submitting {@link #worker}.
     */
    public long runCount = 0;

    /**
     * Worker submitted to {@link #delegate}.
     */
    public final TaskRunner worker = new TaskRunner(this);

    public SequentialExecutor(Executor delegate) {
        Checks.checkNotNull(delegate);
        this.delegate = delegate;
    }

    /**
     * Adds a task to the queue and makes sure a worker is submitted.
     */
    @Override
    public void execute(Runnable task) {
        Checks.checkNotNull(task);
        final Runnable submittedTask;
        long oldRunCount;
        synchronized (this.queue) {
            // A worker is already queued or running and will drain the queue, so the task is only
            // enqueued.
            if (this.state == ExecutorState.RUNNING || this.state == ExecutorState.QUEUED) {
                this.queue.add(task);
                return;
            }

            // The run count is remembered to tell whether the worker started before the state
            // could move to QUEUED.
            oldRunCount = this.runCount;
            // This wrapper is the exact object searched for and removed below if the delegate
            // fails.
            submittedTask = new androidx.activity.i_2(13, task);
            this.queue.add(submittedTask);
            this.state = ExecutorState.QUEUING;
        }

        try {
            // Submitted outside the lock, so a worker started by the delegate can take the lock
            // without waiting on this call.
            this.delegate.execute(worker);
        } catch (RuntimeException | Error e) {
            synchronized (this.queue) {
                // If the Runnable was able to start execution, a transition to
                // RUNNING or QUEUED would have occurred
                boolean removed = (this.state == ExecutorState.IDLE || this.state == ExecutorState.QUEUING)
                        && this.queue.removeLastOccurrence(submittedTask);
                // A rejection is swallowed only when a running worker already took the task
                if (!(e instanceof RejectedExecutionException) || removed) {
                    throw e;
                }
            }
            // A rejection whose task was already taken by a running worker is not an error,
            // because that worker will still run it.
            return;
        }
        // This unlocked read only skips needless locking. The state is checked again under the
        // lock before it changes.
        if (this.state == ExecutorState.QUEUING) {
            synchronized (this.queue) {
                // Not guaranteed to have started running at this point. If enqueued after
                // the execute call we have not started running yet either.
                if ((this.runCount == oldRunCount)
                        && (this.state == ExecutorState.QUEUING)) {
                    this.state = ExecutorState.QUEUED;
                }
            }
        }
    }

    @Override
    public String toString() {
        return "SequentialExecutor@" + System.identityHashCode(this) + "{" + this.delegate + "}";
    }
}
