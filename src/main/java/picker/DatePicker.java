package picker;

import com.jaltetec.monthpicker.MonthView;

import dates.CalendarDay;

/**
 * Told when a day of a month page is tapped.
 */
public interface DatePicker {

    void onDayClick(MonthView view, CalendarDay day);
}
