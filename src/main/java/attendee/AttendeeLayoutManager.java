package attendee;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list of the meeting's members inside the scrolling detail screen; the list itself does
 * not scroll.
 */
public final class AttendeeLayoutManager extends LinearLayoutManager {

    public AttendeeLayoutManager() {
        // LinearLayoutManager does not use the context.
        super(null);
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}
