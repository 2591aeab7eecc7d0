/*
 * Handles logout requests that arrive as background work. A serialized mode extra chooses between
 * two paths. A forced logout also removes the account. An ordinary logout or remote wipe runs only
 * when the account is gone or its username differs from the one recorded on the previous run.
 * Every run then records the current username and syncs the account, so that recorded name is what
 * the next request compares against.
 */
package com.jaltetec.didgah.common;

import android.accounts.Account;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import auth.LogHelper;
import com.jaltetec.didgah.common.preferences.CommonPreferences;

public class CommonService extends JobIntentService {

    protected boolean logoutPending;

    @Override
    protected void onHandleWork(Intent intent) {

        // A missing mode extra gives null, which matches neither branch below, so only the data
        // update runs.
        CommonReceiver.LogoutMode mode = ((CommonReceiver.LogoutMode) intent.getSerializableExtra("mode"));

        // Force logout
        if (mode == CommonReceiver.LogoutMode.FORCE_LOGOUT && LogHelper.hasAccount(this, ((BaseApplication) getApplication()).getAccountConfig(), true)) {
            ((BaseApplication) getApplication()).forceLogout(true, true);
            LogHelper.removeAccount(this, ((BaseApplication) getApplication()).getAccountConfig());
            this.logoutPending = true;
        }
        // Logout & remote wipe
        else if ((mode == CommonReceiver.LogoutMode.LOGOUT || mode == CommonReceiver.LogoutMode.REMOTE_WIPE) && shouldLogout()) {
            ((BaseApplication) getApplication()).logout();
            this.logoutPending = true;
        }

        // Update data
        CommonPreferences.setLastLoginUsername(this, LogHelper.getUsername(this));
        LogHelper.syncAccount(this, ((BaseApplication) getApplication()).getAccountConfig());

    }

    private boolean shouldLogout() {

        final Account account = LogHelper.getAccount(this);

        if (account == null)
            return true;

        final String lastLoginUsername = CommonPreferences.getLastLoginUsername(this);
        final String accountUsername = LogHelper.getUsername(this);

        // Example: recorded "a" with account "b" gives true; recorded "a" with account "a" gives
        // false, so a LOGOUT for the same user does nothing.
        return lastLoginUsername == null || !lastLoginUsername.equals(accountUsername);

    }

}
