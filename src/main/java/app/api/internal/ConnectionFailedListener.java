/*
 * Single callback that receives the ConnectionResult when a connection attempt fails.
 */
package app.api.internal;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionFailedListener
{
    void onConnectionFailed(ConnectionResult result);
}
