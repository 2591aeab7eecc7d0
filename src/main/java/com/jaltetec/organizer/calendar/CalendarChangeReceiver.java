/*
 * On a broadcast, checks each calendar id stored as connected against the platform calendar
 * provider and removes from settings any id whose calendar row is gone. Nothing happens without
 * READ_CALENDAR permission or when no ids are stored.
 */
package com.jaltetec.organizer.calendar;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CalendarContract;

public class CalendarChangeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context.checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            long[] calIds = CalendarHelper.getConnectedCalendarIds(context);
            if (calIds == null)
                return;

            for (long calId : calIds) {
                Cursor cursor = context.getContentResolver().
                        query(ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, calId),
                                new String[]{CalendarContract.Calendars._ID}, null, null, null);

                // A query by id returns exactly one row for an existing calendar. A null cursor or
                // any other count is treated as disconnected.
                if (cursor != null && cursor.getCount() == 1) {
                    //Calendar is connected
                } else {
                    //Calendar is disconnected, so remove it
                    CalendarInfo calInfo = new CalendarInfo();
                    calInfo.id = calId;
                    CalendarHelper.removeCalendarFromSettings(context, calInfo);
                }
                // The cursor is closed after the check in both branches, so none stays open per
                // calendar id.
                if (cursor != null)
                    cursor.close();
            }
        }
    }
}
