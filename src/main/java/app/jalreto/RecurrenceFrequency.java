/*
 * Maps frequencies to integer codes, 1 for daily and 2 for weekly; get returns null for any other
 * code, such as 0 or 3.
 */
package app.jalreto;

public enum RecurrenceFrequency
{
    DAILY(1),
    WEEKLY(2);

    private final int mValue;

    RecurrenceFrequency(int value)
    {
        mValue = value;
    }

    public static RecurrenceFrequency get(int value)
    {
        if (value == DAILY.mValue)
            return DAILY;
        if (value == WEEKLY.mValue)
            return WEEKLY;
        return null;
    }

    public int getValue()
    {
        return mValue;
    }
}
