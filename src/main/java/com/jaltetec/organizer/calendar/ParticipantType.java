/*
 * Maps a 1-based position to a participant type.
 */
package com.jaltetec.organizer.calendar;

public enum ParticipantType {
    DEPARTMENT,
    PERSON,
    LOCATION,
    RELATED_ORGANIZATION_PEOPLE;

    /**
     * Position 1 gives DEPARTMENT and 4 gives RELATED_ORGANIZATION_PEOPLE; 0, negative values and
     * anything above 4 give null.
     */
    public static ParticipantType get(int lastPosition) {
        if (lastPosition > 0 && lastPosition <= values().length) {
            final ParticipantType[] values = values();
            return values[lastPosition - 1];
        }
        return null;
    }
}
