package app.account;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.jaltetec.didgah.common.BaseApplication;

import util.ContextUtils;

/**
 * Runs when the account is removed after the server ended the session: the app's data is reset
 * (all of it for logout type 2, the remote wipe) and the app starts again from its first screen.
 */
public final class RemoveAccountCallback implements AccountManagerCallback<Boolean> {

    public final Context context;
    public final int logoutType;

    public RemoveAccountCallback(Context context, int logoutType) {
        this.context = context;
        this.logoutType = logoutType;
    }

    @Override
    public void run(AccountManagerFuture<Boolean> future) {
        Application application = ContextUtils.getApplication(context);
        if (application instanceof BaseApplication) {
            ((BaseApplication) application).resetData(logoutType == 2);
        }
        context.startActivity(ContextUtils.getStartIntent(context));
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
