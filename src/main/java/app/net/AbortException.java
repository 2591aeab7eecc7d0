package app.net;

/**
 * Thrown when a transfer stops because its listener asked to stop.
 */
public final class AbortException extends Exception {
}
