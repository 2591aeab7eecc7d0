package app.worker;

import android.text.TextUtils;

import app.dialog.AlertDialogFragment;
import app.event.attendee.CalendarEvent;
import app.jalreto.Jalreto;
import app.listeners.DismissListener;

import com.jaltetec.didgah.organizer.R;

import com.jaltetec.organizer.MainActivity;

import util.Callback;

/**
 * Runs once the ViewMeetingDetails access check has passed: kind 1 opens the event's detail in
 * the main screen and marks it as the event shown. A meeting of a series first asks whether the
 * occurrence or the whole series is meant; the answer opens it through applyPendingEvent.
 */
public final class CommandTask implements Callback {

    public final int kind;
    public final MainActivity activity;
    public final CalendarEvent event;

    public CommandTask(int kind, MainActivity activity, CalendarEvent event) {
        this.kind = kind;
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void execute() {
        if (event instanceof Jalreto && !TextUtils.isEmpty(event.rule)) {
            activity.pendingEvent = event;
            AlertDialogFragment dialog = new AlertDialogFragment();
            dialog.messageResId = R.string.dialog_view_recurrence__message;
            dialog.positiveButtonResId = R.string.dialog_view_recurrence__occurrence;
            dialog.positiveButtonListener = activity.refreshDoneAction;
            dialog.negativeButtonResId = R.string.dialog_view_recurrence__series;
            dialog.negativeButtonListener = activity.syncCompleteAction;
            dialog.dismissListener = new DismissListener(0, activity);
            dialog.show(activity.getSupportFragmentManager(), "tag_dialog_view_recurrence");
            return;
        }
        activity.setShowingEvent(event);
        activity.displayController.showEventDetail(event, null);
    }
}
