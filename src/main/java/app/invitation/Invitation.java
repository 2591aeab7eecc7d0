package app.invitation;

import android.provider.CalendarContract;

import java.io.Serializable;

import app.event.attendee.AttendeeStatus;
import app.jalreto.JalretoAction;
import app.jalreto.member.Availability;
import app.listing.ListItem;

/**
 * A meeting this account was invited to and has not answered, read from the calendar in the order
 * of EVENT_PROJECTION.
 */
public final class Invitation implements ListItem, Serializable {
    public static final String[] EVENT_PROJECTION = new String[] {CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND, CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.ORGANIZER, CalendarContract.Events._ID, CalendarContract.Events._SYNC_ID, CalendarContract.Events.STATUS, CalendarContract.Events.ALL_DAY, CalendarContract.Events.UID_2445, CalendarContract.Events.RRULE, CalendarContract.Events.ORIGINAL_SYNC_ID, CalendarContract.Events.AVAILABILITY, CalendarContract.Events.DURATION};

    /**
     * The extra JSON that Jalreto.putExtraJson writes holds the own answer as "selfStatus"; an
     * invited one is unanswered. Cancelled meetings are left out.
     */
    public static final String[] SELECTION_ARGS = new String[] {"%\"selfStatus\":" + AttendeeStatus.ATTENDEE_STATUS_INVITED.ordinal() + "%", Integer.toString(JalretoAction.CANCEL.getRepositoryValue()), Integer.toString(CalendarContract.Events.STATUS_CANCELED)};

    public String title;
    public long startTime;
    public long endTime;
    public String location;
    public String organizer;
    public long eventId;
    public String syncId;
    public int status;
    public boolean allDay;
    public String extraJson;
    public String rrule;
    public String originalSyncId;
    public Availability attendeeInfo;

    @Override
    public final int getViewType() {
        return 3;
    }

    @Override
    public final int compareTo(Object o) {
        return DateHeader.compare(o, startTime);
    }
}
