/*
 * Builds server URLs for one record kind, chosen by type, and starts the request that fetches a
 * record's complete info. Kind 0 sends a POST to the instance service with an occurrence model
 * built from the event. Every other kind sends a GET keyed by the event's encGuid. Both requests
 * go through the shared ApiClient and pass the two handlers unchanged.
 */
package app.jalreto;

import android.content.Context;


import com.jaltetec.didgah.common.version.ServerConfig;
import com.jaltetec.organizer.jalreto.model.JalretoCompleteInfoModel;
import com.jaltetec.organizer.jalreto.model.OccurrenceInfoModel;

import constants.AppConstants;
import app.net.ApiClient;
import app.net.NetworkHandler;

import java.io.Serializable;

public class JalretoEndpoints implements Serializable
{
    /**
     * Only 0 is treated differently; any other value takes the default branch.
     */
    public final int type;

    public JalretoEndpoints(final int type)
    {
        this.type = type;
    }

    /**
     * The result is parsed as JalretoCompleteInfoModel and handed to the handlers. Nothing is
     * returned here.
     */
    public void fetchCompleteInfo(final Context context, final Jalreto event2, final NetworkHandler networkHandler, final NetworkHandler networkHandler2)
    {
        switch (this.type)
        {
            case 0:
            {
                final int version = AppConstants.version;
                final String url = ServerConfig.organizerUrl + "/InstanceJalreto/InstanceJalreto/GetOrDefaultJalretoCompleteInfo";
                // The instance lookup sends the occurrence described by the event in the request
                // body rather than in the URL.
                final OccurrenceInfoModel model = new OccurrenceInfoModel(event2);
                ApiClient.getInstance(context).post(url, model, JalretoCompleteInfoModel.class, networkHandler, networkHandler2);
                break;
            }
            default:
            {
                final String encGuid = event2.encGuid;
                final int version = AppConstants.version;
                // encGuid is appended as it is, without URL encoding, so it must already be safe
                // for a query string; a null encGuid becomes the text "null".
                final String url = ServerConfig.organizerUrl + "/Jalreto/Jalreto/GetJalretoCompleteInfo?encJalretoGuid=" + encGuid;
                ApiClient.getInstance(context).get(url, JalretoCompleteInfoModel.class, networkHandler, networkHandler2);
                break;
            }
        }
    }

    /**
     * Both branches build the same path, so type has no effect on this URL.
     */
    public String acceptUrl()
    {
        switch (this.type)
        {
            case 0:
            {
                final int version = AppConstants.version;
                return ServerConfig.organizerUrl + "/Jalreto/Jalreto/Accept";
            }
            default:
            {
                final int version = AppConstants.version;
                return ServerConfig.organizerUrl + "/Jalreto/Jalreto/Accept";
            }
        }
    }

    /**
     * As with acceptUrl, both branches give the same Decline path.
     */
    public String declineUrl()
    {
        switch (this.type)
        {
            case 0:
            {
                final int version = AppConstants.version;
                return ServerConfig.organizerUrl + "/Jalreto/Jalreto/Decline";
            }
            default:
            {
                final int version = AppConstants.version;
                return ServerConfig.organizerUrl + "/Jalreto/Jalreto/Decline";
            }
        }
    }

    /**
     * Both branches give the same Tentative path.
     */
    public String tentativeUrl()
    {
        switch (this.type)
        {
            case 0:
            {
                final int version = AppConstants.version;
                return ServerConfig.organizerUrl + "/Jalreto/Jalreto/Tentative";
            }
            default:
            {
                final int version = AppConstants.version;
                return ServerConfig.organizerUrl + "/Jalreto/Jalreto/Tentative";
            }
        }
    }
}
