/*
 * Refreshes the attendee section's reminder text after the reminders were stored, and logs and
 * reports a failed store.
 */
package app.event.attendee;

import android.widget.Toast;

import com.jaltetec.didgah.organizer.R;

import app.galrador.Logger2;
import app.jalreto.JalretoCallback;
import app.task.TaskException;

/**
 * Shows the meeting's reminder once it was stored.
 */
public final class ReminderCallback extends JalretoCallback {
    public final AttendeeManager manager;

    public ReminderCallback(AttendeeManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onCompleted() {
        // Nothing is shown once the fragment is detached or the section has no reminder text view.
        if (manager.fragment.getActivity() == null || manager.remindersText == null) {
            return;
        }
        final java.util.List<Reminder> reminders = manager.eventDetail.reminders;
        // Only the first reminder is displayed, and a null or empty list clears the text.
        manager.remindersText.setText(reminders == null || reminders.isEmpty() ? "" : reminders.get(0).getReminderText(manager.fragment.getActivity()));
    }

    @Override
    public final void onExceptionOccurred(int type, TaskException exception) {
        Logger2.getInstance().logException("AttendeeManager.ReminderCallback.onExceptionOccurred()", exception);
        // The failure is always logged, but the toast needs an attached activity.
        if (manager.fragment.getActivity() != null) {
            Toast.makeText(manager.fragment.getActivity(), R.string.update_failure_message, Toast.LENGTH_LONG).show();
        }
    }
}
