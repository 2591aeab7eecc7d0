package jalali;

/**
 * Look of the time picker opened from Jalali screens.
 */
public class TimePickerStyle {
}
