/*
 * Contract for calendar-specific data: month and weekday names, the date range, month lengths,
 * localized numbers and text, and date strings. Dates travel as CalendarDate values, and toDate
 * and toCalendar convert between those and java.util.Calendar.
 */
package app.calendar;

import java.util.Calendar;

import app.date.CalendarDate;

public interface CalendarSymbols {

    boolean isRtl();

    String formatNumber(final int number);

    CalendarDate toDate(final Calendar calendar);

    String localizeText(final String text);

    int localizeDigit(final int number);

    int getDaysInMonth(final int year, final int month);

    String[] getShortWeekdays();

    CalendarDate getMaxDate();

    CalendarDate getMinDate();

    String[] getShortMonths();

    String[] getMonths();

    Calendar toCalendar(final CalendarDate date);

    boolean isSelectable();

    String formatFullDate(final CalendarDate date);

    String[] getWeekdays();

    CalendarDate clampToMonth(final CalendarDate date);

    String formatLongDate(final CalendarDate date);

    String formatMonthDay(final CalendarDate date);

    String formatMonthDayYear(final CalendarDate date);

}
