package app.jalreto;

/**
 * Who may book a meeting location. The server sends and takes the ordinal.
 */
public enum AccessType {
    PUBLIC,
    PRIVATE;

    /**
     * Values outside the range give the first constant.
     */
    public static AccessType get(int value) {
        return value >= 0 && value < values().length ? values()[value] : values()[0];
    }
}
