/*
 * Presence statuses whose stored codes 0, 1 and 5 differ from their ordinals.
 */
package app.jalreto.member;

import android.content.Context;

import com.jaltetec.didgah.organizer.R;

public enum PresenceStatus {

    NONE(0),
    ABSENT(1),
    PRESENT(5);

    private final int mValue;

    PresenceStatus(int value) {
        this.mValue = value;
    }

    /**
     * Unknown codes, such as 3, decode to NONE.
     */
    public static PresenceStatus get(int value) {
        if (value == NONE.getValue())
            return NONE;
        else if (value == ABSENT.getValue())
            return ABSENT;
        else if (value == PRESENT.getValue())
            return PRESENT;
        else
            return NONE;
    }

    public int getValue() {
        return this.mValue;
    }

    /**
     * Indexes the presence_manner_values array by ordinal, not by code, so PRESENT (code 5) reads
     * entry 2. A null context gives an empty string.
     */
    public String toString(Context context) {
        if (context == null)
            return "";

        String[] rolesArray = context.getResources().getStringArray(R.array.presence_manner_values);
        return rolesArray[this.ordinal()];
    }
}
