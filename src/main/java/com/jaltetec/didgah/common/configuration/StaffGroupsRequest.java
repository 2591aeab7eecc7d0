/*
 * Fetches the staff groups from the server's common configuration endpoint and reports them
 * through a Configuration.ConfigurationCallback. h() issues a GET through ApiClient and passes
 * this handler twice as the listener arguments. onResult then turns the ClientCachedDataModel into
 * cached data, stores its header and hands the data list on. i() wraps failures into a
 * TaskException. Every callback carries the requestId given at construction, so one caller can
 * tell several requests apart.
 */
package com.jaltetec.didgah.common.configuration;

import android.app.Application;

import app.net.ApiClient;
import app.net.NetworkHandler;
import app.task.TaskException;

import com.jaltetec.didgah.common.preferences.ClientCachedData;
import com.jaltetec.didgah.common.preferences.model.ClientCachedDataModel;
import com.jaltetec.didgah.common.version.ServerConfig;

import provider.ContentContract;

import java.util.List;

public final class StaffGroupsRequest extends NetworkHandler
{
    public final int requestId;
    public final Configuration.ConfigurationCallback callback;
    public final Application application;

    /**
     * The first argument goes only to the NetworkHandler superclass; the second is kept for the
     * ApiClient call and for writing the header.
     */
    public StaffGroupsRequest(Application context, Application application, Configuration.ConfigurationCallback callback, int requestId)
    {
        super(context);
        this.application = application;
        this.callback = callback;
        this.requestId = requestId;
    }

    @Override
    public final void h()
    {
        String path = String.format("%s/Configuration/Configuration/staffGroups", ServerConfig.commonUrl);
        ApiClient.getInstance(application).get(path, ClientCachedDataModel.class, this, this);
    }

    @Override
    public final void onResult(Object result)
    {
        final ClientCachedDataModel model = (ClientCachedDataModel) result;

        if (model != null)
        {
            final ClientCachedData c = StaffGroup.getClientCachedData(model);
            // The header is written before the callback runs, so a listener that reads
            // "header_key_staff_groups" already sees the new value.
            ContentContract.putString(application, "header_key_staff_groups", c.header);
            callback.onStaffGroupsFetched(requestId, (List) c.data);
        }
        else
        {
            // An empty response still reaches the caller, with a null list that it must handle.
            callback.onStaffGroupsFetched(requestId, null);
        }
    }

    @Override
    public final void i(Exception error)
    {
        final TaskException exception = new TaskException(error, -1);
        callback.onExceptionOccurred(requestId, exception);
    }
}
