package app.event.attendee;

import android.widget.Toast;

import com.jaltetec.didgah.organizer.R;

import app.galrador.Logger2;
import app.jalreto.Jalreto;
import app.jalreto.JalretoCallback;
import app.task.TaskException;
import timepicker.TimePickerDialog;

/**
 * Results for the attendee section. kind 0 and 1 answer the entrance and exit requests and the
 * attendance upload; built with a picked time, it applies that time once the occurrence of a
 * recurring meeting has been loaded.
 */
public final class TimeSelectionCallback extends JalretoCallback {
    public final AttendeeManager manager;
    public final int kind;
    public final TimePickerDialog dialog;
    public final long selectedTime;

    public TimeSelectionCallback(AttendeeManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
        this.dialog = null;
        this.selectedTime = -1;
    }

    public TimeSelectionCallback(AttendeeManager manager, TimePickerDialog dialog, long selectedTime) {
        this.manager = manager;
        this.kind = 2;
        this.dialog = dialog;
        this.selectedTime = selectedTime;
    }

    @Override
    public final void onJalretoUpdated(int requestCode, Jalreto jalreto) {
        manager.dismissDialog();
        manager.eventDetail = jalreto;
        manager.onTimeSelected(dialog, selectedTime);
    }

    @Override
    public final void onDismissed() {
        manager.dismissDialog();
    }

    @Override
    public final void onExceptionOccurred(int type, TaskException exception) {
        manager.dismissDialog();
        Logger2.getInstance().logException("AttendeeManager.TimeSelectionCallback.onExceptionOccurred():" + kind, exception);
        if (manager.fragment.getActivity() != null) {
            Toast.makeText(manager.fragment.getActivity(), R.string.error_update_invitee_info, Toast.LENGTH_LONG).show();
        }
    }
}
