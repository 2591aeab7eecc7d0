/*
 * Queries the device calendar provider in the background with a caller-supplied selection and
 * arguments. The matching calendars go, as a CalendarInfo list, to one of two callback types. The
 * constructor fixes both the mode and the callback. Both modes run the same query; only
 * onPostExecute differs in which callback method it calls.
 */
package com.jaltetec.organizer.calendar;

import android.app.Application;
import android.database.Cursor;
import android.provider.CalendarContract;

import app.listeners.CalendarListCallback;
import app.task.BackgroundTask;
import com.jaltetec.didgah.common.BaseApplication;

public final class CalendarQueryTask extends BackgroundTask {

    public final String selection;
    public final String[] selectionArgs;
    public final Application application;
    /**
     * Held as Object because it is a CalendarListCallback in mode 0 and a CalendarCallback in mode
     * 1. The casts in onPostExecute rely on that pairing from the constructors.
     */
    public final Object listener3;
    public Cursor cursor;
    public final int mode;

    public CalendarQueryTask(BaseApplication application, CalendarListCallback application2, Application selection, String context, String[] calendarListCallback, CalendarListCallback string) {
        super(application, application2, 1);

        mode = 0;
        this.application = selection;
        this.selection = context;
        selectionArgs = calendarListCallback;
        listener3 = string;
    }

    public CalendarQueryTask(BaseApplication application, CalendarCallback application2, Application selection, String context, String[] calendarCallback, CalendarCallback string) {
        super(application, application2, 0);

        mode = 1;
        this.application = selection;
        this.selection = context;
        selectionArgs = calendarCallback;
        listener3 = string;
    }

    @Override
    public final void doInBackground() {
        // The two branches issue an identical query, so the mode matters only after the query
        // finishes.
        switch (mode) {
            case 0:
                cursor = application.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, CalendarHelper.PROJECTION, selection, selectionArgs, null);
                break;
            default:
                cursor = application.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, CalendarHelper.PROJECTION, selection, selectionArgs, null);
                break;
        }
    }

    @Override
    public final void onPostExecute() {
        // cursorToCalendars gives null rather than an empty list when nothing matched, so both
        // callbacks must accept null.
        switch (mode) {
            case 0:
                ((CalendarListCallback) listener3).populateCalendarMenu(CalendarHelper.cursorToCalendars(cursor));
                break;
            default:
                ((CalendarCallback) listener3).updateList(CalendarHelper.cursorToCalendars(cursor));
                break;
        }
    }
}
