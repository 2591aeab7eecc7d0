package picker;

import java.util.Calendar;

/**
 * Told when a day is picked in the month picker.
 */
public interface MonthPickerCallback {

    void onDateSelected(Calendar calendar);
}
