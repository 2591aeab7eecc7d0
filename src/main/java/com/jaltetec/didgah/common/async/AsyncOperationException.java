/*
 * Wraps a failed asynchronous operation as a checked exception that carries the HTTP status, the
 * raw body, a parsed server error and flags for auth and certificate failures. The string
 * constructors treat the text as a response body and try to read it as JSON into ServerError,
 * ignoring unknown fields and leaving serverError null if parsing fails. The exception
 * constructors build that text from the cause's message and stack trace. They then either copy the
 * fields of a nested instance of this class or pull the status, body and certificate details out
 * of a Volley error.
 */
package com.jaltetec.didgah.common.async;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.jaltetec.didgah.common.constants.ErrorCodes;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Serializable;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLException;

public class AsyncOperationException extends Exception {

    public int statusCode;
    public String responseBody;
    public boolean isAuthFailure;
    public boolean isVolleyError;
    public boolean isCertificateError;
    public String errorDescription;
    public ServerError serverError;
    public int exceptionType;

    /**
     * An exceptionType of -1 means no type; getMessage leaves out the type line for any negative
     * value.
     */
    public AsyncOperationException(String responseBody) {
        this(responseBody, -1);
    }

    public AsyncOperationException(Exception exception) {
        this(exception, -1);
    }

    public AsyncOperationException(String responseBody, int exceptionType) {
        super(responseBody);
        this.responseBody = responseBody;
        this.exceptionType = exceptionType;

        try {
            this.serverError = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false).readValue(this.responseBody, ServerError.class);
        } catch (Exception ignored) {
        }
    }

    public AsyncOperationException(Exception exception, int exceptionType) {
        this(exception.getMessage() + "\n" + Log.getStackTraceString(exception), exceptionType);

        this.isVolleyError = exception instanceof VolleyError;

        // If the exception is itself an AsyncOperationException
        if (exception instanceof AsyncOperationException) {
            // Re-wrapping keeps the inner status, flags and server error, and replaces the
            // stack-trace text with the inner body, so getMessage still shows the server response.
            this.isAuthFailure = ((AsyncOperationException) exception).isAuthFailure;
            this.responseBody = ((AsyncOperationException) exception).responseBody;
            this.statusCode = ((AsyncOperationException) exception).statusCode;
            this.serverError = ((AsyncOperationException) exception).serverError;
            this.isCertificateError = ((AsyncOperationException) exception).isCertificateError;
        } else {
            this.parseVolleyError(exception);
        }

    }

    private void parseVolleyError(Exception exception) {

        if (!(exception instanceof VolleyError))
            return;

        // Check for SSL and certificate errors
        Throwable cause = exception.getCause();
        // Certificate causes keep only the text after the first colon, so "X: anchor not found"
        // becomes "anchor not found"; a null message throws in indexOf, is caught, and leaves the
        // description null.
        if (cause instanceof SSLException
                || cause instanceof CertificateException
                || cause instanceof javax.security.cert.CertificateException
                || cause instanceof CertPathValidatorException) {
            this.isCertificateError = true;
            this.errorDescription = cause.getMessage();
            try {
                int indexOfColon = this.errorDescription.indexOf(":");
                if (indexOfColon >= 0)
                    this.errorDescription = this.errorDescription.substring(indexOfColon + 1).trim();
            } catch (Exception ignore) {
            }
        }

        // With no network response, statusCode stays 0 and responseBody keeps the
        // message-and-trace text.
        NetworkResponse networkResponse = ((VolleyError) exception).networkResponse;

        if (networkResponse == null) {
            return;
        }

        this.statusCode = networkResponse.statusCode;

        // An auth failure returns before the body is read, so responseBody and serverError keep
        // their earlier values.
        if (this.statusCode == ErrorCodes.AUTH_FAILURE_STATUS) {
            this.isAuthFailure = true;
            return;
        }

        try {

            // A throw while decoding leaves responseBody unchanged; a throw while parsing keeps
            // the new body, but serverError stays as the constructor set it.
            this.responseBody = new String(networkResponse.data, 0, networkResponse.data.length, "UTF-8");
            this.serverError = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false).readValue(this.responseBody, ServerError.class);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public String getMessage() {
        // Example: new AsyncOperationException("x", 3) has status 0 and gives the lines "Error
        // Code: 0", "x", "x", "Exception type: 3", since the super message and the body are the
        // same text.
        return "Error Code: " + this.statusCode + "\n" + ((this.responseBody != null) ? (super.getMessage() + "\n" + this.responseBody) : super.getMessage()) + ((exceptionType < 0) ? "" : "\nException type: " + exceptionType);
    }


    /**
     * Fields absent from the JSON keep Java defaults (null or 0), and extra fields are skipped by
     * the mapper configuration.
     */
    public static class ServerError implements Serializable {

        public Object returnValue;
        public int type;
        public int referenceCode;
        public String referenceSoftwareGuid;

    }

}
