package app.http;

import com.android.volley.Response;

/**
 * Volley's error listener under the app's name.
 */
public interface ResultCallback extends Response.ErrorListener {
}
