/*
 * Rewrites a meeting's stored reminders off the main thread and then reports completion to the
 * callback.
 */
package app.event.attendee;

import android.app.Application;

import com.jaltetec.didgah.common.BaseApplication;

import app.jalreto.Jalreto;
import app.task.BackgroundTask;

/**
 * Stores the meeting's reminders in the background: mode 0 removes them, mode 1 replaces them with
 * the event's list. The callback then gets onCompleted.
 */
public final class EventReminderTask extends BackgroundTask {
    public final Jalreto event;
    public final Application application;
    public final ReminderCallback callback;
    public final int mode;

    public EventReminderTask(Jalreto event, BaseApplication baseApplication, ReminderCallback listener,
                             Application application, ReminderCallback callback, int mode) {
        super(baseApplication, listener, 0);
        this.event = event;
        this.application = application;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public final void doInBackground() {
        // Existing reminders are always deleted first, so mode 1 replaces them rather than adding
        // duplicates; any mode other than 0 inserts the event's current list.
        Reminder.deleteEventReminders(application, event);
        if (mode == 0) {
            // Mode 0 also clears the in-memory list so the event matches what was stored.
            event.reminders = null;
        } else {
            Reminder.insertEventReminders(application, event);
        }
    }

    @Override
    public final void onPostExecute() {
        callback.onCompleted();
    }
}
