package timepicker;

/**
 * Receives the time picked in a TimePickerDialog.
 */
public interface TimePickerCallback {
    void onTimeSet(TimePickerDialog dialog, int hourOfDay, int minute);
}
