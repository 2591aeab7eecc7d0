package app.update;

import app.task.ExceptionListener;

/**
 * Receives the result of an update check: the update options, or null when the reply was empty.
 */
public interface UpdateCallback extends ExceptionListener
{
    void onUpdateChecked(DialogOptions dialogOptions);
}
