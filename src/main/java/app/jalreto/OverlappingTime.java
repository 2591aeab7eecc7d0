package app.jalreto;

/**
 * What happens when a meeting overlaps another one in the same location. The server sends and takes the ordinal.
 */
public enum OverlappingTime {
    NONE,
    ALERT,
    PREVENTION;

    /**
     * Values outside the range give the first constant.
     */
    public static OverlappingTime get(int value) {
        return value >= 0 && value < values().length ? values()[value] : values()[0];
    }
}
