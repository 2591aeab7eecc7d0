/*
 * Configuration's static methods build one handler and call startSession; h sends the request
 * picked by kind, onResult handles the reply and i the failure. For kind 0 each finished or
 * skipped request builds a new handler for index + 1 that shares the same payload Configuration
 * and requests array, so the access codes of all modules collect in one object before
 * onConfigurationFetched. onError routes failures of the text request back into the handler's own
 * error path.
 */
package com.jaltetec.didgah.common.configuration;

import android.app.Application;
import android.content.Context;

import app.net.ApiClient;
import app.net.NetworkHandler;
import app.task.TaskException;
import config.ClientConfig;
import json.JsonDeserializer;

import com.android.volley.VolleyError;
import com.jaltetec.didgah.common.configuration.model.MobileCommandModel;
import com.jaltetec.didgah.common.preferences.model.ClientCachedDataModel;
import com.jaltetec.didgah.common.version.ServerConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One configuration request, chosen by kind. 0 reads the access codes of requests[index] into the
 * configuration in payload and goes on with the next request; 1 registers a trial for the
 * ClientConfig in payload; 2 sends the standard version request.
 */
public final class ConfigurationHandler extends NetworkHandler implements ConfigurationCallback {
    public final Application application;
    public final int kind;
    public final int operation;
    public final Configuration.ConfigurationCallback callback;
    /**
     * Its type follows kind: the Configuration being filled for 0, the ClientConfig for 1, null
     * for 2; the casts below rely on that.
     */
    public final Object payload;
    public final AccessCode.AccessCodeRequest[] requests;
    public final int index;

    public ConfigurationHandler(Context context, Application application, int kind, int operation, Configuration.ConfigurationCallback callback, Object payload, AccessCode.AccessCodeRequest[] requests, int index) {
        super(context);
        this.application = application;
        this.kind = kind;
        this.operation = operation;
        this.callback = callback;
        this.payload = payload;
        this.requests = requests;
        this.index = index;
    }

    /**
     * Reads requests[index], so it holds only for kind 0, where requests is set.
     */
    public String getUrl() {
        return requests[index].url;
    }

    @Override
    public final void h() {
        ApiClient client = ApiClient.getInstance(application);
        switch (kind) {
            case 0:
                client.getConfiguration(this);
                return;
            case 1: {
                HashMap body = new HashMap();
                body.put("ClientConfig", ((ClientConfig) payload).name());
                client.post(ServerConfig.commonUrl + "/Configuration/Configuration/RegisterUserTrial", body, Boolean.class, this, this);
                return;
            }
            // Every kind other than 0 and 1 lands here.
            default:
                client.postForString(ServerConfig.commonUrl + "/Configuration/Configuration/SendStandardVersionRequest", new HashMap(), this, this);
        }
    }

    @Override
    public final void onResult(Object result) {
        switch (kind) {
            case 0: {
                Configuration configuration = (Configuration) payload;
                // The reply text is parsed as the cached-data envelope; Data is turned back into a
                // tree and read as a MobileCommandModel array, each exchanged for a MobileCommand.
                ClientCachedDataModel model = (ClientCachedDataModel) new JsonDeserializer().fromJson(ClientCachedDataModel.class, (String) result);
                ArrayList<MobileCommand> commands = new ArrayList<>();
                // A null envelope or Data still stores an empty list, which makes
                // checkSubscriptionType deny every command of that module, unlike a module never
                // stored, which allows all.
                if (model != null && model.Data != null) {
                    JsonDeserializer deserializer = new JsonDeserializer();
                    for (MobileCommandModel commandModel : (MobileCommandModel[]) deserializer.fromTree(MobileCommandModel[].class, deserializer.toTree(model.Data))) {
                        commands.add(commandModel.exchange());
                    }
                }
                configuration.commands.put(requests[index].module.name(), commands);
                fetchNext();
                return;
            }
            case 1:
                // Only Boolean.TRUE counts as success; null or any other reply gives false.
                callback.onUserTrialRegistered(operation, Boolean.TRUE.equals(result));
                return;
            default:
                callback.onStandardRequestSent(operation);
        }
    }

    @Override
    public final void i(Exception exception) {
        // A request that is not required is skipped, and the fetch goes on with the next one.
        if (kind == 0 && !requests[index].required) {
            fetchNext();
            return;
        }
        // A required access-code failure, or any failure of kinds 1 and 2, stops here, so
        // onConfigurationFetched never follows.
        callback.onExceptionOccurred(operation, new TaskException(exception, -1));
    }

    /** Goes on with the next access-code request, or hands on the configuration after the last. */
    private void fetchNext() {
        // With three requests, handlers run at index 0, 1 and 2; the third finds 3 < 3 false and
        // hands on the configuration.
        if (index + 1 < requests.length) {
            new ConfigurationHandler((Context) this.p_3, application, 0, operation, callback, payload, requests, index + 1).startSession();
        } else {
            callback.onConfigurationFetched(operation, (Configuration) payload);
        }
    }

    /**
     * A failure of the text request goes through the handler's error handling.
     */
    @Override
    public final void onError(Exception exception) {
        if (exception instanceof VolleyError) {
            this.onErrorResponse((VolleyError) exception);
        } else {
            this.onFailure(exception);
        }
    }
}
