/*
 * Contract for a client of a remote service: connecting, disconnecting and reconnecting, reporting
 * connection state, and exposing the scopes, features, service descriptor and minimum version it
 * needs.
 */
package app.api.internal;

import com.google.android.gms.common.Feature;

import java.util.Set;

import zenrevia.DelegateHolder;

public interface ApiClient
{
	void disconnect(String clientName);

	boolean isConnected();

	void getRemoteService(m6.f accessor, Set scopes);

	boolean requiresSignIn();

	void connect(m6.d listener);

	boolean requiresAccount();

	void onConnectionLost();

	int getMinApkVersion();

	Feature[] getAvailableFeatures();

	Set getRequiredScopes();

	String getServiceDescriptor();
	
	void setListener(DelegateHolder holder);

	void reconnect();
}
