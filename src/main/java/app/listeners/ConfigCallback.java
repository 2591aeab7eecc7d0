/*
 * Receives the result of a configuration fetch for the main activity. On success it stores the
 * configuration and reloads holidays into activity.calendars. It then loads and applies access
 * results, reloads calendars only when calendarsChanged is set, and finally calls onAppReady. On
 * failure it applies HAS_NOT_ACCESS and passes the exception to the activity's listener registry.
 */
package app.listeners;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.configuration.ConfigurationCallbackWrapper;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.calendar.HolidayHelper;

import configuration.ConfigurationData;
import app.util.ActivityUtils;

import app.task.TaskException;

public final class ConfigCallback extends ConfigurationCallbackWrapper {
    public final MainActivity activity;

    public ConfigCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigurationFetched(int operation, Configuration configuration) {
        // The cast expects a ConfigurationData; any other Configuration subclass throws
        // ClassCastException here.
        ConfigurationData config = (ConfigurationData) configuration;
        activity.configuration = config;
        activity.calendars = HolidayHelper.loadHolidays(activity);

        // Must run before meetingAccess is read on the next line.
        activity.loadAccessResults();
        ActivityUtils.applyAccessResult(activity, activity.meetingAccess);

        if (activity.calendarsChanged)
            activity.loadCalendars();

        activity.onAppReady();
    }

    @Override
    public void onExceptionOccurred(int operation, TaskException ex) {
        ActivityUtils.applyAccessResult(activity, Configuration.AccessResult.HAS_NOT_ACCESS);
        activity.listenerRegistry.handleException(activity, ex, "MainActivitygetConfiguration()");
    }
}
