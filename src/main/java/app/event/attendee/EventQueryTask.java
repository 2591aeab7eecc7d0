/*
 * Queries the calendar provider for event instances between two Julian days, builds one event
 * object per row and hands the list to the callback. doInBackground fills events and onPostExecute
 * passes it on, so the list only has content after the background step has run. selection and
 * selectionArgs decide which rows come back.
 */
package app.event.attendee;

import android.app.Application;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.jaltetec.didgah.common.BaseApplication;

import java.util.ArrayList;

import app.jalreto.Jalreto;
import app.organizer.ui.CallbackAdapter;
import app.task.BackgroundTask;

/**
 * Loads the event instances of the given Julian days from the given calendars in the background.
 * Rows of this app's own account are read as Jalreto. The list goes to callback.setEvents.
 */
public final class EventQueryTask extends BackgroundTask {
    public final Application application;
    public final int startJulianDay;
    public final int endJulianDay;
    public final String selection;
    public final String[] selectionArgs;
    public final CallbackAdapter callback;
    public ArrayList<CalendarEvent> events;

    public EventQueryTask(BaseApplication baseApplication, CallbackAdapter listener, Application application,
                          int startJulianDay, int endJulianDay, String selection, String[] selectionArgs,
                          CallbackAdapter callback) {
        super(baseApplication, listener, 0);
        this.application = application;
        this.startJulianDay = startJulianDay;
        this.endJulianDay = endJulianDay;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.callback = callback;
    }

    @Override
    public final void doInBackground() {
        final Uri.Builder builder = CalendarContract.Instances.CONTENT_BY_DAY_URI.buildUpon();
        // The two days become path segments of the by-day URI, start before end, e.g.
        // .../instances/byday/2460000/2460006.
        ContentUris.appendId(builder, startJulianDay);
        ContentUris.appendId(builder, endJulianDay);
        final Cursor cursor = application.getContentResolver().query(builder.build(), Jalreto.EVENT_PROJECTION,
                selection, selectionArgs, CalendarContract.Instances.BEGIN + " ASC");
        // The list is created before the null check, so a query that returns no cursor still
        // delivers an empty list instead of null.
        events = new ArrayList<>();
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // Column 14 is the account type in EVENT_PROJECTION.
            final CalendarEvent event = "ir.jaltetec.didgah".equals(cursor.getString(14))
                    ? new Jalreto(cursor.getString(13)) : new CalendarEvent();
            // Rows for which fromCursor returns null are dropped; the rest stay in ascending BEGIN
            // order.
            if (event.fromCursor(application, cursor) != null) {
                events.add(event);
            }
        }
        cursor.close();
    }

    @Override
    public final void onPostExecute() {
        callback.setEvents(events);
    }
}
