/*
 * Wraps a Configuration.ConfigurationCallback so that a fetched configuration reaches it already
 * passed through OrganizerController.createAccessController. The other five callbacks keep their
 * operation codes and arguments.
 */
package configuration;

import app.organizer.OrganizerController;
import app.task.TaskException;

import com.jaltetec.didgah.common.configuration.Configuration;

import java.util.List;

/**
 * Hands a fetched configuration to the listener as the organizer controller's reading of it;
 * every other outcome goes to the listener as it is.
 */
public final class ConfigurationCallback implements Configuration.ConfigurationCallback {
    public final OrganizerController controller;
    /**
     * The wrapped callback; every method here ends in one call to it.
     */
    public final Configuration.ConfigurationCallback listener;

    public ConfigurationCallback(OrganizerController controller, Configuration.ConfigurationCallback listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onConfigurationFetched(int operation, Configuration configuration) {
        // A null configuration stays null, so createAccessController is only called with a fetched
        // one.
        listener.onConfigurationFetched(operation, configuration == null ? null : controller.createAccessController(configuration));
    }

    @Override
    public void onExceptionOccurred(int operation, TaskException exception) {
        listener.onExceptionOccurred(operation, exception);
    }

    @Override
    public void onStandardRequestSent(int operation) {
        listener.onStandardRequestSent(operation);
    }

    @Override
    public void onUserTrialRegistered(int operation, boolean success) {
        listener.onUserTrialRegistered(operation, success);
    }

    @Override
    public void onReConfigurationDone(int operation) {
        listener.onReConfigurationDone(operation);
    }

    @Override
    public void onStaffGroupsFetched(int operation, List staffGroups) {
        listener.onStaffGroupsFetched(operation, staffGroups);
    }
}
