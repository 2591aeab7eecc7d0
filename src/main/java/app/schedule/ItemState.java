/*
 * Mutable holder pairing a view type and position with a millisecond time and an adapter.
 */
package app.schedule;

import androidx.recyclerview.widget.d1;

public final class ItemState {
    public int viewType;
    public int position;
    public long timeMillis;
    public d1 adapter;
}
