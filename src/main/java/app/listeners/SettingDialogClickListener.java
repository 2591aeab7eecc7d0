/*
 * Handles the buttons of a settings dialog. The branch is picked by the which given at
 * construction, and the which argument passed to onClick is ignored. Value 0 stores
 * currentInitialInterval as lastInitialInterval, starts a CalendarDataLoader session when
 * OrganizerController reports usesLegacyAccessCode, and enqueues InitialAllEventsWorker with the
 * current interval. Any other value passes lastInitialInterval to g_2.D and inflates the
 * preferences again.
 */
package app.listeners;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v4.media.session.g_2;

import com.jaltetec.organizer.SettingActivity;
import com.jaltetec.organizer.calendar.CalendarDataLoader;
import com.jaltetec.organizer.sync.InitialAllEventsWorker;

import app.organizer.OrganizerController;
import app.gms.connection.TypefaceBuilder;

public final class SettingDialogClickListener implements DialogInterface.OnClickListener {
    public final int which;
    public final SettingActivity activity;

    public SettingDialogClickListener(SettingActivity activity, int which) {
        this.which = which;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingActivity activity = this.activity;

        switch (this.which) {
            case 0:
                // Recorded first so that a later cancel goes back to this interval instead of an
                // older one.
                activity.lastInitialInterval = activity.currentInitialInterval;
                Application appContext = activity.getApplication();
                TypefaceBuilder callbackWrapper = new TypefaceBuilder(2);
                // The loader session starts only under the legacy access code; the worker below is
                // enqueued in both cases.
                if (OrganizerController.create(appContext).usesLegacyAccessCode()) {
                    new CalendarDataLoader(appContext, appContext, callbackWrapper, 0).startSession();
                }
                InitialAllEventsWorker.enqueue(activity, activity.currentInitialInterval, !activity.newIntervalLonger, true);
                break;
            default:
                g_2.D(activity, activity.lastInitialInterval);
                // Inflated again after the stored interval is reset.
                activity.preferenceFragment.inflatePreferences();
        }
    }
}
