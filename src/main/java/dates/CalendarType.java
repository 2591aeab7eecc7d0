package dates;

/**
 * The calendar the user reads dates in.
 */
public enum CalendarType {
    GREGORIAN,
    JALALI
}
