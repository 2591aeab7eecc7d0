/*
 * Dispatches a broadcast by kind. With KIND_MAIN the target is a MainActivity, and on the
 * initialWorkComplete action it reloads holidays from the application context and refreshes the
 * master fragment. Any other kind casts the target to d0_2 and calls r() on it.
 */
package app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.d0_2;

import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.calendar.HolidayHelper;

public final class MainBroadcastReceiver extends BroadcastReceiver {
    final static int KIND_MAIN = 0;

    public final Object target;
    public final int kind;

    public MainBroadcastReceiver(int k, Object target) {
        kind = k;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case KIND_MAIN:
                MainActivity activity = (MainActivity) target;
                String action = intent.getAction();
                if ("com.jaltetec.didgah.organazier.initialWorkComplete".equals(action)) {
                    activity.calendars = HolidayHelper.loadHolidays(activity.getApplication());
                    // The fragment may not exist yet, so in that case the refresh is skipped and
                    // only the holiday list is updated.
                    if (activity.masterFragment != null)
                        activity.masterFragment.updateViews();
                }
                break;
            default:
                ((d0_2) target).r();
        }
    }
}
