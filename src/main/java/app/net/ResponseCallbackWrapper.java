/*
 * Wraps a result callback for an ApiClient request. On an error it builds a ParsedResponseConsumer
 * from the same six stored values. It then passes that consumer, the error and the original
 * callback to ApiClient.handleErrorAndRetry.
 */
package app.net;

import app.http.ResponseListener;
import app.http.ResultCallback;

import com.android.volley.VolleyError;

public final class ResponseCallbackWrapper implements ResultCallback {
    public final ApiClient repository;
    public final ResultCallback callback;
    public final Class responseType;
    public final ResponseListener errorCallback;
    public final boolean useCache;
    public final int requestCode;

    /**
     * Argument i becomes requestCode and z becomes useCache. Every value is stored unchanged for
     * the error path.
     */
    public ResponseCallbackWrapper(int i, ApiClient repository, Class cls, ResultCallback resultCallback, ResponseListener errorCallback, boolean z) {
        this.repository = repository;
        this.callback = resultCallback;
        this.responseType = cls;
        this.errorCallback = errorCallback;
        this.useCache = z;
        this.requestCode = i;
    }

    @Override
    public final void onErrorResponse(VolleyError httpException) {
        int n = this.requestCode;
        ApiClient apiClient = this.repository;
        Class type = this.responseType;
        ResultCallback callback = this.callback;
        ResponseListener errorCallback = this.errorCallback;
        boolean useCache = this.useCache;

        // A new consumer is built for each error, so repeated errors never share one.
        ParsedResponseConsumer parsedResponseConsumer = new ParsedResponseConsumer(n, apiClient, type, callback, errorCallback, useCache);
        ApiClient.handleErrorAndRetry(httpException, callback, parsedResponseConsumer);
    }
}
