/*
 * Holds one calendar event placed on a day view, with its vertical start and end positions, its
 * column and group indices and the set of items it overlaps, keyed by event id for equality.
 */
package app.organizer.ui;

import androidx.recyclerview.widget.d1;

import app.event.attendee.CalendarEvent;

import java.util.HashMap;
import java.util.HashSet;

public final class DayEventItem {

    public final CalendarEvent event;
    public final double startPosition;
    public final double endPosition;
    public int columnIndex;
    public int groupIndex;
    public HashSet<DayEventItem> overlappingEvents = new HashSet<>();
    public final d1 holder;

    /**
     * The end is raised to at least start + 0.5 and then 0.01 is taken off. For example, start 2.0
     * and end 2.2 give endPosition 2.49, and start 2.0 and end 3.0 give 2.99, below a next item
     * starting at 3.0.
     */
    public DayEventItem(CalendarEvent event, double start, double end, d1 holder) {
        new HashMap<>();
        this.event = event;

        double minEndPosition = start + 0.5;
        if (end < minEndPosition)
            end = minEndPosition;

        this.startPosition = start;
        this.endPosition = end - 0.01;
        this.holder = holder;
    }

    /**
     * Equality and hash use only event.id, so two items of the same event are equal whatever their
     * positions, and overlappingEvents keeps one of them.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof DayEventItem && event.id == ((DayEventItem) obj).event.id;
    }

    @Override
    public int hashCode() {
        return (int) event.id;
    }

    @Override
    public String toString() {
        return event.title;
    }
}
