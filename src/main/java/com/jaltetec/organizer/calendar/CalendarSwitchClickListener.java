/*
 * Click handler for a calendar switch at a fixed list position: after the click, the switch's
 * checked state decides whether CalendarHelper adds that calendar to the settings or removes it.
 */
package com.jaltetec.organizer.calendar;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import java.util.List;

public final class CalendarSwitchClickListener implements View.OnClickListener
{
    public final int position;
    public final androidx.appcompat.app.e_2 owner;

    public CalendarSwitchClickListener(androidx.appcompat.app.e_2 owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onClick(View view)
    {
        List<CalendarInfo> calendars = (List<CalendarInfo>) owner.q;
        Context context = (Context) owner.p;
        SwitchCompat switchCompat = (SwitchCompat) view;
        // By the time onClick runs, the switch has already toggled, so isChecked gives the new
        // state.
        if (switchCompat.isChecked())
        {
            CalendarHelper.addCalendarToSettings(context, calendars.get(position), true);
        }
        else
            CalendarHelper.removeCalendarFromSettings(context, calendars.get(position));
    }

}
