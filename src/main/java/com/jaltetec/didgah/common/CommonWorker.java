/*
 * Runs the account housekeeping queued by `CommonReceiver`, and only when the application is a
 * `BaseApplication`. The input mode picks the first step: mode 2 with the "force_logout" flag set
 * wipes all data and clears the flag. Modes 0 and 1 reset data when there is no account or when
 * the stored login time differs from the account's. Afterwards, for an existing account, the
 * current client config is added to the JSON list kept in the account's "config_changed" user
 * data.
 */
package com.jaltetec.didgah.common;

import androidx.work.Data;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.emoji2.text.t_2;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import json.JsonDeserializer;

import config.ClientConfig;

import auth.LogHelper;

public class CommonWorker extends Worker {


    public CommonWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public final Result doWork() {

        final Context benefitApplication = getApplicationContext();
        if (benefitApplication instanceof BaseApplication) {
            final Data inputData = getInputData();
            final Object modeValue = inputData.getKeyValueMap().get("key_mode");
            // A missing or non-Integer value counts as mode 0. Since the receiver defaults an
            // absent extra to 0, such broadcasts lead to the login-time check.
            final int mode = modeValue instanceof Integer ? (Integer) modeValue : 0;

            // check force logout
            if (
                    mode == 2
                            && LogHelper.hasFlag(
                            benefitApplication,
                            "force_logout",
                            ((BaseApplication) benefitApplication).getConfig(),
                            true)
            ) {
                ((BaseApplication) benefitApplication).clearData(true, true);
                // Clearing the flag after the wipe makes later mode 2 runs skip the wipe until the
                // flag is set again. Mode 2 without the flag, and any mode other than 0, 1 or 2,
                // skips the reset step entirely.
                LogHelper.clearFlag(
                        benefitApplication,
                        "force_logout",
                        ((BaseApplication) benefitApplication).getConfig());
            } else if ((mode == 0 || mode == 1)) {

                // check if need to reset data
                // when account user change, and shared preferences contain config file updating and login time,
                // config file and login time is for last user login before logged in by current user
                // so check login time and if needed to reset data
                if (LogHelper.getAccount(benefitApplication) != null) {
                    String sp = benefitApplication.getSharedPreferences("client_persist_config", 0).getString("login_time", null);
                    String userLoginTime = LogHelper.getLoginTime(benefitApplication);
                    // For example, a stored "t1" against the account's "t2" triggers a reset. So
                    // does a missing stored value, since `sp` is null then.
                    if (sp == null || !sp.equals(userLoginTime)) {
                        // reset data and updated config
                        ((BaseApplication) benefitApplication).resetData(true);
                    }
                } else
                    ((BaseApplication) benefitApplication).resetData(true);
            }
            // write account login time in config file
            String userLoginTime = LogHelper.getLoginTime(benefitApplication);
            new t_2("client_persist_config", 1)
                    .c(benefitApplication, "login_time", userLoginTime);

            // save config
            final ClientConfig config = ((BaseApplication) benefitApplication).getConfig();
            final Account account = LogHelper.getAccount(benefitApplication);
            if (account != null) {
                String configChangedJsonStr = AccountManager.get(benefitApplication).getUserData(account, "config_changed");
                // A null or empty string gives an empty list. Otherwise the parsed array is copied
                // into an `ArrayList`, because the list from `Arrays.asList` has a fixed size and
                // `add` below would throw.
                final List<ClientConfig> configs = configChangedJsonStr == null || TextUtils.isEmpty(configChangedJsonStr)
                        ? new ArrayList<ClientConfig>()
                        : new ArrayList<ClientConfig>(
                        Arrays.asList(
                                (ClientConfig[]) new JsonDeserializer()
                                        .fromJson(ClientConfig[].class, configChangedJsonStr)
                        )
                );
                // Duplicates are judged by `ClientConfig.equals`, so an equal config already in
                // the list is not added again.
                if (!configs.contains(config))
                    configs.add(config);

                // The list is written back on every run, even when nothing was added.
                AccountManager.get(benefitApplication).setUserData(
                        account,
                        "config_changed",
                        new JsonDeserializer().toJson(configs)
                );
            }
        }
        // Success is reported on every path, including a non-`BaseApplication` context, so
        // WorkManager never retries this job.
        return Result.success();
    }
}
