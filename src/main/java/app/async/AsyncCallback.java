package app.async;

import app.task.TaskException;

/**
 * Hears that background work failed, or that it completed.
 */
public interface AsyncCallback {

    void onExceptionOccurred(TaskException exception);

    default void onCompleted() {
    }
}
