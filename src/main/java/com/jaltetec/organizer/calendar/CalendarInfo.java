/*
 * Holds one calendar's id, name, color and write access as read from the platform calendar
 * provider. PROJECTION sets the column order that loadFromCursor reads by index.
 */
package com.jaltetec.organizer.calendar;

import android.database.Cursor;
import android.provider.CalendarContract;

public final class CalendarInfo {
    /**
     * Column positions are fixed, because loadFromCursor reads indexes 0, 1, 2 and 4, so
     * reordering this array breaks loading.
     */
    public static final String[] PROJECTION = new String[]{

            CalendarContract.Calendars._ID,                     // 0
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,   // 1
            CalendarContract.Calendars.CALENDAR_COLOR,          // 2
            CalendarContract.Calendars.ACCOUNT_TYPE,            // 3
            CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL    // 4
    };

    public long id = -1;
    public String name;
    public int color;
    public boolean writable;

    public CalendarInfo(long id) {
        this.id = id;
    }

    public CalendarInfo() {}

    public final void loadFromCursor(Cursor cursor) {
        this.id = cursor.getLong(0);
        this.name = cursor.getString(1);
        this.color = cursor.getInt(2);
        final int accessLevel = cursor.getInt(4);
        // Contributor, editor, owner and root access count as writable; lower levels such as read
        // or freebusy do not.
        this.writable = accessLevel == CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR ||
                accessLevel == CalendarContract.Calendars.CAL_ACCESS_ROOT ||
                accessLevel == CalendarContract.Calendars.CAL_ACCESS_OWNER ||
                accessLevel == CalendarContract.Calendars.CAL_ACCESS_EDITOR;
    }

    @Override
    public int hashCode() {
        // Every instance hashes alike, which stays consistent with equals comparing only id.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CalendarInfo && this.id == ((CalendarInfo) obj).id;
    }
}
