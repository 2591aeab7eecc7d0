package app.organizer.navigation;

import app.jalreto.EventType;
import app.jalreto.JalretoEndpoints;

/**
 * Picks the server endpoints of a meeting by its type: an occurrence of a series goes through the
 * occurrence endpoint (JalretoEndpoints type 0), every other meeting through its own guid (type 1).
 * One shared instance, used when assigned; kind is kept as given.
 */
public final class AccessType {
    public static AccessType instance;

    public final int kind;

    public AccessType(int kind) {
        this.kind = kind;
    }

    public JalretoEndpoints getEndpoints(EventType type) {
        return new JalretoEndpoints(type == EventType.INSTANCE ? 0 : 1);
    }

    public static JalretoEndpoints filter(EventType type) {
        if (instance == null) {
            return new JalretoEndpoints(type == EventType.INSTANCE ? 0 : 1);
        }
        return instance.getEndpoints(type);
    }
}
