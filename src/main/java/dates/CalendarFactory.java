/*
 * Writes dates and times as text and gives the bounds of the app's date window. The static helpers
 * return names and window bounds, each computed afresh from the current time. The instance methods
 * do the formatting; because CalendarConverter overrides formatDate(Calendar), the same calls on
 * the instance from create(JALALI) write Jalali dates while other instances use the locale's
 * Gregorian month names. formatDate(long, TimeZone), formatDate(long) and formatFullDate all route
 * through formatDate(Calendar), so the override applies to them too.
 */
package dates;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import util.ContextUtils;

/**
 * Date texts and the app's date range. The base class writes Gregorian dates; create(JALALI) and
 * getInstance(JALALI) give a CalendarConverter, which writes Jalali dates.
 */
public class CalendarFactory {

    /**
     * Read through monthName at index month - 1, so month 0 or 13 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    // Indexed by Calendar.DAY_OF_WEEK - 1: Sunday first.
    public static final String[] FARSI_DAY_NAMES = {"یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه",
            "جمعه", "شنبه"};

    public static final String[] DAY_NAMES = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday",
            "Friday", "Saturday"};

    // The app shows and loads events from one year before today to one year after it.
    public static final int RANGE_YEARS = 1;

    /**
     * GREGORIAN and null both get a new base instance; JALALI always gets the one shared
     * converter.
     */
    public static CalendarFactory create(CalendarType type) {
        return type == CalendarType.JALALI ? CalendarConverter.INSTANCE : new CalendarFactory();
    }

    public static CalendarFactory getInstance(CalendarType type) throws CalendarException {
        // Unlike create, a null type is reported as a checked failure instead of falling back to
        // Gregorian.
        if (type == null) {
            throw new CalendarException("No calendar type");
        }
        return create(type);
    }

    public static Calendar getInstance() {
        return Calendar.getInstance();
    }

    public static Calendar now() {
        return Calendar.getInstance();
    }

    // Jalali month name; month is 1-based.
    public static String monthName(int month) {
        return MONTH_NAMES[month - 1];
    }

    public static String farsiDayName(int dayOfWeek) {
        return FARSI_DAY_NAMES[dayOfWeek - 1];
    }

    public static String dayName(int dayOfWeek) {
        return DAY_NAMES[dayOfWeek - 1];
    }

    public static String getDayOfWeekName(int dayOfWeek) {
        // The default locale's language picks the list; DAY_OF_WEEK 1 (Sunday) maps to index 0 in
        // either list.
        return Locale.getDefault().getLanguage().equals("fa") ? farsiDayName(dayOfWeek) : dayName(dayOfWeek);
    }

    public static Calendar getRangeStart() {
        Calendar calendar = startOfToday();
        // Starting from midnight, the window begins at today's start one year back; Calendar.add
        // turns February 29 into February 28 of a non-leap year.
        calendar.add(Calendar.YEAR, -RANGE_YEARS);
        return calendar;
    }

    public static Calendar getRangeEnd() {
        Calendar calendar = startOfToday();
        calendar.add(Calendar.YEAR, RANGE_YEARS);
        return calendar;
    }

    public static Calendar getStartCalendar() {
        return getRangeStart();
    }

    public static Calendar getEndCalendar() {
        return getRangeEnd();
    }

    public static Calendar maxDate() {
        return getRangeEnd();
    }

    /**
     * Midnight in the default time zone, with the date taken from the current time.
     */
    public static Calendar startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    // Day, month name and year of the date in the time zone, e.g. "12 مهر 1403".
    public String formatDate(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
        // Formatting in the calendar's own zone makes the text show the day the calendar's fields
        // hold, not the device zone's day.
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    public String formatDate(long millis, TimeZone timeZone) throws CalendarException {
        // A null zone falls back to the device default.
        Calendar calendar = Calendar.getInstance(timeZone != null ? timeZone : TimeZone.getDefault());
        calendar.setTimeInMillis(millis);
        return formatDate(calendar);
    }

    public String formatDate(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return formatDate(calendar);
    }

    public String formatDay(long millis) {
        return formatDate(millis);
    }

    // Week day name before the date, e.g. "شنبه 12 مهر 1403".
    public String formatFullDate(long millis, TimeZone timeZone) throws CalendarException {
        Calendar calendar = Calendar.getInstance(timeZone != null ? timeZone : TimeZone.getDefault());
        calendar.setTimeInMillis(millis);
        // The week day is read in the given zone, then the overridable formatDate writes the date,
        // Jalali or Gregorian depending on the instance.
        return getDayOfWeekName(calendar.get(Calendar.DAY_OF_WEEK)) + " " + formatDate(calendar);
    }

    // Time of day in the device's 12- or 24-hour form, with local digits.
    public String formatTime(Context context, long millis) {
        boolean is24Hour = android.text.format.DateFormat.is24HourFormat(context);
        String pattern = is24Hour ? "HH:mm" : "hh:mm";
        // Locale.US keeps ASCII digits so toLocalDigits can replace them; hh gives 01 to 12 in the
        // 12-hour form.
        String text = new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
        if (!is24Hour) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            // AM_PM is 0 or 1 and indexes the default locale's AM and PM texts.
            text += " " + DateFormatSymbols.getInstance().getAmPmStrings()[calendar.get(Calendar.AM_PM)];
        }
        return ContextUtils.toLocalDigits(text);
    }

    public String formatDate(Context context, long millis) {
        return formatTime(context, millis);
    }
}
