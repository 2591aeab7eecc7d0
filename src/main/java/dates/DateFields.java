package dates;

import java.util.Calendar;

/**
 * A Jalali date: month is 1-based (1 = Farvardin), day 1-based.
 */
public class DateFields {

    public int year;
    public int month;
    public int day;

    public DateFields(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    // The Gregorian calendar of this date, at 00:00 in the default time zone.
    public final Calendar toCalendar() {
        int[] g = CalendarConverter.jalaliToGregorian(year, month, day);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(g[0], g[1] - 1, g[2]);
        return calendar;
    }

    @Override
    public String toString() {
        return year + "/" + month + "/" + day;
    }
}
