/*
 * Runs event.update in doInBackground, keeps the count of rows it changed, and in onPostExecute
 * turns that count into one callback result.
 */
package com.jaltetec.organizer.calendar;

import android.app.Application;

import com.jaltetec.didgah.common.BaseApplication;

import app.event.attendee.CalendarEvent;
import app.jalreto.JalretoCallback;
import app.task.BackgroundTask;
import app.task.TaskException;

/**
 * Writes an edited calendar event and its reminders in the background. Exactly one updated row
 * counts as success and is reported through onStarted.
 */
public final class UpdateEventTask extends BackgroundTask {
    public final CalendarEvent event;
    public final Application application;
    public final JalretoCallback callback;
    public int rows;

    public UpdateEventTask(CalendarEvent event, BaseApplication baseApplication, JalretoCallback listener,
                           Application application, JalretoCallback callback) {
        // listener goes to BackgroundTask while callback gets this task's own results; the 4 is
        // the same value passed as the error type on failure.
        super(baseApplication, listener, 4);
        this.event = event;
        this.application = application;
        this.callback = callback;
    }

    @Override
    public final void doInBackground() {
        rows = event.update(application);
    }

    @Override
    public final void onPostExecute() {
        if (rows != 1) {
            // Any other count, 0 included, becomes a TaskException that names the event id.
            callback.onExceptionOccurred(4, new TaskException("Event not updated. Event id: " + event.id, -1));
            return;
        }
        callback.onStarted();
    }
}
