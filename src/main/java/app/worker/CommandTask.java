package app.worker;

import app.event.attendee.CalendarEvent;

import com.jaltetec.organizer.MainActivity;

import util.Callback;

/**
 * Runs once the ViewMeetingDetails access check has passed: kind 1 opens the event's detail in
 * the main screen and marks it as the event shown.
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
        activity.setShowingEvent(event);
        activity.displayController.showEventDetail(event, null);
    }
}
