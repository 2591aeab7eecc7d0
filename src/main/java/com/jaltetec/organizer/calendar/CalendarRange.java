/*
 * Maps day-count filters to a start date. get turns a stored day count back into a range, and
 * getDate gives the formatted midnight that many days before today, or null for ALL.
 */
package com.jaltetec.organizer.calendar;

import java.util.Calendar;

import util.ContextUtils;

public enum CalendarRange {
    LAST_WEEK(7),
    LAST_TWO_WEEK(14),
    LAST_MONTH(30),
    LAST_THREE_MONTH(90),
    LAST_SIX_MONTH(180),
    ALL(-1);

    final int mValue;

    CalendarRange(int value) {
        mValue = value;
    }

    /**
     * Any value that matches no range falls back to ALL, so both -1 and 45 give ALL.
     */
    public static CalendarRange get(int value) {
        CalendarRange range;

        if (value == LAST_WEEK.mValue)
            range = LAST_WEEK;
        else if (value == LAST_TWO_WEEK.mValue)
            range = LAST_TWO_WEEK;
        else if (value == LAST_MONTH.mValue)
            range = LAST_MONTH;
        else if (value == LAST_THREE_MONTH.mValue)
            range = LAST_THREE_MONTH;
        else if (value == LAST_SIX_MONTH.mValue)
            range = LAST_SIX_MONTH;
        else
            range = ALL;

        return range;
    }

    public String getDate() {
        String date;

        if (this == CalendarRange.ALL) {
            date = null;
        } else {
            Calendar calendar = Calendar.getInstance();

            // The time is moved to midnight before subtracting, so LAST_WEEK means today at 00:00
            // minus 7 days, whatever the current hour.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.clear(Calendar.MINUTE);
            calendar.clear(Calendar.SECOND);
            calendar.clear(Calendar.MILLISECOND);
            calendar.add(Calendar.DAY_OF_YEAR, -mValue);

            date = ContextUtils.formatDate(false, calendar.getTimeInMillis());
        }
        return date;
    }

    public int getValue() {
        return mValue;
    }
}
