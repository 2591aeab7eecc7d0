package app.jalreto.member;

/**
 * How an event shows in the calendar. The values are CalendarContract.Events.AVAILABILITY_*.
 */
public enum Availability {

    BUSY(0),
    FREE(1),
    TENTATIVE(2);

    private final int mValue;

    Availability(int value) {
        this.mValue = value;
    }

    /**
     * Server ShowAs value; unknown values fall back to BUSY.
     */
    public static Availability get(int value) {
        return getFromRepositoryValue(value);
    }

    public static Availability getFromRepositoryValue(int value) {
        for (Availability availability : values()) {
            if (availability.mValue == value)
                return availability;
        }
        return BUSY;
    }

    public int getRepositoryValue() {
        return this.mValue;
    }
}
