package dates;

/**
 * Thrown when a date cannot be shown in the asked calendar.
 */
public class CalendarException extends Exception {

    public CalendarException(String message) {
        super(message);
    }
}
