/*
 * Runs one batch job over a list of device calendars in the background and reports the outcome to
 * a CalendarHelper callback. The mode chosen at construction decides whether doInBackground
 * deletes the calendars or updates their display names and colors. resultCount carries the number
 * of affected rows from doInBackground to onPostExecute, which compares it with the list size to
 * choose success or failure.
 */
package com.jaltetec.organizer.calendar;

import android.app.Application;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.CalendarContract;

import app.task.BackgroundTask;
import app.task.TaskException;
import com.jaltetec.didgah.common.BaseApplication;

import java.util.ArrayList;

public final class CalendarBatchTask extends BackgroundTask {

    public final ArrayList<? extends CalendarInfo> items;
    public final Application application;
    public final CalendarHelper listener2;
    public final int mode;
    /**
     * Rows affected by the run; stays 0 for an empty update list, which onPostExecute then treats
     * as success because 0 equals the list size.
     */
    public int resultCount;

    public CalendarBatchTask(BaseApplication application, CalendarCallback callback, Application context, ArrayList<? extends CalendarInfo> calendars, CalendarCallback listener, int mode) {
        super(callback, (mode == 1 ? 0 : 1), application.executor, application.mainHandler);

        this.mode = mode;
        this.application = context;
        this.items = calendars;
        listener2 = listener;
    }

    // Mode 0 deletes the calendars, any other mode writes their names and colors back.
    @Override
    public final void doInBackground() throws OperationApplicationException, RemoteException {
        switch (mode) {
            case 0:
                resultCount = CalendarHelper.deleteCalendars(application, items);
                break;
            default:
                if (items.isEmpty()) {
                    resultCount = 0;
                } else {
                    ArrayList<ContentProviderOperation> operations = new ArrayList<>();

                    for (CalendarInfo item : items) {
                        ContentValues values = new ContentValues();
                        values.put("calendar_displayName", item.name);
                        // OR-ing with 0xFF000000 forces the alpha byte to fully opaque, so a
                        // stored 0x3366CC is written as 0xFF3366CC.
                        values.put("calendar_color", item.color | 0xFF000000);
                        operations.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, item.id)).withValues(values).build());
                    }

                    int count = 0;

                    // All updates go to the calendar provider in one applyBatch call and the
                    // per-operation counts are summed. An OperationApplicationException or
                    // RemoteException propagates out of doInBackground before resultCount is
                    // assigned.
                    for (ContentProviderResult contentProviderResult : application.getContentResolver().applyBatch("com.android.calendar", operations)) {
                        count += contentProviderResult.count;
                    }

                    resultCount = count;
                    break;
                }
                break;
        }
    }

    @Override
    public final void onPostExecute() {
        switch (mode) {
            case 0:
                // Success requires every calendar to be affected. With 3 items and 2 deleted rows,
                // the callback gets request code 1 and a TaskException naming both counts. Updates
                // report the same way with code 0.
                if (resultCount == items.size())
                    listener2.onDeleteSucceeded();
                else {
                    listener2.onExceptionOccurred(1, new TaskException("Number of calendars: " + items.size() + ", Number of deleted calendars: " + resultCount, -1));
                }
                break;
            default:
                if (resultCount == items.size())
                    listener2.onUpdateSucceeded();
                else {
                    listener2.onExceptionOccurred(0, new TaskException("Number of calendars: " + items.size() + ", Number of updated calendars: " + resultCount, -1));
                }
                break;
        }
    }
}
