/*
 * Volley error callback that hands each VolleyError, the success handler and a
 * TaggedResponseConsumer to ApiClient.processResponse.
 */
package app.net;

import app.http.ResultCallback;

import com.android.volley.VolleyError;

public final class ResponseDispatcher implements ResultCallback {

    public final ApiClient owner;
    public final NetworkHandler listener;
    public final Object tag;
    public final NetworkHandler errorListener;

    public ResponseDispatcher(NetworkHandler listener, NetworkHandler errorListener,
                              ApiClient owner, Object tag) {
        this.owner = owner;
        this.listener = listener;
        this.tag = tag;
        this.errorListener = errorListener;
    }

    @Override
    public final void onErrorResponse(VolleyError exception) {
        // Whatever body processResponse gives the consumer reaches ApiClient.deliverTagged
        // together with the tag and both handlers.
        ApiClient.processResponse(exception, listener,
                new TaggedResponseConsumer(
                        errorListener,
                        listener,
                        owner,
                        tag
                ));
    }
}
