/*
 * Implements CalendarSymbols with the platform's default Calendar and the default locale's
 * DateFormatSymbols. The constructor reads month and weekday names once and trims the weekday
 * arrays to seven entries, so later locale changes don't reach them. Month lengths, conversions
 * and formatting build a new Calendar on each call instead. CalendarDate carries a zero-based
 * month, matching Calendar.MONTH, which is why month names are indexed directly by date.month.
 */
package app.calendar;

import android.text.TextUtils;
import android.view.View;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.date.CalendarDate;

public final class DefaultCalendarSymbols implements CalendarSymbols {

    public final String[] months;
    public final String[] shortMonths;
    /**
     * Not final because the constructor may replace the array with a trimmed copy; after trimming,
     * index 0 holds the day Calendar numbers as SUNDAY.
     */
    public String[] weekdays;
    public String[] shortWeekdays;

    public DefaultCalendarSymbols() {
        final DateFormatSymbols dateFormatSymbols = DateFormatSymbols.getInstance();
        months = dateFormatSymbols.getMonths();
        shortMonths = dateFormatSymbols.getShortMonths();
        weekdays = dateFormatSymbols.getWeekdays();

        // DateFormatSymbols pads the weekday arrays with an unused first entry
        if (weekdays.length > 7) {
            weekdays = Arrays.copyOfRange(weekdays, 1, weekdays.length);
        }

        // Only a default locale equal to fa-IRN gets a hard-coded seven-entry short weekday list;
        // every other locale uses the platform's short names, trimmed the same way as weekdays.
        if (Locale.getDefault().equals(new Locale("fa", "IRN"))) {
            shortWeekdays = new String[]{"ی", "د", "س", "چ", "پ", "ج", "ش"};
        } else {
            shortWeekdays = dateFormatSymbols.getShortWeekdays();

            if (shortWeekdays.length > 7) {
                shortWeekdays = Arrays.copyOfRange(shortWeekdays, 1, shortWeekdays.length);
            }
        }
    }

    @Override
    public final CalendarDate getMaxDate() {
        // Month is zero-based, so the upper bound is 1 January 2100; getMinDate likewise gives 1
        // January 1900.
        return new CalendarDate(2100, 0, 1);
    }

    @Override
    public final CalendarDate getMinDate() {
        return new CalendarDate(1900, 0, 1);
    }

    @Override
    public final boolean isRtl() {
        // Direction is read from the current default locale on every call, unlike the names cached
        // in the constructor.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public final String formatNumber(final int number) {
        // Plain decimal digits with no grouping and no locale digits, e.g. 7 gives "7".
        return number+"";
    }

    @Override
    public final CalendarDate toDate(final Calendar calendar) {
        return new CalendarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public final String localizeText(final String text) {
        return text;
    }

    @Override
    public final int localizeDigit(final int number) {
        return number;
    }

    @Override
    public final int getDaysInMonth(final int year, final int month) {
        // Day is set to 1 so that a lenient Calendar whose current day is past the target month's
        // length does not roll into the next month before the maximum is read; for year 2024 and
        // month 1 (February) this returns 29.
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public final String[] getShortWeekdays() {
        return shortWeekdays;
    }

    @Override
    public final String[] getShortMonths() {
        return shortMonths;
    }

    @Override
    public final String[] getMonths() {
        return months;
    }

    @Override
    public final Calendar toCalendar(final CalendarDate date) {
        // Only the date fields are set, so the time of day stays at the moment getInstance ran,
        // and getTimeInMillis reflects it.
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, date.year);
        c.set(Calendar.MONTH, date.month);
        c.set(Calendar.DAY_OF_MONTH, date.day);
        return c;
    }

    @Override
    public final boolean isSelectable() {
        return true;
    }

    @Override
    public final String formatFullDate(final CalendarDate date) {
        final Calendar calendar = toCalendar(date);
        // Names come from Locale.ENGLISH whatever the default locale is, e.g. year 2024, month 2,
        // day 5 gives "Tuesday, March 5, 2024".
        final String day = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH);
        final String month = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH);
        return day + ", " + month + " " + date.day + ", " + date.year;
    }

    @Override
    public final String[] getWeekdays() {
        return weekdays;
    }

    @Override
    public final CalendarDate clampToMonth(final CalendarDate date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, date.year);
        calendar.set(Calendar.MONTH, date.month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        final int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (date.day > maxDay) {
            final int year = date.year;
            final int month = date.month;
            date.year = year;
            date.month = month;
            date.day = maxDay;
        }

        return date;
    }


    @Override
    public final String formatLongDate(final CalendarDate date) {
        final Calendar calendar = toCalendar(date);
        // The pattern uses the default locale, so month names follow it, e.g. "5 March 2024" in an
        // English locale; the Date also carries toCalendar's time of day, which the pattern does
        // not print.
        final SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
        return sdf.format(new Date(calendar.getTimeInMillis()));
    }

    @Override
    public final String formatMonthDay(final CalendarDate date) {
        // Uses the names cached in the constructor, with the zero-based month as the index, e.g.
        // month 2 and day 5 give "March 5" in an English locale; no year or weekday is included.
        final String month = months[date.month];
        final int day = date.day;
        return month + " " + day;
    }

    @Override
    public final String formatMonthDayYear(final CalendarDate date) {
        final String month = months[date.month];
        final int day = date.day;
        final int year = date.year;
        return month + " " + day + ", " + year;
    }

}
