/*
 * Plain record of a timestamp array with a flag, a start index, a count, a limit and an adapter,
 * handed to click listeners that read its first timestamp.
 */
package app.schedule;

import androidx.recyclerview.widget.d1;

public final class DayEvents {

    public final boolean allDay;
    public final d1 adapter;

    public int count;
    public long[] timestamps;
    /**
     * count, timestamps and selectedIndex stay mutable, and selectedIndex starts at 0.
     */
    public int selectedIndex = 0;
    public final int startIndex;
    public final int limit;
    public final boolean expanded;

    public DayEvents(long[] timestamps, boolean allDay, int startIndex, int count, int limit,  d1 adapter, boolean expanded) {
        this.allDay = allDay;
        this.timestamps = timestamps;
        this.startIndex = startIndex;
        this.count = count;
        this.limit = limit;
        this.adapter = adapter;
        this.expanded = expanded;
    }

}
