/*
 * A Volley request whose reply always reaches a NetworkHandler as decoded text. The ApiClient
 * constructors fix mode: mode 0 uses method code 0, and mode 1 uses method code 1 with no body.
 * Both modes take headers from the owning ApiClient, and parseNetworkResponse logs through
 * ApiClient before decoding.
 */
package app.net;

import app.http.BaseRequest;
import app.http.ResultCallback;
import app.worker.WorkerDispatcher;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public final class StringRequest extends BaseRequest {

    public final NetworkHandler listener;
    public final Object lock = new Object();
    public int mode;
    public ApiClient owner;

    public StringRequest(int method, String url, NetworkHandler callback, ResultCallback errorCallback) {
        super(method, url, errorCallback);
        listener = callback;
    }

    /**
     * The ConfigurationHandler goes where a NetworkHandler is expected, so it must be one.
     */
    public StringRequest(ApiClient owner,String url, com.jaltetec.didgah.common.configuration.ConfigurationHandler callback, WorkerDispatcher errorCallback) {
        this(0, url, callback, errorCallback);
        mode = 0;
        this.owner = owner;
    }

    public StringRequest(ApiClient owner,String url, NetworkHandler callback, WorkerDispatcher errorCallback) {
        this(1, url, callback, errorCallback);
        mode = 1;
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        String text = (String) response;
        NetworkHandler handler;
        // listener is read under lock before the call; a null listener drops the text.
        synchronized (lock) {
            handler = listener;
        }
        if (handler != null) {
            handler.onResponse(text);
        }
    }

    @Override
    public byte[] getBody()  {
        switch (mode) {
            case 1:
                return null;
            default:
                return super.getBody();
        }
    }

    /**
     * Needs owner, which only the two ApiClient constructors set; both modes build headers with
     * false.
     */
    @Override
    public final Map getHeaders()  {
        switch (mode) {
            case 0:
                return owner.buildHeaders(false);
            default:
                return owner.buildHeaders(false);
        }
    }

    @Override
    public final Response parseNetworkResponse(NetworkResponse response) {
        switch (mode) {
            case 0:
                ApiClient.logResponse(response);
                return parseResponse(response);
            default:
                String t = new String(response.data);
                // An empty 200 body is rebuilt from empty bytes, keeping status, headers and
                // notModified, before logging.
                if (response.statusCode == 200 && t.isEmpty()) {
                    response = new NetworkResponse(response.statusCode, "".getBytes(), response.headers, response.notModified);
                }
                ApiClient.logResponse(response);
                return parseResponse(response);
        }
    }

    /**
     * Never returns an error: an unsupported header charset falls back to the platform default,
     * and charsetName ends up holding the decoded body.
     */
    public final Response parseResponse(NetworkResponse response) {
        byte[] data = response.data;
        String charsetName;
        try {
            charsetName = new String(data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            charsetName = new String(data);
        }
        Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
        return Response.success(charsetName, cacheEntry);
    }
}
