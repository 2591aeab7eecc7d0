package calendar;

import java.util.Calendar;

import dates.CalendarDay;

/**
 * The months the month picker spans and the conversion between its days and calendars. Months
 * are zero-based.
 */
public interface DateRange {

    CalendarDay getMinDate();

    CalendarDay getMaxDate();

    /** The first day of the first month shown. */
    CalendarDay getStartDate();

    CalendarDay fromCalendar(Calendar calendar);

    Calendar toCalendar(CalendarDay day);

    int getDaysInMonth(int year, int month);

    String formatNumber(int number);
}
