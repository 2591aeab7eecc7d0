/*
 * Looks up a calendar instance of one event and reports only whether one was found. doInBackground
 * stores the lookup result in the cursor field, and onPostExecute reads it to call either
 * onToggled or onExceptionOccurred on the given callback under requestCode.
 */
package app.event.attendee;

import android.app.Application;

import app.jalreto.JalretoCallback;
import app.task.BackgroundTask;
import app.task.TaskException;
import dates.CalendarFactory;
import com.jaltetec.didgah.common.BaseApplication;

public final class EventCursorLoadTask extends BackgroundTask {

    public final CalendarEvent repository;
    public final Application application;
    public final long eventId;
    public final long begin;
    public final long end;
    public final JalretoCallback callback;
    public final int requestCode;
    public CalendarEvent cursor;

    public EventCursorLoadTask(CalendarEvent repository, BaseApplication baseApplication,
            JalretoCallback listener, int identifier, Application application,
            long eventId, long begin, long end, JalretoCallback callback, int requestCode) {
        super(baseApplication, listener, identifier);
        this.repository = repository;
        this.application = application;
        this.eventId = eventId;
        this.begin = begin;
        this.end = end;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public final void doInBackground() {
        // The first choice is the earliest instance between begin and end, ordered by begin
        // ascending and limited to one row.
        cursor = this.repository.findInstance(this.application, this.eventId, this.begin,
                this.end, "begin ASC LIMIT 1");
        // As a fallback, the code searches from the current time up to end and takes the latest
        // instance. For example, with begin 1000 and end 5000 and no hit, a clock reading of 3000
        // makes the second query run with 3000 and 5000.
        if (cursor == null) {
            cursor = this.repository.findInstance(this.application, this.eventId,
                    CalendarFactory.now().getTimeInMillis(), this.end,
                    "begin DESC LIMIT 1");
        }
    }

    @Override
    public final void onPostExecute() {
        long eventId0 = eventId;
        int requestCode0 = requestCode;
        long begin0 = begin;
        long end0 = end;
        JalretoCallback callback0 = callback;
        CalendarEvent cursor0 = cursor;
        if (cursor0 != null) {
            // Passing true as byInvitation means EventOperationCallback.onToggled skips notifying
            // the main activity.
            callback0.onToggled(requestCode0, true);
        } else {
            callback0.onExceptionOccurred(requestCode0, new TaskException(
                    "Returned cursor is null. eventId: " + eventId0 + " ,begin: " + begin0 + ", end: " + end0,
                    -1));
        }
    }
}
