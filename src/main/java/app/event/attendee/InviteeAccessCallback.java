package app.event.attendee;

import java.util.Calendar;

import timepicker.TimePickerDialog;
import util.Callback;

/**
 * Once absence access is granted, asks for the selected member's entrance (kind 1) or exit
 * (kind 0) time, starting from the stored one or now. The detail screen receives the time.
 */
public final class InviteeAccessCallback implements Callback {
    public final AttendeeManager manager;
    public final long currentTime;
    public final int kind;

    public InviteeAccessCallback(AttendeeManager manager, long currentTime, int kind) {
        this.manager = manager;
        this.currentTime = currentTime;
        this.kind = kind;
    }

    @Override
    public final void execute() {
        if (manager.fragment.getActivity() == null) {
            return;
        }
        final Calendar calendar = Calendar.getInstance();
        if (currentTime > 0) {
            calendar.setTimeInMillis(currentTime);
        }
        final TimePickerDialog picker = TimePickerDialog.newInstance(manager.fragment,
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), null);
        if (kind == 1) {
            manager.entranceTimePicker = picker;
            picker.show(manager.fragment.getActivity().getSupportFragmentManager(), "entrance_time_picker_dialog_tag");
        } else {
            manager.exitTimePicker = picker;
            picker.show(manager.fragment.getActivity().getSupportFragmentManager(), "exit_time_picker_dialog_tag");
        }
    }
}
