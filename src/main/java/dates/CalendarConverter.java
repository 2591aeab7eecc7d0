/*
 * Converts between Gregorian and Jalali dates with integer arithmetic on a running day count, and
 * builds Jalali month lengths and date texts on top of that. gregorianToJalali and
 * jalaliToGregorian both take and return 1-based months, while convert and toDate adapt the
 * zero-based months of Calendar and of the month pager. getDaysInMonth and isLeapYear find the
 * length of the last month by round-tripping a date through both conversions.
 */
package dates;

import java.util.Calendar;

import util.ContextUtils;

/**
 * Jalali (Solar Hijri) calendar: converts Gregorian calendars to Jalali dates and back with the
 * arithmetic 33-year cycle algorithm, and writes Jalali date texts.
 */
public class CalendarConverter extends CalendarFactory {

    public static final CalendarConverter INSTANCE = new CalendarConverter();

    /**
     * Days of a non-leap year before each month, e.g. 59 before March (31 + 28); a leap day is
     * counted separately through gy2 below.
     */
    private static final int[] GREGORIAN_DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    // {year, month (1-12), day} of a Gregorian date given with a 1-based month.
    public static int[] gregorianToJalali(int gy, int gm, int gd) {
        // From March on, the leap-day counts use the next year, so a leap February of gy is
        // included.
        int gy2 = (gm > 2) ? (gy + 1) : gy;
        long days = 355666L + (365L * gy) + ((gy2 + 3) / 4) - ((gy2 + 99) / 100) + ((gy2 + 399) / 400) + gd
                + GREGORIAN_DAYS_BEFORE_MONTH[gm - 1];
        long jy = -1595 + (33 * (days / 12053));
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm;
        int jd;
        // The first six Jalali months have 31 days, 186 in all; e.g. a remaining count of 200
        // gives month 7 + 14 / 30 = 7 and day 1 + 14 = 15.
        if (days < 186) {
            jm = 1 + (int) (days / 31);
            jd = 1 + (int) (days % 31);
        } else {
            jm = 7 + (int) ((days - 186) / 30);
            jd = 1 + (int) ((days - 186) % 30);
        }
        return new int[]{(int) jy, jm, jd};
    }

    // {year, month (1-12), day} of a Jalali date given with a 1-based month.
    public static int[] jalaliToGregorian(int jy, int jm, int jd) {
        jy += 1595;
        long days = -355668L + (365L * jy) + ((jy / 33) * 8) + (((jy % 33) + 3) / 4) + jd
                + ((jm < 7) ? (jm - 1) * 31 : ((jm - 7) * 30) + 186);
        long gy = 400 * (days / 146097);
        days %= 146097;
        if (days > 36524) {
            gy += 100 * (--days / 36524);
            days %= 36524;
            if (days >= 365) {
                days++;
            }
        }
        gy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            gy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int gd = (int) days + 1;
        boolean leap = (gy % 4 == 0 && gy % 100 != 0) || (gy % 400 == 0);
        int[] monthDays = {31, leap ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int gm = 0;
        // Subtracts month lengths in turn; e.g. day 60 of a leap year leaves 29 after January,
        // stops in February and gives month 2 day 29.
        while (gm < 12 && gd > monthDays[gm]) {
            gd -= monthDays[gm];
            gm++;
        }
        return new int[]{(int) gy, gm + 1, gd};
    }

    public static boolean isLeapYear(int jalaliYear) {
        // Esfand 30 exists only in a leap year; in any other year the round trip does not come
        // back as month 12 day 30.
        int[] g = jalaliToGregorian(jalaliYear, 12, 30);
        int[] back = gregorianToJalali(g[0], g[1], g[2]);
        return back[1] == 12 && back[2] == 30;
    }

    // Days in a Jalali month; month is 1-based.
    public static int getDaysInMonth(int year, int month) {
        if (month <= 6) {
            return 31;
        }
        if (month <= 11) {
            return 30;
        }
        return isLeapYear(year) ? 30 : 29;
    }

    public DateFields convert(Calendar calendar) {
        int[] j = gregorianToJalali(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        return new DateFields(j[0], j[1], j[2]);
    }

    public DateFields fromCalendar(Calendar calendar) {
        return convert(calendar);
    }

    // The Jalali date of a zero-based month, as the month pager counts it.
    public DateFields toDate(int year, int month, int day) {
        return new DateFields(year, month + 1, day);
    }

    @Override
    public String formatDate(Calendar calendar) {
        DateFields date = convert(calendar);
        return ContextUtils.toLocalDigits(date.day + " " + monthName(date.month) + " " + date.year);
    }
}
