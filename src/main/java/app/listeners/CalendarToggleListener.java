/*
 * Toggles one calendar in the stored visible set when its drawer menu item is clicked, flipping
 * the item's checked state and icon to match. Unchecking goes through
 * CalendarHelper.removeCalendarFromVisible. Checking reads the current set with g_2.r, adds this
 * calendar's id through CalendarHelper.addIdsToSet and writes the set back under
 * visible_calendar_ids. Either way the master fragment then refreshes its views.
 */
package app.listeners;

import android.support.v4.media.session.g_2;
import android.view.MenuItem;

import androidx.emoji2.text.t_2;

import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.calendar.CalendarHelper;
import com.jaltetec.organizer.calendar.CalendarInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class CalendarToggleListener implements MenuItem.OnMenuItemClickListener {
    public final CalendarListCallback parent;
    public final CalendarInfo calendar;

    public CalendarToggleListener(CalendarListCallback listener, CalendarInfo calendar) {
        this.parent = listener;
        this.calendar = calendar;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        MainActivity activity = parent.activity;

        if (item.isChecked()) {
            CalendarHelper.removeCalendarFromVisible(activity, calendar);
            item.setChecked(false);
            item.setIcon(R.drawable.ic_check_box_outline);
        } else {
            Set<String> visibleIds = g_2.r(activity);

            // A null result is swapped for an empty set so the id has somewhere to go.
            if (visibleIds == null)
                visibleIds = new HashSet<>();

            ArrayList<CalendarInfo> calendars = new ArrayList<>();
            calendars.add(calendar);
            CalendarHelper.addIdsToSet(visibleIds, calendars);
            new t_2("client_persist_config", 1).d(activity, "visible_calendar_ids", visibleIds);

            item.setChecked(true);
            item.setIcon(R.drawable.ic_check_box);
        }

        activity.masterFragment.updateViews();

        // Returning true marks the click as handled.
        return true;
    }
}
