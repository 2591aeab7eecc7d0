/*
 * Wraps a failure from a background task or a Volley request into one exception. It carries an
 * error type, an HTTP status code, flags for access-denied, connection and certificate errors, and
 * a server error parsed from JSON. The message constructor tries to read the text itself as a
 * ServerError, and the exception constructor builds on it by copying fields from a wrapped
 * TaskException or by inspecting a VolleyError's cause and response. getMessage joins the status
 * code, the messages and the error type into one report.
 */
package app.task;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import json.JsonDeserializer;
import app.net.ApiClient;

import com.jaltetec.didgah.common.async.AsyncOperationException;

import java.nio.charset.StandardCharsets;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLException;

public final class TaskException extends Exception {

    public AsyncOperationException.ServerError serverError;
    public boolean isAccessDenied;
    public boolean isConnectionError;
    public boolean isCertificateError;
    public String certificateMessage;
    public final int errorType;
    public String message;
    public int statusCode;

    public TaskException(String message, int errorType) {
        super(message);
        this.message = message;
        this.errorType = errorType;

        try {
            // Parse failures are swallowed, so serverError stays null for text that is not JSON.
            serverError = (AsyncOperationException.ServerError) new JsonDeserializer().fromJson(
                    AsyncOperationException.ServerError.class,
                    this.message
            );
        } catch (Exception exception) {
        }
    }

    public TaskException(Exception exception, int errorType) {
        // The text passed on holds the wrapped message plus its full stack trace; for a wrapped
        // TaskException, that message already includes its own Error Code header.
        this(exception.getMessage() + "\n" + Log.getStackTraceString(exception), errorType);

        isConnectionError = exception instanceof NoConnectionError;

        // A wrapped TaskException's flags and parsed error are carried over as they are;
        // certificateMessage is not copied.
        if (exception instanceof TaskException) {
            TaskException taskException = (TaskException) exception;
            isAccessDenied = taskException.isAccessDenied;
            message = taskException.message;
            statusCode = taskException.statusCode;
            serverError = taskException.serverError;
            isCertificateError = taskException.isCertificateError;
            return;
        }

        if (!(exception instanceof VolleyError)) {
            return;
        }

        Throwable exception_cause = exception.getCause();

        if (exception_cause instanceof SSLException
                || exception_cause instanceof CertificateException
                || exception_cause instanceof javax.security.cert.CertificateException
                || exception_cause instanceof CertPathValidatorException) {

            isCertificateError = true;
            certificateMessage = exception_cause.getMessage();

            // Keep only the text after the exception class prefix
            if (certificateMessage != null) {

                try {
                    // Example: "javax.net.ssl.SSLHandshakeException: Chain validation failed"
                    // becomes "Chain validation failed", and text without a colon is kept whole.
                    int separatorIndex = certificateMessage.indexOf(":");
                    if (separatorIndex >= 0) {
                        certificateMessage = (certificateMessage.substring(separatorIndex + 1)).trim();
                    }
                } catch (Exception e) {
                }
            }
        }

        NetworkResponse httpResponse = ((VolleyError) exception).networkResponse;

        // A Volley error without a response stops here, with statusCode left at 0.
        if (httpResponse == null) {
            return;
        }

        statusCode = httpResponse.statusCode;

        // An access-denied status returns before the body is read, so message keeps the
        // stack-trace text.
        if (statusCode == ApiClient.accessDeniedStatusCode) {
            isAccessDenied = true;
            return;
        }

        try {

            // Otherwise the response body replaces message and is parsed as a ServerError; a parse
            // failure leaves serverError as it was.
            message = new String(httpResponse.data, StandardCharsets.UTF_8);

            serverError = (AsyncOperationException.ServerError) new JsonDeserializer().fromJson(
                    AsyncOperationException.ServerError.class,
                    message
            );

        } catch (Throwable throwable) {
        }
    }

    @Override
    public final String getMessage() {
        StringBuilder errorCodeStringBuilder = new StringBuilder();

        errorCodeStringBuilder.append("Error Code: ").append(statusCode);

        errorCodeStringBuilder.append("\n");

        String totalMessage = message != null ?
                super.getMessage() + "\n" + message : super.getMessage();

        errorCodeStringBuilder.append(totalMessage);

        String errorCode = errorCodeStringBuilder.toString();

        // Example: statusCode 404 and errorType 3 give "Error Code: 404", then the messages, then
        // "Exception type: 3"; a negative errorType leaves out the last line.
        if (errorType < 0) {
            return errorCode;
        }

        String exceptionType = "\nException type: " + errorType;
        return errorCode + exceptionType;
    }
}
