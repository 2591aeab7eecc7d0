package app.http;

import com.android.volley.Response;

/**
 * Volley's response listener under the app's name.
 */
public interface SuccessCallback extends Response.Listener<Object> {
}
