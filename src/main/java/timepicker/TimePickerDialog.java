/*
 * Keeps its caller, start time and button texts in public fields, set by newInstance or directly,
 * and builds from them an AlertDialog around a platform TimePicker in onCreateDialog. The OK
 * button reports the picked hour and minute to the callback, and Cancel only closes.
 */
package timepicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * 24-hour time picker. The button texts may be set until the dialog is built.
 */
public class TimePickerDialog extends DialogFragment {
    public TimePickerCallback callback;
    public int hourOfDay;
    public int minute;
    public Object style;
    public String okButtonText;
    public String cancelButtonText;

    /**
     * Values go into fields, not into an arguments Bundle, so a fragment the system recreates
     * comes back with callback null and time 0:00.
     */
    public static TimePickerDialog newInstance(TimePickerCallback callback, int hourOfDay, int minute, Object style) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.callback = callback;
        dialog.hourOfDay = hourOfDay;
        dialog.minute = minute;
        dialog.style = style;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (callback == null) {
            // Recreated without its caller: nothing could receive the time.
            setShowsDialog(false);
            dismissAllowingStateLoss();
            // A Dialog must still be returned, so the superclass's plain one is handed back while
            // the fragment dismisses itself.
            return super.onCreateDialog(savedInstanceState);
        }
        final TimePicker timePicker = new TimePicker(requireContext());
        timePicker.setIs24HourView(true);
        timePicker.setHour(hourOfDay);
        timePicker.setMinute(minute);
        return new AlertDialog.Builder(requireContext())
                .setView(timePicker)
                .setPositiveButton(okButtonText != null ? okButtonText : getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hour and minute are read when OK is tapped, so they include the user's
                        // changes; hour runs from 0 to 23 in the 24-hour view.
                        callback.onTimeSet(TimePickerDialog.this, timePicker.getHour(), timePicker.getMinute());
                    }
                })
                .setNegativeButton(cancelButtonText != null ? cancelButtonText : getString(android.R.string.cancel), null)
                .create();
    }
}
