/*
 * Converts stored holding-manner codes 0, 4 and 7 to constants and back, and gives each constant a
 * display label. Unknown codes fall back to NONE, while new records start from PHYSICAL_PRESENCE.
 */
package app.jalreto;

import android.content.Context;

import com.jaltetec.didgah.organizer.R;

public enum HoldingManner
{
    NONE(0),
    PHYSICAL_PRESENCE(4),
    VIRTUAL(7);

    private final int mValue;

    HoldingManner(int i)
    {
        this.mValue = i;
    }

    /**
     * Any code other than 4 or 7, such as 5, gives NONE.
     */
    public static HoldingManner get(final int i)
    {
        if (i == PHYSICAL_PRESENCE.mValue)
        {
            return PHYSICAL_PRESENCE;
        }

        if (i == VIRTUAL.mValue)
        {
            return VIRTUAL;
        }

        return NONE;
    }

    public static HoldingManner getDefaultValue()
    {
        return NONE;
    }

    public static HoldingManner getDefaultValueInNewJalreto()
    {
        return PHYSICAL_PRESENCE;
    }

    public int getValue()
    {
        return this.mValue;
    }

    /**
     * Indexes the array by ordinal (0 to 2), not by the stored code, so the array needs three
     * labels in declaration order; a null context gives an empty string.
     */
    public String toString(final Context context)
    {
        return context == null
                ? ""
                : context.getResources().getStringArray(R.array.jalreto_holding_manner_values)[ordinal()];
    }
}
