/*
 * Converts the stored integer event kind to a constant and back, with REGULAR as the default.
 */
package app.jalreto;

public enum EventType
{
    REGULAR(0),
    RECURRENCE(1),
    INSTANCE(2);
    
    private final int mValue;

    EventType(final int i)
    {
        mValue = i;
    }

    /**
     * Only 1 and 2 are matched; 0 and any unknown value, such as -1, give REGULAR.
     */
    public static EventType get(final int i)
    {
        if (i == RECURRENCE.mValue)
        {
            return RECURRENCE;
        }

        if (i == INSTANCE.mValue)
        {
            return INSTANCE;
        }

        return REGULAR;
    }

    public static EventType getDefault()
    {
        return REGULAR;
    }

    public int getValue()
    {
        return this.mValue;
    }
}
