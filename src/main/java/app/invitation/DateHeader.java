package app.invitation;

import app.listing.ListItem;

/**
 * Day header row of the invitation list. Two headers are equal when they stand for the same
 * timestamp.
 */
public final class DateHeader implements ListItem {
    public long timestamp;

    @Override
    public final int getViewType() {
        return 1;
    }

    /**
     * The list runs from the latest day down, each day's header (its last second) above its
     * invitations.
     */
    @Override
    public final int compareTo(Object o) {
        return compare(o, timestamp);
    }

    static int compare(Object o, long time) {
        return Long.compare(o instanceof DateHeader ? ((DateHeader) o).timestamp : ((Invitation) o).startTime, time);
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof DateHeader && ((DateHeader) o).timestamp == timestamp;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(timestamp);
    }
}
