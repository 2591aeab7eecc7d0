/*
 * Sends the headers of locally cached data to the server for validation and reports the outcome
 * through onCacheHeadersValidated with the stored callback id. h builds the request body from the
 * keys of cachedHeaders and posts it, passing this object for both callback parameters. onResult
 * takes the server's array of header names, lets ClientCachedData clear the matching caches, and
 * forwards the list it returns; i handles a failed request.
 */
package app.cache;

import android.app.Application;

import app.net.ApiClient;
import app.net.NetworkHandler;
import app.galrador.Logger2;
import app.task.TaskException;

import com.jaltetec.didgah.common.preferences.ClientCacheDataHeader;
import com.jaltetec.didgah.common.preferences.ClientCachedData;
import com.jaltetec.didgah.common.version.ServerConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class CacheValidationRequest extends NetworkHandler
{
    public final Application application;
    public final CacheListener   listener;
    public final HashMap cachedHeaders;
    public final int  callbackId;
    public final boolean clearStorage;
    public final String[] headerNames;

    /**
     * The first Application goes only to the superclass; the second is the one used for posting,
     * clearing caches and listener calls.
     */
    public CacheValidationRequest(Application application, Application application1, CacheListener listener, HashMap cachedHeaders, int callbackId, boolean clearStorage, String[] headerNames) {
        super(application);
        this.application = application1;
        this.listener = listener;
        this.cachedHeaders = cachedHeaders;
        this.callbackId = callbackId;
        this.clearStorage = clearStorage;
        this.headerNames = headerNames;
    }

    @Override
    public final void onResult(Object result) {
        // h posts with String[].class as the expected type, which is why the result is cast to
        // that type.
        String[] cacheHeaderNames = (String[]) result;
        List cleanedServerCacheHeaderNames = ClientCachedData.clearMatchingCaches(application, listener, cachedHeaders, cacheHeaderNames);
        listener.onCacheHeadersValidated(callbackId, cleanedServerCacheHeaderNames);
    }

    @Override
    public final void h() {
        String kernelUrl = ServerConfig.kernelUrl;
        String url = ServerConfig.serverUrl + "/mobile/Validator/ValidateCachedData";
        ArrayList<Object> cacheModels = new ArrayList<>();
        // Only the keys of cachedHeaders are sent, each turned into its model; the map values are
        // not read here.
        for (ClientCacheDataHeader header : (Set<ClientCacheDataHeader>) cachedHeaders.keySet()) {
            cacheModels.add(header.getModel());
        }

        ApiClient.getInstance(application)
                 .post(url, cacheModels, String[].class, this, this);
    }

    @Override
    public final void i(Exception exception) {
        Logger2.getInstance()
               .logError("ClientCachedData.validateCache()", new TaskException(exception, -1));
        // The error is logged with code -1 first. With clearStorage set, every cache named in
        // headerNames is cleared and reported as invalidated; otherwise null is reported, which
        // CacheHeaderValidationListener treats as all data still valid.
        if (clearStorage) {
            ClientCachedData.clearCaches(application, listener, headerNames);
            listener.onCacheHeadersValidated(callbackId, Arrays.asList(headerNames));
        } else {
            listener.onCacheHeadersValidated(callbackId, null);
        }
    }
}
