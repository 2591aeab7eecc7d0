package json;

/**
 * A JSON text could not be read or written.
 */
public class JsonException extends RuntimeException {

    public JsonException(Throwable cause) {
        super(cause);
    }
}
