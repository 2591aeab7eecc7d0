/*
 * Converts between the picker's zero-based months and CalendarConverter's one-based Jalali months,
 * in both directions. The picker is bounded by CalendarFactory's range start and range end, each
 * turned into a Jalali day. Numbers are shown with localized digits.
 */
package calendar;

import java.util.Calendar;

import dates.CalendarConverter;
import dates.CalendarDay;
import dates.CalendarFactory;
import util.ContextUtils;

/**
 * Jalali date range of the month picker, from CalendarFactory's range start to its range end.
 */
public class ForgatherCallback implements DateRange {

    public final String[] monthNames = CalendarFactory.MONTH_NAMES;

    @Override
    public CalendarDay getMinDate() {
        return fromCalendar(CalendarFactory.getRangeStart());
    }

    @Override
    public CalendarDay getMaxDate() {
        return fromCalendar(CalendarFactory.getRangeEnd());
    }

    @Override
    public CalendarDay getStartDate() {
        CalendarDay min = getMinDate();
        // Uses day 1 of the minimum date's month, so the first shown month begins at its first day
        // even when the range starts later in that month.
        return new CalendarDay(min.year, min.month, 1);
    }

    @Override
    public CalendarDay fromCalendar(Calendar calendar) {
        // Calendar.MONTH is zero-based and the converter takes one-based months, hence the +1 here
        // and the -1 on the result: a converter month of 1 becomes picker month 0.
        int[] date = CalendarConverter.gregorianToJalali(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        return new CalendarDay(date[0], date[1] - 1, date[2]);
    }

    @Override
    public Calendar toCalendar(CalendarDay day) {
        int[] date = CalendarConverter.jalaliToGregorian(day.year, day.month + 1, day.day);
        Calendar calendar = Calendar.getInstance();
        // clear() resets every field first, so the calendar holds midnight of the day with no hour
        // or millisecond left over from the current time.
        calendar.clear();
        calendar.set(date[0], date[1] - 1, date[2]);
        return calendar;
    }

    @Override
    public int getDaysInMonth(int year, int month) {
        // The month is shifted to one-based for the converter.
        return CalendarConverter.getDaysInMonth(year, month + 1);
    }

    @Override
    public String formatNumber(int number) {
        return ContextUtils.localizeDigits(String.valueOf(number));
    }
}
