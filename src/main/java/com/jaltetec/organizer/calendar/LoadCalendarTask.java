/*
 * Reads one calendar by id from the platform calendar provider in doInBackground and fills the
 * given CalendarInfo in place. The filled object, or null, is kept in result. onPostExecute then
 * either calls onCalendarLoaded or reports an exception naming the id.
 */
package com.jaltetec.organizer.calendar;

import android.app.Application;
import android.content.ContentUris;
import android.database.Cursor;
import android.provider.CalendarContract;

import app.task.BackgroundTask;
import app.task.TaskException;

import com.jaltetec.didgah.common.BaseApplication;

public final class LoadCalendarTask extends BackgroundTask {
    public final long calendarId;
    public final Application context;
    public final CalendarInfo calendarInfo;
    public final int requestCode;
    public final CalendarHelper callback;
    public CalendarInfo result;

    public LoadCalendarTask(CalendarInfo calendarInfo, BaseApplication app, CalendarHelper l, int taskIdentifier, Application ctx, long calendarId, CalendarHelper callback, int requestCode) {
        super(app, l, taskIdentifier);
        this.calendarInfo = calendarInfo;
        this.context = ctx;
        this.calendarId = calendarId;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public final void doInBackground() {
        CalendarInfo result = null;

        // A null context leaves result null, which onPostExecute reports as a failure.
        if (context != null) {
            Cursor cursor = context.getContentResolver().
                    query(ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, calendarId),
                            CalendarInfo.PROJECTION, null, null, null);

            // Only the first row is read; an empty cursor leaves result null.
            if (cursor != null && cursor.moveToFirst()) {
                calendarInfo.loadFromCursor(cursor);
                result = calendarInfo;
            }

            if (cursor != null) {
                cursor.close();
            }
        }

        this.result = result;
    }

    @Override
    public final void onPostExecute() {
        CalendarInfo calendarInfo = result;

        if (calendarInfo != null) {
            // onCalendarLoaded takes no arguments, so the callback must read the loaded values
            // from the CalendarInfo it shares with the caller.
            this.callback.onCalendarLoaded();
        } else {
            TaskException taskException = new TaskException("Returned cursor is null or empty. Calendar id: " + calendarId, -1);

            this.callback.onExceptionOccurred(this.requestCode, taskException);
        }
    }
}
