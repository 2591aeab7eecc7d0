/*
 * Receives the results of a reconfiguration started from SettingsActivity.SettingsFragment. Errors
 * go to the fragment's ExceptionHandler. On success it detaches the host activity's listener,
 * clears application data, marks the logged-in account with the default config name and restarts
 * the app at MainActivity.
 */
package com.jaltetec.didgah.common.preferences;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.configuration.ConfigurationCallbackWrapper;
import com.jaltetec.organizer.MainActivity;

import app.task.TaskException;

import java.util.ArrayList;

import json.JsonDeserializer;

import common.Configurations;

import auth.LogHelper;

public final class ReConfigCallback extends ConfigurationCallbackWrapper {

    public final SettingsActivity.SettingsFragment fragment;

    public ReConfigCallback(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExceptionOccurred(int taskId, TaskException taskException) {

        // The activity from getActivity is passed on as it is, together with a fixed tag that
        // names the call site.
        this.fragment.errorHandler.handle(this.fragment.getActivity(), taskException,
                "SettingsActivity$ConfigurationCallback.onExceptionOccurred()");
    }

    @Override
    public void onReConfigurationDone(int taskId) {

        if (fragment.getActivity() == null)
            return;

        // The fragment must be hosted by a SettingsActivity or this cast throws
        // ClassCastException.
        SettingsActivity settingsActivity = (SettingsActivity) this.fragment.getActivity();
        // The activity otherwise unregisters from "client_persist_config" only in onStop; this
        // removes it before the data is cleared and the activity finishes.
        settingsActivity.getSharedPreferences("client_persist_config", SettingsActivity.MODE_PRIVATE)
                .unregisterOnSharedPreferenceChangeListener(settingsActivity);

        BaseApplication application = (BaseApplication) this.fragment.getActivity().getApplication();
        application.clearData(false, true);

        FragmentActivity activity = this.fragment.getActivity();
        if (activity == null) {
            ArrayList accounts = LogHelper.accounts;
        } else {
            Account account = LogHelper.getAccount(activity);
            if (account != null) {

                AccountManager accountManager =
                        AccountManager.get(activity);
                // The marker is written only when an account is found, and its value is the JSON
                // form of Configurations.DEFAULT_CONFIG_NAME.
                accountManager.setUserData(account, "config_changed",
                        new JsonDeserializer().toJson(Configurations.DEFAULT_CONFIG_NAME));
            }
        }

        Activity fragmentActivity = this.fragment.getActivity();
        if (fragmentActivity != null) {

            ((BaseApplication) fragmentActivity.getApplication()).getClass();

            Intent launchIntent = new Intent(fragmentActivity, MainActivity.class);
            // makeRestartActivityTask makes MainActivity the root of a fresh task in place of the
            // current one, and the extra flags are added on top.
            Intent intent = Intent.makeRestartActivityTask(launchIntent.getComponent());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            if (fragmentActivity.getIntent().getExtras() != null)
                intent.putExtras(fragmentActivity.getIntent().getExtras());
            // Set after the old extras are copied, so it overrides any copied value with the same
            // key.
            intent.putExtra("key_after_re_config", true);
            fragmentActivity.startActivity(intent);
            fragmentActivity.finish();
        }
    }
}
