/*
 * Captures a response class, success and error callbacks, a cache flag and a method code, and on
 * accept passes the body along with them to ApiClient.deliverParsed.
 */
package app.net;

import app.http.ResultCallback;
import app.http.SuccessCallback;
import app.util.ValueConsumer;

public final class ParsedResponseConsumer implements ValueConsumer {

    public final ApiClient owner;
    public final Class clazz;
    public final SuccessCallback listener;
    public final ResultCallback errorListener;
    public final boolean shouldCache;
    public final int method;

    public ParsedResponseConsumer(int method, ApiClient owner, Class clazz,
                                  ResultCallback errorListener, SuccessCallback listener, boolean shouldCache) {
        this.owner = owner;
        this.clazz = clazz;
        this.listener = listener;
        this.errorListener = errorListener;
        this.shouldCache = shouldCache;
        this.method = method;
    }

    @Override
    public final void accept(Object body) {
        // The body must be a String; anything else throws ClassCastException.
        owner.deliverParsed((String) body, clazz, listener, errorListener, shouldCache, method);
    }
}
