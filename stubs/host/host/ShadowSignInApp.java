package host;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

/**
 * Stand-in for the sign-in app's account authenticator (the companion base app; the host's part).
 * Robolectric's account service has no authenticators: when the app asks for the account's token
 * and none is stored (it dropped an expired one), this signs the user in to the server stand-in
 * again, as the sign-in app would, and stores the new session. Tests register it with
 * @Config(shadows = ShadowSignInApp.class) and set {@link #server}.
 */
@Implements(AccountManager.class)
public class ShadowSignInApp extends ShadowAccountManager {
    public static ServerStandIn server;

    @Implementation
    @Override
    protected AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options,
            boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler) {
        String session = peekAuthToken(account, authTokenType) == null && server != null ? server.signIn(account.name) : null;
        if (session != null) setAuthToken(account, authTokenType, "session=" + session);
        return super.getAuthToken(account, authTokenType, options, notifyAuthFailure, callback, handler);
    }
}
