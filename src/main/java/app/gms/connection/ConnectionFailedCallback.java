/*
 * Callback handed the ConnectionResult from a failed connection attempt.
 */
package app.gms.connection;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionFailedCallback {

    void onConnectionFailed(ConnectionResult connectionResult);
}
