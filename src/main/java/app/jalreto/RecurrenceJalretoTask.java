package app.jalreto;

import android.content.Context;

import app.config.AppConfig;
import app.net.ApiClient;
import app.net.NetworkHandler;

import com.jaltetec.didgah.common.version.ServerConfig;
import com.jaltetec.organizer.jalreto.model.JalretoCompleteInfoModel;

/**
 * Endpoints for recurring forgathers. type is kept by JalretoEndpoints, and JalretoActionTask
 * reads it to pick the absence URL, where 0 selects the instance path.
 */
public final class RecurrenceJalretoTask extends JalretoEndpoints
{

    public RecurrenceJalretoTask(int type)
    {
        super(type);
    }

    @Override
    public final String acceptUrl()
    {
        int apiVersion = AppConfig.apiVersion;
        return ServerConfig.organizerServiceUrl + "/RecurrenceJalreto/RecurrenceJalreto/Accept";
    }

    @Override
    public final String declineUrl()
    {
        int apiVersion = AppConfig.apiVersion;
        return ServerConfig.organizerServiceUrl + "/RecurrenceJalreto/RecurrenceJalreto/Decline";
    }

    @Override
    public final String tentativeUrl()
    {
        int apiVersion = AppConfig.apiVersion;
        return ServerConfig.organizerServiceUrl + "/RecurrenceJalreto/RecurrenceJalreto/Tentative";
    }


    /**
     * Fetched with GET, unlike the POST requests in the task classes. The guid goes as the
     * encRecurrenceJalretoGuid query value, and responseHandler and errorHandler may be the same
     * object.
     */
    @Override
    public final void fetchCompleteInfo(Context context, Jalreto jalreto, NetworkHandler responseHandler, NetworkHandler errorHandler)
    {
        String guid = jalreto.encGuid;
        int apiVersion = AppConfig.apiVersion;
        String getJalretoCompleteInfoUrl = ServerConfig.organizerServiceUrl + "/RecurrenceJalreto/RecurrenceJalreto/GetRecurrenceJalretoCompleteInfo?encRecurrenceJalretoGuid=" + guid;
        ApiClient.getInstance(context)
                .get(getJalretoCompleteInfoUrl, JalretoCompleteInfoModel.class, responseHandler, errorHandler);
    }
}
