/*
 * Runnable that hands its stored Calendar to the master fragment of a MainActivity through
 * setCalendarField, passing 0 when kind is 0 and 1 for any other kind.
 */
package app.listeners;

import com.jaltetec.organizer.MainActivity;

import java.util.Calendar;

public final class CalendarRefreshRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final Calendar calendar;

    public CalendarRefreshRunnable(final MainActivity activity, final Calendar calendar, final int kind) {
        this.kind = kind;
        this.activity = activity;
        this.calendar = calendar;
    }

    @Override
    public final void run() {
        // Kind 0 calls masterFragment with no null check, so the fragment must already be set when
        // this runs. Any other kind skips the call when the fragment is null.
        if(kind == 0){
          activity.masterFragment.setCalendarField(calendar, 0);
        }else {
            if (activity.masterFragment != null) {
                activity.masterFragment.setCalendarField(calendar, 1);
            }
        }
    }
}
