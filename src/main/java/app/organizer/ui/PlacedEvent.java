/*
 * Pairs a day item with the RelativeLayout parameters computed for it, so both travel together.
 */
package app.organizer.ui;

import android.widget.RelativeLayout;

public final class PlacedEvent {

    public final RelativeLayout.LayoutParams layoutParams;
    public final DayEventItem item;

    public PlacedEvent(RelativeLayout.LayoutParams layoutParams, DayEventItem item) {
        this.layoutParams = layoutParams;
        this.item = item;
    }
}
