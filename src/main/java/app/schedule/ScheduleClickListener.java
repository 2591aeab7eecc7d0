/*
 * Click handler whose mode, fixed at construction, picks the action: mode 0 moves the host
 * activity to calendar view mode 0 at the current time, and any other mode starts meeting creation
 * with -1 as the start time.
 */
package app.schedule;

import android.view.View;

import app.listeners.HostActivityRef;
import com.jaltetec.organizer.MainActivity;

import java.util.Calendar;

public final class ScheduleClickListener implements View.OnClickListener {
    public final int mode;
    public final ScheduleAdapter schedule;

    public ScheduleClickListener(ScheduleAdapter schedule, int mode) {
        this.mode = mode;
        this.schedule = schedule;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // Nothing happens while the adapter has no host; a non-null host must be a
                // MainActivity or the cast throws.
                HostActivityRef hostActivityRef = schedule.host;
                if (hostActivityRef != null) {
                    // The time is read when the click happens, not when the listener was built.
                    long startTimeMilliseconds = Calendar.getInstance().getTimeInMillis();
                    ((MainActivity) hostActivityRef).setCalendarViewMode(0, startTimeMilliseconds);
                }
                return;
            }

            default: {
                HostActivityRef hostActivityRef = schedule.host;
                if (hostActivityRef != null) {
                    ((MainActivity) hostActivityRef).startCreateMeeting(-1L);
                }
                return;
            }
        }
    }
}
