/*
 * Keeps one calendar's sync state and starts its sync. setLastSync writes the given last-sync
 * string into the CAL_SYNC1 column of the calendar's provider row, using a URI built by
 * CalendarHelper.buildSyncUri for the account. startSync picks the kind of session. When
 * forceFullSync is set it starts a CalendarsRefreshTask. Otherwise it starts a CalendarsLoadTask
 * over CalendarRange.LAST_WEEK, but only if ContextUtils finds an account.
 */
package com.jaltetec.organizer.calendar;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.provider.CalendarContract;

import app.galrador.Logger2;

import util.ContextUtils;

public final class CalendarSyncHelper {
    public Long calendarId;
    public String calendarGuid;
    public String accountName;
    public String ownerGuid;
    public int syncState;
    public String lastSync;
    public boolean forceFullSync;

    /**
     * Does nothing when context is null. calendar.calendarId is unboxed for withAppendedId, so it
     * must be non-null here.
     */
    public static void setLastSync(CalendarSyncHelper calendar, Context context, Account account, String lastSync) {
        if (context != null) {
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Calendars.CAL_SYNC1, lastSync);
            int rowsUpdated = context.getContentResolver().update(
                    ContentUris.withAppendedId(CalendarHelper.buildSyncUri(
                            CalendarContract.Calendars.CONTENT_URI, account),
                            calendar.calendarId),
                    values, null, null);
            // Any count but one, zero or several, is only logged and not thrown, so the caller
            // gets no failure signal.
            if (rowsUpdated != 1) {
                String message = new StringBuilder()
                        .append("Setting last sync failed. calendar id: ").append(calendar.calendarId)
                        .append(" - calendar guid: ").append(calendar.calendarGuid)
                        .append(" - last sync: ").append(lastSync)
                        .toString();
                Logger2.getInstance().log("DidgahCalendar.setLastSync()", message);
            }
        }
    }

    public final void startSync(int updateMessage, Application context, CalendarHelper calendarHelper) {
        // A forced full sync takes precedence, and the account check below is skipped for it.
        if (forceFullSync) {
            new CalendarsRefreshTask(this, context, context, calendarHelper, updateMessage).startSession();
            return;
        }
        // With no account, no session is started and the call returns silently.
        if (ContextUtils.getAccount(context) != null) {
            new CalendarsLoadTask(this, context, updateMessage, context, calendarHelper, CalendarRange.LAST_WEEK, true, null).startSession();
        }
    }
}
