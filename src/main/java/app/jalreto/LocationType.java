package app.jalreto;

/**
 * Kind of a meeting location. The server sends and takes the ordinal.
 */
public enum LocationType {
    PHYSICAL,
    VIRTUAL;

    /**
     * Values outside the range give the first constant.
     */
    public static LocationType get(int value) {
        return value >= 0 && value < values().length ? values()[value] : values()[0];
    }
}
