package app.event.attendee;

/**
 * An attendee's reply, in the order of CalendarContract.Attendees.ATTENDEE_STATUS_* so that the
 * ordinal is the provider's value.
 */
public enum AttendeeStatus {
    ATTENDEE_STATUS_NONE,
    ATTENDEE_STATUS_ACCEPTED,
    ATTENDEE_STATUS_DECLINED,
    ATTENDEE_STATUS_INVITED,
    ATTENDEE_STATUS_TENTATIVE
}
