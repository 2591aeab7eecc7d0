/*
 * Writes a full list of Jalreto events into one device calendar on a background thread, optionally
 * wiping that calendar's events first. CalendarsLoadTask and CalendarsRefreshTask build it after
 * fetching events or occasions. Each event is inserted or updated by its server guid, and progress
 * is reported to the CalendarHelper. Afterwards the last sync date is stored, an optional load
 * interval is written to the calendar row, and onOperationStarted reports completion.
 */
package com.jaltetec.organizer.calendar;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CalendarContract;

import com.jaltetec.didgah.common.BaseApplication;

import auth.LogHelper;
import app.jalreto.Jalreto;
import app.galrador.Logger2;
import app.task.BackgroundTask;

import java.util.List;

public final class CalendarEventsSyncTask extends BackgroundTask {
    public final Application application;
    public final CalendarSyncHelper calendarInfo;
    /**
     * When true, every event of the target calendar is deleted before the list is written, so the
     * list becomes the calendar's whole content.
     */
    public final boolean clearExisting;
    /**
     * Raw list whose elements are cast to Jalreto. A null list skips the write loop, but the last
     * sync date is still stored.
     */
    public final List events;
    public final CalendarHelper listener4;
    public final int requestId;
    /**
     * Stored as the last sync date whether or not individual events failed.
     */
    public final String receiveDate;
    /**
     * Optional. When non-null, its value is saved in the calendar row's cal_sync3 column.
     */
    public final CalendarRange interval;

    public CalendarEventsSyncTask(CalendarSyncHelper calendarSyncHelper, BaseApplication context,
        CalendarHelper calendarHelper, int exceptionCode,
        Application app, boolean doClear, List events,
        CalendarHelper calendarHelper2, int requestId, CalendarInfo calendarInfo2,
        String lastSync, CalendarRange interval) {
        super(context, calendarHelper, exceptionCode);
        calendarInfo = calendarSyncHelper;
        application = app;
        clearExisting = doClear;
        this.events = events;
        listener4 = calendarHelper2;
        this.requestId = requestId;
        receiveDate = lastSync;
        this.interval = interval;
    }

    @Override
    public final void doInBackground() {
        Context context = application;
        Account account = LogHelper.getAccount(context);
        if (account == null) {
            throw new IllegalArgumentException("Cannot create Didgah calendar. Account is null");
        }
        CalendarSyncHelper calendarSyncHelper = calendarInfo;
        // The delete goes through the sync URI and is limited to this calendar_id, so other
        // calendars of the account are untouched.
        if (clearExisting && context != null) {
            context.getContentResolver()
                .delete(CalendarHelper.buildSyncUri(CalendarContract.Events.CONTENT_URI, account),
                    "calendar_id = ?",
                    new String[] { String.valueOf(calendarSyncHelper.calendarId) });
        }
        List list = events;
        if (list != null) {
            // Counts from 1, so for a 10-event list the progress callback reads 1 of 10 through 10
            // of 10.
            int index = 1;
            for (Object obj2 : list) {
                Jalreto jalreto = (Jalreto) obj2;
                CalendarHelper operation2 = listener4;
                final String title = jalreto.title;
                operation2.onMessageShown(title, index++, list.size());
                try {
                    jalreto.loadByCalendarSyncId(context, jalreto.encGuid);
                    // Only an id above zero is updated; an id of 0 or below takes the insert path.
                    if (jalreto.id > 0) {
                        jalreto.calendarId = calendarSyncHelper.calendarId;
                        jalreto.syncDataFlag = true;
                        jalreto.update(context);
                    } else {
                        jalreto.calendarId = calendarSyncHelper.calendarId;
                        jalreto.createEvent(context);
                        Jalreto.assignJalretoId(jalreto);
                        jalreto.insert(context);
                    }
                }
                catch (Exception e) {
                    // A failed event is logged and the loop moves on to the next one.
                    Logger2.getInstance().error(
                        "DidgahCalendar.getAllEvents()." + jalreto.title + " " + jalreto.encGuid, e);
                }
            }
        }
        CalendarSyncHelper.setLastSync(calendarSyncHelper, context, account, receiveDate);
        if (interval != null && context != null) {
            ContentValues contentValues = new ContentValues();
            contentValues
                .put("cal_sync3", interval.getValue());
            final Uri uri =
                ContentUris.withAppendedId(
                    CalendarHelper.buildSyncUri(CalendarContract.Calendars.CONTENT_URI, account),
                    calendarSyncHelper.calendarId);
            // Exactly one calendar row is addressed by id, so a count of 1 is expected; any other
            // count is only logged.
            final int cursor = context.getContentResolver().update(uri, contentValues, null, null);
            if (cursor != 1) {
                final String msg = "Setting last initial forgathers load interval failed. calendar id: " +
                    calendarSyncHelper.calendarId + " - calendar guid: " +
                    calendarSyncHelper.calendarGuid + " - last interval: " + interval;
                Logger2.getInstance().debug("DidgahCalendar.setLastInitialForgathersLoadInterval()", msg);
            }
        }
    }

    @Override
    public final void onPostExecute() {
        listener4.onOperationStarted(requestId);
    }
}
