/*
 * A Volley request that sends an optional JSON body and turns the reply into either a deserialized
 * model object or raw text. The constructors differ in the method code given to BaseRequest,
 * whether toJson fills body, and which success handler is set. clazz decides the parse path in
 * parseResponse, and onResponse then picks the handler: a String goes to responseListener when one
 * exists, anything else to listener.
 */
package app.net;

import app.http.BaseRequest;
import app.http.ResultCallback;
import app.http.SuccessCallback;
import json.JsonDeserializer;
import json.JsonException;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class JsonRequest extends BaseRequest {

    public final Class clazz;
    public final HashMap headers;
    public final SuccessCallback listener;
    public String body;
    public final int mode;
    public NetworkHandler responseListener;
    public final JsonDeserializer gson;

    // Passes method code 0 and leaves body null; t only sets mode, which parsing does not act on.
    public JsonRequest(String url, Class model, HashMap headers, SuccessCallback callback, ResultCallback errorCallback, int t) {
        super(0, url, errorCallback);
        mode = t;
        clazz = model;
        this.headers = headers;
        listener = callback;

        gson = new JsonDeserializer();
    }

    // Passes method code 1 with t serialized as the body; mode is fixed at 0.
    public JsonRequest(String url, Object t, Class clazz, HashMap headers, SuccessCallback callback, ResultCallback errorCallback) {
        super(1, url, errorCallback);
        mode = 0;
        this.clazz = clazz;
        this.headers = headers;
        listener = callback;

        gson = new JsonDeserializer();
        body = gson.toJson(t);
    }

    // Text variant: clazz is null, so replies stay Strings and reach responseListener, while
    // listener stays null.
    public JsonRequest(String url, Object t, HashMap headers, NetworkHandler callback, ResponseDispatcher errorListener) {
        super(1, url, errorListener);
        mode = 3;
        clazz = null;
        this.headers = headers;
        responseListener = callback;
        listener = null;

        gson = new JsonDeserializer();
        body = gson.toJson(t);
    }

    @Override
    public final void onResponse(Object response) {
        // With neither handler set the reply is dropped.
        if ((response instanceof String) && (responseListener != null)) {
            responseListener.onResponse((String) response);
        } else if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public final byte[] getBody() {
        // Null after the first constructor; otherwise the JSON text as UTF-8 bytes, matching the
        // charset declared in getBodyContentType.
        if (body == null) return null;

        return body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public final String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public final Map getHeaders() {
        // Null headers become an empty immutable map rather than null.
        return headers != null ? headers : Collections.EMPTY_MAP;
    }

    @Override
    public final Response parseNetworkResponse(NetworkResponse response) {
        // Every mode logs and then parses the same way.
        switch (mode) {
            case 0:
                ApiClient.logResponse(response);
                return parseResponse(response);
            case 1:
                ApiClient.logResponse(response);
                return parseResponse(response);
            case 2:
                ApiClient.logResponse(response);
                return parseResponse(response);
            default:
                ApiClient.logResponse(response);
                return parseResponse(response);
        }
    }

    public final Response parseResponse(NetworkResponse response) {
        Map headers = response.headers;
        byte[] data = response.data;
        Response result;
        // With a model class the reply is decoded with the Content-Type charset and deserialized;
        // an unknown charset or bad JSON becomes a ParseError response, which Volley routes to the
        // error callback.
        if (clazz != null) {
            try {
                String json = new String(data, HttpHeaderParser.parseCharset(headers));
                Object parsed = gson.fromJson(clazz, json);
                // Cache metadata comes from the response headers.
                Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                result = Response.success(parsed, cacheEntry);
            } catch (UnsupportedEncodingException | JsonException e) {
                ParseError parseError = new ParseError(e);
                result = Response.error(parseError);
            }
        } else {
            String t;
            try {
                t = new String(data, HttpHeaderParser.parseCharset(headers));
            } catch (UnsupportedEncodingException e) {
                // Without a model class an unknown charset falls back to the platform default, so
                // this path always returns success.
                t = new String(data);
            }
            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            result = Response.success(t, cacheEntry);
        }
        return result;
    }
}
