/*
 * Translates between the app's attendee responses and the AttendeeStatus values of the event
 * layer. Only accept, decline and tentative survive a round trip; every other response is sent out
 * as invited and comes back as NOT_RESPONSING.
 */
package app.jalreto.member;

import app.event.attendee.AttendeeStatus;

public enum AttendeeResponse {

    /**
     * Saved by ordinal in the members status column and read back by ordinal, so reordering these
     * constants changes what saved rows mean.
     */
    NOT_RESPONSING, ACCEPT, CANCEL, CANCEL_REQUEST, CHANGE_REQUEST, DECLINE, SUGGESTION, SUSPEND, SUSPEND_REQUEST, TENTATIVE;

    /**
     * A null status throws NullPointerException from the switch; any status other than the three
     * listed gives NOT_RESPONSING.
     */
    public static AttendeeResponse getModelValue(AttendeeStatus attendeeStatus) {
        switch (attendeeStatus) {
            case ATTENDEE_STATUS_ACCEPTED:
                return AttendeeResponse.ACCEPT;
            case ATTENDEE_STATUS_DECLINED:
                return AttendeeResponse.DECLINE;
            case ATTENDEE_STATUS_TENTATIVE:
                return AttendeeResponse.TENTATIVE;
            default:
                return AttendeeResponse.NOT_RESPONSING;
        }
    }

    public static AttendeeStatus getRepositoryValue(AttendeeResponse attendeeResponse) {
        switch (attendeeResponse) {
            case ACCEPT:
                return AttendeeStatus.ATTENDEE_STATUS_ACCEPTED;
            case DECLINE:
                return AttendeeStatus.ATTENDEE_STATUS_DECLINED;
            case TENTATIVE:
                return AttendeeStatus.ATTENDEE_STATUS_TENTATIVE;
            case CANCEL:
            case SUSPEND:
            case SUGGESTION:
            case NOT_RESPONSING:
            default:
                return AttendeeStatus.ATTENDEE_STATUS_INVITED;
        }
    }
}
