package datepicker;

/**
 * Receives the Gregorian date picked in a DatePickerDialog; the month is zero-based.
 */
public interface DatePickerCallback {
    void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
}
