package dates;

/**
 * A day of the month picker: month is zero-based, as the pager counts it.
 */
public class CalendarDay {

    public int year;
    public int month;
    public int day;

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
