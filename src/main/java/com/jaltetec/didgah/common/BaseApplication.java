/*
 * Sets up the app-wide base shared by the app's screens. It forces a chosen locale onto the
 * application context, onto every created activity and onto each configuration change. On startup
 * it resets shared network request state and lets the subclass start its services. It then
 * configures the shared logger, reads the subscription type and the account's cache time, and
 * registers itself for activity callbacks. Subclasses supply the settings, client config, versions
 * and services. `clearData` wipes stored preferences and optionally cached content, and
 * `initAccount` prepares the API client and token from the stored account.
 */
package com.jaltetec.didgah.common;

import androidx.core.os.HandlerCompat;

import app.galrador.Logger2;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import app.net.NetworkHandler;
import app.net.ApiClient;


import com.jaltetec.didgah.common.version.Versions;
import com.jaltetec.didgah.common.version.ServerConfig;
import com.google.firebase.analytics.FirebaseAnalytics;


import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import config.ClientConfig;

import provider.ContentContract;

import app.update.ApplicationIdentifier;

import account.SubscriptionType;
import auth.LogHelper;

public abstract class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Shared by every instance; the static block below fills its kernel and common version lists
     * once, when the class loads.
     */
    public static final Versions versions = new Versions();
    public static String sessionKey = "";

    public SubscriptionType subscriptionType;
    public String cacheTime;

    /**
     * Four worker threads are available for background tasks, while `mainHandler` posts
     * asynchronous messages to the main looper for results that must touch the UI.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(4);
    public final Handler mainHandler = HandlerCompat.createAsync(Looper.getMainLooper());

    static {
        versions.kernelVersions = new String[]{"V20220531", "V20230523", "V20231204", "V20231206", "V20250123"};
        versions.commonVersions = new String[]{"V20220830", "V20230517", "V20230807", "V20231130", "V20260310", "V20260721"};

        // Lets AppCompat inflate vector drawables referenced from resources on older platform
        // versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public abstract ApplicationIdentifier getSettings();

    public abstract ClientConfig getConfig();

    public abstract Versions getVersions();

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(BaseApplication.applyLocale(base, null));
    }

    public static Context applyLocale(Context context, Configuration configuration) {
        Locale locale;
        // A launch intent exists only when that package is installed and has a launcher entry. In
        // that case the locale comes from `ContentContract`; otherwise the fixed "fa"/"IRN" locale
        // is used.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.jaltetec.didgah.base");
        if (intent != null) {
            locale = ContentContract.getLocale(context);
        } else {
            locale = new Locale("fa", "IRN");
        }
        // Changes the JVM default locale, so formatting everywhere in the process follows the
        // chosen locale too.
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        // Works on a copy so the live configuration is changed only through `updateConfiguration`
        // below.
        Configuration newConfig = new Configuration(config);
        newConfig.setLocale(locale);
        // When a new configuration is passed in, its `uiMode` (for example night mode) is kept
        // while the locale stays forced. With null, the current `uiMode` stays.
        if (configuration != null) {
            newConfig.uiMode = configuration.uiMode;
        }
        // Updates the given context's own resources in place. Callers that ignore the return value
        // rely on this, while `attachBaseContext` uses the returned context.
        context.getResources().updateConfiguration(newConfig, context.getResources().getDisplayMetrics());

        return context.createConfigurationContext(newConfig);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Each activity has its own resources, so the locale is reapplied to each one as it is
        // created.
        BaseApplication.applyLocale(activity, null);
    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivityResumed(Activity activity) {

    }

    @Override
    public final void onActivityPaused(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passing `newConfig` lets system changes such as `uiMode` through, while the system
        // locale is overridden again.
        BaseApplication.applyLocale(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The "force_logout" flag set up here is later checked and cleared by `CommonWorker` when
        // it runs with mode 2.
        LogHelper.initFlag(this, "config_changed");
        LogHelper.initFlag(this, "force_logout");

        // Empties the shared list of pending requests in place.
        NetworkHandler.requestCounter = 0;
        NetworkHandler.sRequestsList.clear();

        // Subclass services start after the request state is reset and before the logger, locale
        // and config steps below.
        initServices();

        Logger2 logger = Logger2.getInstance();
        // This is null when external storage is unavailable; then none of the logger's directory,
        // device id or version fields are set.
        File externalFilesDir = getExternalFilesDir(null);
        String androidId = null;
        try {
            // On any failure the id stays null.
            androidId = Settings.Secure.getString(getContentResolver(), "android_id");
        } catch (Exception e) {
            // the logger works without a device id
        }
        String versionCode = "";
        try {
            // The integer version code is turned into a string; it stays empty if the package
            // lookup fails.
            versionCode = "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // the version stays empty
        }
        if (externalFilesDir != null) {
            logger.logDirectory = externalFilesDir;
            logger.androidId = androidId;
            logger.appVersion = versionCode;
        }

        Logger2.getInstance();
        // Logging is switched on even when no log directory was assigned above.
        Logger2.enabled = true;

        BaseApplication.applyLocale(this, null);

        initConfig(true);

        Account account = LogHelper.getAccount(this);
        // With no signed-in account the cache time is null.
        this.cacheTime = account != null
                ? AccountManager.get(this).getUserData(account, "key_cache_time")
                : null;

        // Registered last, so lifecycle callbacks start only after startup is complete.
        registerActivityLifecycleCallbacks(this);
    }

    public final void initConfig(boolean useFireBase) {
        // The subscription type is derived from the subclass's `getConfig`, which must already be
        // usable here. Firebase gets the subscription title as its user id only when `useFireBase`
        // is true and a type was found.
        this.subscriptionType = LogHelper.getSubscriptionType(this, this.getConfig());
        if (useFireBase && this.subscriptionType != null) {
            FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this);
            instance.setUserId(this.subscriptionType.getTitle());
        }
    }

    public abstract void initServices();

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterActivityLifecycleCallbacks(this);
    }

    public void resetData(boolean resetAll) {
        // Always clears the client config as well; `resetAll` only decides whether cached content
        // is deleted. For example, `resetData(true)` becomes `clearData(true, true)`.
        clearData(true, resetAll);
    }

    /**
     * The default shared preferences are always cleared, synchronously through `commit`.
     */
    public void clearData(boolean shouldClearClientConfig, boolean shouldDeleteCachedData) {

        (TextUtils.isEmpty(null)
                ? PreferenceManager.getDefaultSharedPreferences(this)
                : this.getSharedPreferences((String) null, Context.MODE_PRIVATE)).edit().clear().commit();

        if (shouldClearClientConfig) {
            // Only "client_config" is cleared here. The "client_persist_config" file that
            // `CommonWorker` reads is not touched, so its stored login time survives a reset.
            this.getSharedPreferences("client_config", Context.MODE_PRIVATE).edit().clear().commit();
        }
        if (shouldDeleteCachedData) {
            Uri contentUri = ContentContract.contentUri;
            // A null selection deletes every row of the app and cache entries.
            getContentResolver().delete(ContentContract.appEntryUri, null, null);
            getContentResolver().delete(ContentContract.cacheEntryUri, null, null);

            // Each cached header value is set to null.
            ContentContract.putString(this, "header_key_hot_keys", null);
            ContentContract.putString(this, "header_key_priorities", null);
            ContentContract.putString(this, "header_key_signatures", null);
            ContentContract.putString(this, "header_key_softwares", null);
            ContentContract.putString(this, "header_key_staffs", null);
            ContentContract.putString(this, "header_key_staff_groups", null);
            ContentContract.putString(this, "header_key_file_types_validation_info", null);
        }
    }

    /**
     * Does nothing for a null application or when no account is stored. `ServerConfig` is
     * initialized before `ApiClient`.
     */
    public static void initAccount(Application application) {
        if (application == null) return;
        Account account = LogHelper.getAccount(application);
        if (account != null) {
            ServerConfig.initialize(application);
            ArrayList callbacks = ApiClient.callbacks;
            // Holding the `ApiClient` class lock serializes this init with any other code
            // synchronized on that class.
            synchronized (ApiClient.class) {
                ApiClient.init(application);
            }
            // `peekAuthToken` reads only the cached token of the account type "ir.jaltetec.didgah"
            // with type "Full access", without prompting; it returns null when none is cached, and
            // that null is then passed to `parseToken`.
            String userToken = AccountManager.get(application).peekAuthToken(new Account(LogHelper.getAccountName(application), "ir.jaltetec.didgah"), "Full access");
            ApiClient.token = ApiClient.parseToken(userToken);
        }

    }

}
