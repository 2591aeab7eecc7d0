/*
 * Worker states that SequentialExecutor checks under its queue lock to decide whether a new task
 * needs its own worker submission.
 */
package app.concurrent;

public enum ExecutorState {

    IDLE,

    QUEUING,

    QUEUED,

    RUNNING
}
