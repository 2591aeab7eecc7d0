/*
 * Receives a failed task's error type together with the TaskException that describes it.
 */
package app.task;

public interface ExceptionListener {

    void onExceptionOccurred(int type, TaskException exception);
}
