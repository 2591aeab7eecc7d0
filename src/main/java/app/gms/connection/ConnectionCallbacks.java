/*
 * Callbacks told when a connection comes up or is suspended with a cause code.
 */
package app.gms.connection;

public interface ConnectionCallbacks {

    void onSuspended(int cause);

    void onConnected();
}
