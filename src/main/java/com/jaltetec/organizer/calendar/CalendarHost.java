package com.jaltetec.organizer.calendar;

/**
 * Marker for the host of {@link CalendarFragment}.
 */
public interface CalendarHost {
}
