package app.date;

/**
 * A date of a picker's calendar; month is zero-based.
 */
public class CalendarDate {

    public int year;
    public int month;
    public int day;

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
