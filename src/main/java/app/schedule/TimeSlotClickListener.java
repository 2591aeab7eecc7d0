/*
 * Click handler bound to one DayEvents: modes 0 and 1 both move the host activity to calendar view
 * mode 0 at the first timestamp, and any other mode starts meeting creation on that date at the
 * next half hour after now. Every mode with a host needs timestamps to hold at least one element.
 */
package app.schedule;

import android.view.View;

import app.listeners.HostActivityRef;
import com.jaltetec.organizer.MainActivity;

import java.util.Calendar;

public final class TimeSlotClickListener implements View.OnClickListener {
    public final int mode;
    public final ScheduleAdapter schedule;
    public final DayEvents dayEvents;

    public TimeSlotClickListener(ScheduleAdapter schedule, DayEvents dayEvents, int mode) {
        this.mode = mode;
        this.schedule = schedule;
        this.dayEvents = dayEvents;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                HostActivityRef hostActivityRef = schedule.host;
                if (hostActivityRef != null) {
                    long date = dayEvents.timestamps[0];
                    ((MainActivity) hostActivityRef).setCalendarViewMode(0, date);
                }
                return;
            }

            case 1: {
                HostActivityRef hostActivityRef = schedule.host;
                if (hostActivityRef != null) {
                    long date = dayEvents.timestamps[0];
                    ((MainActivity) hostActivityRef).setCalendarViewMode(0, date);
                }
                return;
            }

            default: {
                HostActivityRef hostActivityRef = schedule.host;
                if (hostActivityRef != null) {
                    long date = dayEvents.timestamps[0];

                    // Round the current time up to the next half hour
                    Calendar time = Calendar.getInstance();
                    // 14:10 becomes 14:30 and 14:45 becomes 15:00; exactly 14:30 also goes to
                    // 15:00 since minute 30 takes the second branch. At 23:45 the hour rolls over
                    // to 0.
                    if (time.get(Calendar.MINUTE) < 30) {
                        time.set(Calendar.MINUTE, 30);
                    } else if (time.get(Calendar.MINUTE) >= 30) {
                        time.add(Calendar.HOUR, 1);
                        time.set(Calendar.MINUTE, 0);
                    }

                    Calendar startTime = Calendar.getInstance();
                    startTime.setTimeInMillis(date);
                    // Only hour and minute come from now and the date comes from the first
                    // timestamp, so after the 23:45 roll the start is 00:00 of that date.
                    startTime.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                    startTime.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
                    // Seconds are zeroed but milliseconds keep the timestamp's value.
                    startTime.set(Calendar.SECOND, 0);

                    long startTimeMilliseconds = startTime.getTimeInMillis();
                    ((MainActivity) hostActivityRef).startCreateMeeting(startTimeMilliseconds);
                }
                return;
            }
        }
    }
}
