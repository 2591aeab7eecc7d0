/*
 * Callbacks for when a connection is established or suspended, the suspension carrying an integer
 * cause.
 */
package app.api.internal;

public interface ConnectionCallbacks
{
    void onConnected();

    void onConnectionSuspended(int cause);
}
