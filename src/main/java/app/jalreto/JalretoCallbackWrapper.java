/*
 * Wraps a JalretoCallback so that a toggle first checks whether the jalreto is stored locally. A
 * stored jalreto without pending sync data is reloaded and reported as changed; otherwise
 * FetchEventInfoTask refreshes it from the server, with canReuse set to whether a stored row
 * exists. Exceptions pass straight through to the inner callback.
 */
package app.jalreto;

import android.app.Application;

import app.task.TaskException;

public final class JalretoCallbackWrapper extends JalretoCallback {
    public final Jalreto jalreto;
    public final Application application;
    public final JalretoCallback callback;
    public final int requestCode;

    public JalretoCallbackWrapper(final int requestCode, final Application application, final JalretoCallback callback, final Jalreto jalreto) {
        this.jalreto = jalreto;
        this.application = application;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public final void onToggled(int requestCode, final boolean eventChanged) {
        final int requestCode2 = this.requestCode;
        final JalretoCallback callback = this.callback;
        final Jalreto jalreto = this.jalreto;
        final Application application = this.application;
        final boolean eventExists = jalreto.existsInDatabase(application);
        if (eventExists && !jalreto.syncDataFlag) {
            try {
                jalreto.loadFromDatabase(application);
                callback.onToggled(requestCode2, true);
            } catch (Exception e) {
                // A failed reload is reported as a TaskException with code -1 instead of a toggle.
                callback.onExceptionOccurred(requestCode2, new TaskException(e, -1));
            }
        }
        else
            new FetchEventInfoTask(this, application, eventExists, requestCode2).startSession();
    }

    @Override
    public final void onExceptionOccurred(int requestCode, TaskException exception) {
        callback.onExceptionOccurred(requestCode, exception);
    }
}
