/*
 * Presence manners decoded from ordinal-plus-one codes: get(1) is FULL_TIME_PHYSICAL, get(2) is
 * FULL_TIME_VIRTUAL, and anything else is null.
 */
package app.jalreto.member;

public enum PresenceManner {

    FULL_TIME_PHYSICAL,
    FULL_TIME_VIRTUAL;

    public static PresenceManner get(int value) {
        if (value > 0 && value <= values().length)
            return values()[value - 1];

        return null;
    }
}
