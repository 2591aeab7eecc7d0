/*
 * Checked exception keeping its text in field message; getMessage() returns null.
 */
package app.net;

public final class MessageException extends Exception {

    public final String message;

    public MessageException(String message) {
        this.message = message;
    }
}
