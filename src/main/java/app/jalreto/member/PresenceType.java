/*
 * Presence types whose codes (2, 3, 1) do not follow declaration order, with MANDATORY as the
 * default.
 */
package app.jalreto.member;

import android.content.Context;

import com.jaltetec.didgah.organizer.R;

public enum PresenceType {

    MANDATORY(2),
    OPTIONAL(3),
    FOR_AWARENESS(1);

    private final int mValue;

    PresenceType(int value) {
        this.mValue = value;
    }

    /**
     * Returns null for any other code, including the 0 that insertAll writes for a null presence
     * type.
     */
    public static PresenceType get(int value) {
        if (value == MANDATORY.getValue()) {
            return MANDATORY;
        } else if (value == OPTIONAL.getValue()) {
            return OPTIONAL;
        } else if (value == FOR_AWARENESS.getValue()) {
            return FOR_AWARENESS;
        } else {
            return null;
        }
    }

    public static PresenceType getDefaultValue() {
        return MANDATORY;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Indexes presence_type_titles by ordinal, so entry 0 is MANDATORY, 1 is OPTIONAL and 2 is
     * FOR_AWARENESS, whatever their codes. A null context gives an empty string.
     */
    public String getTitle(Context context) {
        if (context == null)
            return "";

        String[] rolesArray = context.getResources().getStringArray(R.array.presence_type_titles);
        return rolesArray[this.ordinal()];
    }
}
