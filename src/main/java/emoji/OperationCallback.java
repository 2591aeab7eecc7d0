package emoji;

import app.task.ExceptionListener;

/**
 * Result of a member update: onSuccess when it was stored, onExceptionOccurred otherwise.
 */
public abstract class OperationCallback implements ExceptionListener {

    public void onSuccess() {
    }
}
