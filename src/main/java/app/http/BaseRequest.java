package app.http;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * The app's requests on Volley's Request: Volley's delivery hook is handed on to onResponse.
 */
public abstract class BaseRequest extends Request<Object> {

    public BaseRequest(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    /** Sent as a PUT instead of the method it was built with (ApiClient.putJson). */
    public boolean put;

    public abstract void onResponse(Object response);

    @Override
    public int getMethod() {
        return put ? Method.PUT : super.getMethod();
    }

    @Override
    protected final void deliverResponse(Object response) {
        onResponse(response);
    }

    /**
     * No body by default, as in Volley when a request has no form parameters.
     */
    @Override
    public byte[] getBody() {
        return null;
    }
}
