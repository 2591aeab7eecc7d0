/*
 * Opens the details of a clicked event box on the day view. When the hosting NDayFragment grants
 * access, the clicked box becomes the next indicator box first, and MainActivity then runs its
 * access check with a ViewMeetingDetails command carrying the event.
 */
package app.organizer.ui;

import android.text.TextUtils;
import android.view.View;

import com.jaltetec.didgah.common.configuration.Command;
import app.event.attendee.CalendarEvent;
import app.worker.CommandTask;

import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.day.NDayEventBoxView;
import com.jaltetec.organizer.day.NDayFragment;
import com.jaltetec.organizer.day.NDayView;

public final class EventBoxClickListener implements View.OnClickListener {

    /**
     * Mode 0 and every other mode run the same steps in onClick.
     */
    public final int mode;
    public final NDayView dayView;
    public final DayEventItem item;

    public EventBoxClickListener(NDayView dayView, DayEventItem item, int mode) {
        this.mode = mode;
        this.dayView = dayView;
        this.item = item;
    }

    /**
     * Nothing happens when the day view has no eventCallback.
     */
    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                CalendarEvent event = item.event;
                if (dayView.eventCallback != null) {
                    if (((NDayFragment) dayView.eventCallback).hasAccess()) {
                        dayView.nextIndicatorBox = (NDayEventBoxView) view;
                        // The indicator is moved at once only for events with an empty
                        // packageName; otherwise the box is just remembered in nextIndicatorBox.
                        if (TextUtils.isEmpty(event.packageName)) {
                            dayView.updateIndicator();
                        }
                    }
                    if (((NDayFragment) dayView.eventCallback).host != null) {
                        MainActivity activity = (MainActivity) ((NDayFragment) dayView.eventCallback).host;
                        // The command is handed over even when hasAccess() is false;
                        // handleAccessResultWithCommand receives activity.eventAccess for its own
                        // decision.
                        activity.handleAccessResultWithCommand(activity.eventAccess, Command.ViewMeetingDetails, new CommandTask(1, activity, event));
                    }
                }
                break;
            default:
                event = item.event;
                if (dayView.eventCallback != null) {
                    if (((NDayFragment) dayView.eventCallback).hasAccess()) {
                        dayView.nextIndicatorBox = (NDayEventBoxView) view;
                        if (TextUtils.isEmpty(event.packageName)) {
                            dayView.updateIndicator();
                        }
                    }
                    if (((NDayFragment) dayView.eventCallback).host != null) {
                        MainActivity activity = (MainActivity) ((NDayFragment) dayView.eventCallback).host;
                        activity.handleAccessResultWithCommand(activity.eventAccess, Command.ViewMeetingDetails, new CommandTask(1, activity, event));
                    }
                }
                break;
        }
    }
}
