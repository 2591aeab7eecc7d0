/*
 * Captures two handlers, an ApiClient and a tag, and on accept forwards the String body with them
 * to deliverTagged.
 */
package app.net;

import app.util.ValueConsumer;

public final class TaggedResponseConsumer implements ValueConsumer {

    public final ApiClient owner;
    public final Object tag;
    public final NetworkHandler errorListener;
    public final NetworkHandler listener;

    public TaggedResponseConsumer(NetworkHandler errorListener, NetworkHandler listener,
                                  ApiClient owner, Object tag) {
        this.owner = owner;
        this.tag = tag;
        this.errorListener = errorListener;
        this.listener = listener;
    }

    @Override
    public final void accept(Object body) {
        // errorListener comes before listener, as in the constructor; a non-String body throws
        // ClassCastException.
        owner.deliverTagged((String) body, tag, errorListener, listener);
    }
}
