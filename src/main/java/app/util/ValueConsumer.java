package app.util;

/**
 * Receives one value, e.g. a response body.
 */
public interface ValueConsumer {

    void accept(Object value);
}
