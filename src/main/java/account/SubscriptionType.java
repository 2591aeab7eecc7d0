package account;

/**
 * The user's subscription to a module. The account data tells which one the user has; without
 * it the user has BASE.
 */
public enum SubscriptionType {
    BASE("Base"),
    STANDARD("Standard");

    private final String title;

    SubscriptionType(String title) {
        this.title = title;
    }

    // The type of the server's value (its position here), or defaultValue for an unknown one.
    public static SubscriptionType get(int value, SubscriptionType defaultValue) {
        return value >= 0 && value < values().length ? values()[value] : defaultValue;
    }

    public String getTitle() {
        return title;
    }
}
