package json;

/**
 * A JSON text is malformed or does not fit the class it is read as.
 */
public class JsonFormatException extends JsonException {

    public JsonFormatException(Throwable cause) {
        super(cause);
    }
}
