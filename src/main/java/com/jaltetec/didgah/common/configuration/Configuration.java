package com.jaltetec.didgah.common.configuration;

import android.app.Activity;
import android.app.Application;

import account.SubscriptionType;
import app.task.TaskException;
import config.ClientConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The user's server configuration: for each module whose access codes were read, the commands the
 * user may run and the subscription each one needs. A module whose access codes were not
 * requested (servers before access codes) allows every command.
 */
public class Configuration implements Serializable {

    public enum AccessResult {
        HAS_NOT_ACCESS,
        HAS_NOT_SUBSCRIPTION,
        HAS_FULL_ACCESS;

        public static boolean hasAccess(AccessResult result) {
            return result == HAS_FULL_ACCESS;
        }
    }

    /**
     * Receives the outcome of the configuration requests, each tagged with the caller's operation.
     */
    public interface ConfigurationCallback {

        void onConfigurationFetched(int operation, Configuration configuration);

        void onExceptionOccurred(int operation, TaskException exception);

        void onStandardRequestSent(int operation);

        void onUserTrialRegistered(int operation, boolean success);

        void onReConfigurationDone(int operation);

        void onStaffGroupsFetched(int operation, List staffGroups);
    }

    /**
     * Keyed by the module's name, so the module may be named by any of the module enums.
     */
    public final HashMap<String, ArrayList<MobileCommand>> commands;
    public FileTypeValidationInfo fileTypeValidationInfo;

    public Configuration() {
        this.commands = new HashMap<>();
    }

    public Configuration(Configuration configuration) {
        this.commands = configuration.commands;
        this.fileTypeValidationInfo = configuration.fileTypeValidationInfo;
    }

    /**
     * A command the server does not list for the module gives HAS_NOT_ACCESS; one that needs a
     * higher subscription than the user's gives HAS_NOT_SUBSCRIPTION.
     */
    public AccessResult checkSubscriptionType(Enum module, SubscriptionType subscriptionType, Command command) {
        ArrayList<MobileCommand> moduleCommands = commands.get(module.name());
        if (moduleCommands == null) {
            return AccessResult.HAS_FULL_ACCESS;
        }
        SubscriptionType userType = subscriptionType == null ? SubscriptionType.BASE : subscriptionType;
        for (MobileCommand mobileCommand : moduleCommands) {
            if (command.getCommandName().equalsIgnoreCase(mobileCommand.key)) {
                return mobileCommand.subscriptionType.ordinal() > userType.ordinal()
                        ? AccessResult.HAS_NOT_SUBSCRIPTION
                        : AccessResult.HAS_FULL_ACCESS;
            }
        }
        return AccessResult.HAS_NOT_ACCESS;
    }

    /**
     * Reads the access codes of each request in turn, then hands the configuration to callback.
     * Without requests the configuration has no access codes.
     */
    public static void getConfiguration(int operation, Activity activity, Application application, ConfigurationCallback callback, AccessCode.AccessCodeRequest[] requests) {
        Configuration configuration = new Configuration();
        if (requests == null || requests.length == 0) {
            callback.onConfigurationFetched(operation, configuration);
            return;
        }
        new ConfigurationHandler(activity, application, 0, operation, callback, configuration, requests, 0).startSession();
    }

    /**
     * Asks the server to register a trial of the standard subscription for the app; the server's
     * answer goes to callback.onUserTrialRegistered.
     */
    public static void registerUserTrial(int operation, Activity activity, ConfigurationCallback callback, ClientConfig clientConfig) {
        new ConfigurationHandler(activity, activity.getApplication(), 1, operation, callback, clientConfig, null, 0).startSession();
    }

    /**
     * Sends the user's request for the standard version; callback.onStandardRequestSent follows.
     */
    public static void sendStandardVersionRequest(int operation, Activity activity, ConfigurationCallback callback) {
        new ConfigurationHandler(activity, activity.getApplication(), 2, operation, callback, null, null, 0).startSession();
    }

    /**
     * The configuration is not kept between starts, so reconfiguring needs no request: the
     * callback clears the local data and restarts, which reads the configuration again.
     */
    public static void reConfiguration(int operation, Activity activity, ConfigurationCallback callback) {
        callback.onReConfigurationDone(operation);
    }
}
