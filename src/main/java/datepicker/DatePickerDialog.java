/*
 * Shows a dialog of three number wheels for a date in the symbols' calendar and reports the pick
 * back as Gregorian fields. newInstance stores the callback, the symbols and a Gregorian start
 * date with a zero-based month. onCreateDialog converts that date through symbols.toDate, bounds
 * the year wheel by the symbols' min and max dates, and links the year and month wheels so the day
 * wheel follows the month length. The positive button converts the wheel values back with
 * symbols.toCalendar before calling the callback.
 */
package datepicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import app.calendar.CalendarSymbols;
import app.date.CalendarDate;

/**
 * Date picker that shows the date in the calendar of its symbols (Jalali or Gregorian) with one
 * wheel each for year, month and day. It takes and reports Gregorian dates. The button texts may
 * be set until the dialog is built.
 */
public class DatePickerDialog extends DialogFragment {
    /**
     * The callback and symbols are set only by newInstance and are not put in the fragment's
     * arguments, so a fragment recreated by the system has them null.
     */
    public DatePickerCallback callback;
    public CalendarSymbols symbols;
    public int year;
    public int month;
    public int day;
    public String positiveButtonText;
    public String negativeButtonText;

    public static DatePickerDialog newInstance(DatePickerCallback callback, int year, int month, int day, CalendarSymbols symbols) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.callback = callback;
        dialog.symbols = symbols;
        dialog.year = year;
        dialog.month = month;
        dialog.day = day;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (callback == null || symbols == null) {
            // Recreated without its caller: nothing could receive the date.
            setShowsDialog(false);
            // The fragment removes itself at once; the dialog from super only satisfies the
            // method, and with showsDialog off it is not shown.
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        final Calendar initial = Calendar.getInstance();
        // Month is zero-based here, as Calendar counts it; the time of day stays at the current
        // time.
        initial.set(year, month, day);
        final CalendarDate date = symbols.toDate(initial);
        final CalendarDate min = symbols.getMinDate();
        final CalendarDate max = symbols.getMaxDate();

        final NumberPicker yearPicker = wheel(min.year, max.year, date.year);
        final NumberPicker monthPicker = wheel(0, 11, date.month);
        monthPicker.setDisplayedValues(symbols.getMonths());
        // The day wheel starts at the length of the start month; wheel clamps the start value, so
        // day 31 in a 30-day month becomes 30.
        final NumberPicker dayPicker = wheel(1, symbols.getDaysInMonth(date.year, date.month), date.day);
        final NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Recomputed from both wheels on any year or month change, so moving to a shorter
                // month lowers the day wheel's top, and NumberPicker pulls a larger current day
                // down to it.
                dayPicker.setMaxValue(symbols.getDaysInMonth(yearPicker.getValue(), monthPicker.getValue()));
            }
        };
        yearPicker.setOnValueChangedListener(monthLength);
        monthPicker.setOnValueChangedListener(monthLength);

        final LinearLayout layout = new LinearLayout(requireContext());
        layout.setGravity(Gravity.CENTER);
        // Day, month and year are added in that order, so in RTL direction they read right to
        // left.
        layout.setLayoutDirection(symbols.isRtl() ? LinearLayout.LAYOUT_DIRECTION_RTL : LinearLayout.LAYOUT_DIRECTION_LTR);
        layout.addView(dayPicker);
        layout.addView(monthPicker);
        layout.addView(yearPicker);

        return new AlertDialog.Builder(requireContext())
                .setView(layout)
                .setPositiveButton(positiveButtonText != null ? positiveButtonText : getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The wheel's month goes into CalendarDate unchanged, and the callback
                        // receives the Calendar's zero-based MONTH.
                        final Calendar picked = symbols.toCalendar(new CalendarDate(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue()));
                        callback.onDateSet(DatePickerDialog.this, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
                    }
                })
                .setNegativeButton(negativeButtonText != null ? negativeButtonText : getString(android.R.string.cancel), null)
                .create();
    }

    private NumberPicker wheel(int min, int max, int value) {
        final NumberPicker picker = new NumberPicker(requireContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int number) {
                return symbols.formatNumber(number);
            }
        });
        return picker;
    }
}
