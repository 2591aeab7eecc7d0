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

    @Override
    public final int compareTo(Object o) {
        return Long.compare(timestamp, ((DateHeader) o).timestamp);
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
