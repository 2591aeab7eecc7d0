/*
 * Handles dialog clicks for the event detail, with three behaviours picked by type. Types 0 and 1
 * start a JalretoTask that reports to the fragment's mUpdateEventOperationCallback under request
 * codes 3 and 2 respectively, so EventOperationCallback.onExceptionOccurred passes only type 0's
 * failures to the fragment's mPool. Any other type treats which as the chosen reminder entry and
 * starts an EventReminderTask that reports to the attendee manager's reminderCallback.
 */
package app.event.attendee;

import android.app.Application;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.jalreto.EventType;
import app.jalreto.Jalreto;
import app.jalreto.JalretoTask;
import app.net.ProgressMode;
import androidx.core.util.Pair;
import constants.AppConstants;
import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.organizer.event.DidgahEventDetailFragment;

import java.util.ArrayList;

public final class EventReminderClickListener implements DialogInterface.OnClickListener {

    public final int type;
    public final DidgahEventDetailFragment fragment;

    public EventReminderClickListener(DidgahEventDetailFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Types 0 and 1 start a task only when getActivity() is non-null. Otherwise the click does
        // nothing.
        switch (type) {
            case 0:
                DidgahEventDetailFragment fragment0 = fragment;
                if (fragment0.getActivity() != null) {
                    FragmentActivity activity = fragment0.getActivity();
                    EventOperationCallback callback = fragment0.mUpdateEventOperationCallback;
                    // The same value, 3, is passed here and as the task's request code.
                    androidx.emoji2.text.t_2 request = new androidx.emoji2.text.t_2(3);
                    // an occurrence with its own row ends its series
                    request.p = fragment0.mJalreto.recurrenceGuid != null ? fragment0.mJalreto.recurrenceGuid : fragment0.mJalreto.encGuid;
                    new JalretoTask(activity, ProgressMode.DISMISS_AUTOMATICALLY, activity, request, callback, 3)
                            .startSession();
                }
                break;
            case 1:
                DidgahEventDetailFragment fragment1 = fragment;
                if (fragment1.getActivity() != null) {
                    FragmentActivity activity = fragment1.getActivity();
                    EventOperationCallback callback = fragment1.mUpdateEventOperationCallback;
                    Jalreto event = fragment1.mJalreto;
                    // Only an INSTANCE sends its startTime as the second element of the pair. Any
                    // other recurrence type sends null, so the request names the event by encGuid
                    // alone.
                    Long instanceTime = fragment1.mRecurrenceType == EventType.INSTANCE
                            ? Long.valueOf(event.startTime) : null;
                    Pair<String, Long> request = new Pair<>(event.encGuid, instanceTime);
                    new JalretoTask(activity, ProgressMode.DISMISS_AUTOMATICALLY, activity, request, callback, 2)
                            .startSession();
                }
                break;
            default:
                // This branch dismisses the dialog itself before anything else, even when the host
                // fragment has no activity.
                dialog.dismiss();
                AttendeeManager manager = fragment.mAttendeeManager;
                ReminderCallback reminderCallback = manager.reminderCallback;
                androidx.fragment.app.Fragment hostFragment = manager.fragment;
                if (hostFragment.getActivity() != null) {
                    // The chosen index is stored in permissionState before any task starts.
                    manager.permissionState = which;
                    // Entry 0 sends the event with its reminders unchanged as operation 0.
                    if (which == 0) {
                        Jalreto event = manager.eventDetail;
                        Application application = hostFragment.getActivity().getApplication();
                        new EventReminderTask(event, (BaseApplication) application, reminderCallback, application,
                                reminderCallback, 0).execute();
                    } else {
                        Reminder reminder = new Reminder();
                        reminder.method = ReminderMethod.ALERT;
                        // Entries from 1 onward are offset by one into
                        // AppConstants.reminderMinutes, so choosing entry 3 reads
                        // reminderMinutes.get(2). An entry past the list's size throws
                        // IndexOutOfBoundsException.
                        reminder.minutesBefore = (Integer) AppConstants.reminderMinutes.get(which - 1);
                        // A new list replaces any existing reminders, so the event ends up with
                        // exactly this one alert.
                        manager.eventDetail.reminders = new ArrayList<>();
                        manager.eventDetail.reminders.add(reminder);
                        Jalreto event = manager.eventDetail;
                        Application application = hostFragment.getActivity().getApplication();
                        new EventReminderTask(event, (BaseApplication) application, reminderCallback, application,
                                reminderCallback, 1).execute();
                    }
                }
                break;
        }
    }
}
