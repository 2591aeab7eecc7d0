/*
 * Listener handed a ConnectionResult once a connection outcome is known.
 */
package app.gms.connection;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionResultListener {

    void onResult(ConnectionResult connectionResult);
}
