/*
 * Holds the switch and the title text view of one calendar row.
 */
package com.jaltetec.organizer.calendar;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

public final class CalendarItemHolder
{
    public SwitchCompat switchView;
    public TextView title;
}
