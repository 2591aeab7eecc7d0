package app.util;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.organizer.MainActivity;

/**
 * Hands the main screen's access result on to the calendar view it shows, and shows the create
 * button once the fetched access allows it (it starts hidden until the configuration arrives).
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void applyAccessResult(MainActivity activity, Configuration.AccessResult accessResult) {
        if (activity.masterFragment != null) {
            activity.masterFragment.setAccessResult(accessResult);
        }
        if (activity.showFabFlag)
            activity.showFab();
    }
}
