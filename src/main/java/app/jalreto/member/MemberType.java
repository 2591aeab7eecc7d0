/*
 * Member kinds decoded from 1-based codes; 0 or any out-of-range code gives null.
 */
package app.jalreto.member;

public enum MemberType {

    LOCATION,
    ORGANIZER,
    INVITEE;

    public static MemberType get(int value) {
        if (value > 0 && value <= values().length)
            return values()[value - 1];

        return null;
    }
}
