package app.http;

/**
 * Receives both the response and the error of a request.
 */
public interface ResponseListener extends SuccessCallback, ResultCallback {
}
