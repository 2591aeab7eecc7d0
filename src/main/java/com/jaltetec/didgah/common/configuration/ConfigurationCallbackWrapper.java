/*
 * Configuration's static requests take such a listener, so a caller subclasses it and overrides
 * just the outcomes it waits for; each body here is empty.
 */
package com.jaltetec.didgah.common.configuration;

import app.task.TaskException;

import java.util.List;

/**
 * A configuration listener that ignores every outcome it does not override.
 */
public abstract class ConfigurationCallbackWrapper implements Configuration.ConfigurationCallback {

    @Override
    public void onConfigurationFetched(int operation, Configuration configuration) {
    }

    /**
     * Left empty, a failed request reaches no one, so a fetch with no override here ends silently.
     */
    @Override
    public void onExceptionOccurred(int operation, TaskException exception) {
    }

    @Override
    public void onStandardRequestSent(int operation) {
    }

    @Override
    public void onUserTrialRegistered(int operation, boolean success) {
    }

    @Override
    public void onReConfigurationDone(int operation) {
    }

    @Override
    public void onStaffGroupsFetched(int operation, List staffGroups) {
    }
}
