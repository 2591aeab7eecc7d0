/*
 * Adapts Jalali dates to the date picker's CalendarSymbols contract. Conversions to and from
 * java.util.Calendar go through CalendarConverter and DateFields, which count months from one,
 * while CalendarDate here counts them from zero, so every crossing adds or subtracts one. Month
 * and weekday names come from CalendarFactory arrays, and digits become local ones through
 * ContextUtils after the text is put together.
 */
package jalali;

import android.text.TextUtils;
import android.view.View;

import java.util.Calendar;
import java.util.Locale;

import app.calendar.CalendarSymbols;
import app.date.CalendarDate;
import dates.CalendarConverter;
import dates.CalendarFactory;
import dates.DateFields;
import util.ContextUtils;

/**
 * The Jalali calendar for the date picker. Months are zero-based (0 = Farvardin); weeks start on
 * Saturday in the names, as Calendar.DAY_OF_WEEK orders them from Sunday.
 */
public final class JalaliCalendarSymbols implements CalendarSymbols {

    /**
     * getShortWeekdays returns this same array instance, so a write into the returned array
     * changes it for every later caller.
     */
    public static final String[] SHORT_WEEKDAYS = {"ی", "د", "س", "چ", "پ", "ج", "ش"};

    @Override
    public boolean isRtl() {
        // Right-to-left follows the default Locale's layout direction, not ContextUtils.isFarsi,
        // so the two can disagree.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public String formatNumber(int number) {
        return ContextUtils.toLocalDigits(String.valueOf(number));
    }

    @Override
    public CalendarDate toDate(Calendar calendar) {
        DateFields date = CalendarConverter.INSTANCE.convert(calendar);
        // Converter months run from one, so converter month 1 becomes CalendarDate month 0.
        return new CalendarDate(date.year, date.month - 1, date.day);
    }

    @Override
    public String localizeText(String text) {
        return ContextUtils.toLocalDigits(text);
    }

    @Override
    public int localizeDigit(int number) {
        // Works on one character code: when Farsi is active, '0' to '9' shift onto the range
        // starting at '۰', so '7' becomes '۷'. Any other code, and every digit when Farsi is not
        // active, comes back unchanged.
        return ContextUtils.isFarsi() && number >= '0' && number <= '9' ? number - '0' + '۰' : number;
    }

    @Override
    public int getDaysInMonth(int year, int month) {
        // The zero-based month is turned back into the converter's one-based month before its
        // length is looked up.
        return CalendarConverter.getDaysInMonth(year, month + 1);
    }

    @Override
    public String[] getShortWeekdays() {
        return SHORT_WEEKDAYS;
    }

    // Jalali years matching the default symbols' 1900 to 2100.
    @Override
    public CalendarDate getMaxDate() {
        return new CalendarDate(1478, 9, 11);
    }

    @Override
    public CalendarDate getMinDate() {
        return new CalendarDate(1278, 9, 11);
    }

    @Override
    public String[] getShortMonths() {
        return CalendarFactory.MONTH_NAMES;
    }

    @Override
    public String[] getMonths() {
        return CalendarFactory.MONTH_NAMES;
    }

    // The time of day stays at the current time, as in DefaultCalendarSymbols.
    @Override
    public Calendar toCalendar(CalendarDate date) {
        Calendar day = new DateFields(date.year, date.month + 1, date.day).toCalendar();
        Calendar calendar = Calendar.getInstance();
        // Only the Gregorian year, month and day are copied from the converted day onto the
        // getInstance calendar, so its hour, minute, second and millisecond fields are kept.
        calendar.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        return calendar;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    // "weekday day month year", e.g. "شنبه ۱ فروردین ۱۴۰۳".
    @Override
    public String formatFullDate(CalendarDate date) {
        Calendar calendar = toCalendar(date);
        // The weekday comes from the Gregorian calendar of the same day, because CalendarDate
        // holds none. DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        return CalendarFactory.farsiDayName(calendar.get(Calendar.DAY_OF_WEEK)) + " " + formatLongDate(date);
    }

    @Override
    public String[] getWeekdays() {
        return CalendarFactory.FARSI_DAY_NAMES;
    }

    // Changes the given date in place and returns it.
    @Override
    public CalendarDate clampToMonth(CalendarDate date) {
        int maxDay = getDaysInMonth(date.year, date.month);
        // Only shortens: a day past the month's end, such as 31 in a 30-day month, becomes 30, and
        // smaller days stay as they are.
        if (date.day > maxDay) {
            date.day = maxDay;
        }
        return date;
    }

    @Override
    public String formatLongDate(CalendarDate date) {
        // The month indexes MONTH_NAMES directly, so a month outside the array's bounds throws
        // ArrayIndexOutOfBoundsException. Digits are localized after joining, which converts both
        // the day and the year.
        return ContextUtils.toLocalDigits(date.day + " " + CalendarFactory.MONTH_NAMES[date.month] + " " + date.year);
    }

    @Override
    public String formatMonthDay(CalendarDate date) {
        return ContextUtils.toLocalDigits(CalendarFactory.MONTH_NAMES[date.month] + " " + date.day);
    }

    @Override
    public String formatMonthDayYear(CalendarDate date) {
        return ContextUtils.toLocalDigits(CalendarFactory.MONTH_NAMES[date.month] + " " + date.day + ", " + date.year);
    }
}
