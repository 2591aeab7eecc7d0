/*
 * Base class for the lifecycle of one request. The constructor registers the handler under an id
 * taken from a counter. startSession then shows progress according to ProgressMode, prepares the
 * account and server configuration, and calls h(). onResponse and onErrorResponse first drop the
 * id from the shared request list. They then check the remote-wipe, clear-cache and cache-time
 * signals before a result reaches onResult or an error reaches onFailure and i(). When the Context
 * in p_3 is null, responses and errors are ignored.
 */
package app.net;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.FragmentActivity;

import auth.LogHelper;
import app.account.RemoveAccountCallback;
import app.dialog.ProgressDialogFragment;
import app.download.MultiCallback;
import app.http.ResponseListener;
import app.listeners.DeferredAction;
import provider.ContentContract;
import app.res.Strings;
import util.ContextUtils;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.version.ServerConfig;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.util.Map;

public abstract class NetworkHandler extends androidx.datastore.preferences.protobuf.j_2 implements ResponseListener {
    /**
     * Shared by all handlers. Each constructor takes the current value as its id and then
     * increments it, so the first three handlers get 0, 1 and 2.
     */
    public static int requestCounter;
    /**
     * The constructor sets all four flags to true, so every check on them in this class passes.
     * NetworkHandlerAsync kind 0 reads restartOnSessionReset.
     */
    public final boolean handleClearCache;
    public final boolean handleRemoteWipe;
    public final boolean handleUnauthorized;
    public final boolean restartOnSessionReset;
    public ProgressMode progressMode;
    public ProgressDialogFragment progressDialog;
    /**
     * Pending handlers keyed by request id. Entries are added at construction and removed only in
     * onResponse or onErrorResponse, so a request that never completes keeps its handler
     * referenced.
     */
    public static final SparseArrayCompat sRequestsList;

    static {
        sRequestsList = new SparseArrayCompat();
    }

    public NetworkHandler(Context context) {
        this(context, ProgressMode.DO_NOTHING, 0);
    }

    /**
     * The int argument is ignored. A null mode falls back to DO_NOTHING, which shows no progress
     * and hides none.
     */
    public NetworkHandler(Context context, ProgressMode progressMode, int unused) {
        this.p_3 = context;
        this.handleClearCache = true;
        this.handleRemoteWipe = true;
        this.handleUnauthorized = true;
        this.restartOnSessionReset = true;
        this.progressMode = progressMode;
        int requestId = requestCounter;
        requestCounter = requestId + 1;
        this.o = requestId;
        if (this.progressMode == null) {
            this.progressMode = ProgressMode.DO_NOTHING;
        }
        sRequestsList.put(requestId, this);
    }

    /**
     * Finds the progress fragment by the shared tag, so it dismisses whichever handler showed it.
     * Exceptions from dismissing are swallowed.
     */
    public static void dismissProgress(FragmentActivity fragmentActivity) {
        if (fragmentActivity == null) {
            return;
        }
        ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag("tag_network_handler_progress_dialog");
        if (progressDialogFragment != null) {
            try {
                progressDialogFragment.dismiss();
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Returns null for a context that is not a FragmentActivity. A fragment already showing under
     * the tag is reused, so concurrent requests share one dialog. Otherwise the new fragment is
     * returned even if show throws.
     */
    public static ProgressDialogFragment showProgressDialog(Context context) {
        if (!(context instanceof FragmentActivity)) {
            return null;
        }
        FragmentActivity activity = (FragmentActivity) context;
        ProgressDialogFragment existingFragment = (ProgressDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag_network_handler_progress_dialog");
        if (existingFragment != null && existingFragment.isProgressShowing()) {
            return existingFragment;
        }
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        String message = progressDialogFragment.message = context.getString(Strings.progress_dialog_title);
        ProgressDialog dialog = progressDialogFragment.progressDialog;
        if (dialog != null) {
            dialog.setMessage(message);
        }
        try {
            progressDialogFragment.show(activity.getSupportFragmentManager(), "tag_network_handler_progress_dialog");
        } catch (Exception exception) {
        }
        return progressDialogFragment;
    }

    /**
     * Dismisses this handler's own fragment when it has one. Otherwise it falls back to the tagged
     * fragment, which may belong to another request.
     */
    public final void hideProgress() {
        ProgressDialogFragment progressDialogFragment = this.progressDialog;
        if (progressDialogFragment != null) {
            try {
                progressDialogFragment.dismiss();
            } catch (Exception exception) {
            }
            return;
        }
        Context context = (Context) this.p_3;
        if (context instanceof FragmentActivity) {
            NetworkHandler.dismissProgress((FragmentActivity) context);
        }
    }

    public abstract void onResult(Object result);

    /**
     * Returns with no callback at all when there is no context.
     */
    public final void startSession() {
        Context context = (Context) this.p_3;
        if (context == null) {
            return;
        }
        if (this.progressMode.shouldShowProgress()) {
            this.progressDialog = NetworkHandler.showProgressDialog(context);
        }
        Account account = LogHelper.getAccount(context);
        // If the account's login_in_progress user data parses as true, only ServerConfig is
        // initialized, and only while serverUrl is null. Otherwise the account is initialized
        // through BaseApplication.
        if (account != null && Boolean.parseBoolean(AccountManager.get(context).getUserData(account, "login_in_progress"))) {
            if (ServerConfig.serverUrl == null) {
                ServerConfig.initialize((Application) context.getApplicationContext());
            }
        } else {
            BaseApplication.initAccount((Application) context.getApplicationContext());
        }
        this.h();
    }

    /**
     * A remote-wipe flag on ApiClient is checked before the cache-time test. Either one stops
     * onResult from being called.
     */
    public final void handleResponse(Object object) {
        if (this.handleRemoteWipe && ApiClient.remoteWipe) {
            this.clearAccountData(1);
            return;
        }
        if (this.f(ApiClient.cacheTime)) {
            this.forceLogout();
            return;
        }
        this.onResult(object);
    }

    /**
     * Without an Application from d() nothing happens. Otherwise the data is reset, a force_logout
     * event is logged, the start intent is launched, and an Activity context is finished.
     */
    public final void forceLogout() {
        Context context = (Context) this.p_3;
        Application application = this.d();
        if (application != null) {
            BaseApplication baseApplication = (BaseApplication) application;
            baseApplication.resetData(true);
            LogHelper.logEvent(application, "force_logout", LogHelper.getUserName(application));
            if (context != null) {
                context.startActivity(ContextUtils.getStartIntent(context));
            }
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Progress is hidden only when the mode's shouldHideProgressOnError is true. The exception
     * goes to i() in either case.
     */
    public final void onFailure(Exception exception) {
        if (this.progressMode.shouldHideProgressOnError()) {
            this.hideProgress();
        }
        this.i(exception);
    }

    /**
     * Only logoutType 2 also inserts into CLEAR_DATA_URI, and every call in this class passes 1.
     * Without a context or an account nothing is removed. The same type is passed on to
     * RemoveAccountCallback.
     */
    public final void clearAccountData(int logoutType) {
        Context context = (Context) this.p_3;
        if (context != null) {
            if (logoutType == 2) {
                context.getContentResolver().insert(ContentContract.CLEAR_DATA_URI, new ContentValues());
            }
            AccountManager manager = AccountManager.get(context);
            Account account = LogHelper.getAccount(context);
            if (account != null) {
                ContentValues values = new ContentValues();
                values.put("account", Integer.valueOf(1));
                context.getContentResolver().insert(ContentContract.ACCOUNT_URI, values);
                manager.removeAccount(account, new RemoveAccountCallback(context, logoutType), null);
            }
        }
    }

    @Override
    public final void onResponse(Object object) {
        // Remove this request from the pending requests.
        NetworkHandler.sRequestsList.remove(this.o);
        if ((Context) this.p_3 == null) {
            return;
        }
        // Modes that hide progress on OK hand the result to DeferredAction on the main looper
        // after 500 ms instead of calling handleResponse here.
        if (this.progressMode.shouldHideProgressOnOk()) {
            new Handler(Looper.getMainLooper()).postDelayed(new DeferredAction(5, this, object), 500L);
            return;
        }
        this.handleResponse(object);
    }

    @Override
    public final void onErrorResponse(VolleyError httpException) {
        // Remove this request from the pending requests.
        NetworkHandler.sRequestsList.remove(this.o);
        Context context = (Context) this.p_3;
        if (context == null) {
            return;
        }
        // The checks run in a fixed order: the remote-wipe header, the ClearCache header, the
        // CacheTime header, then the status code, and the first match ends handling. Each header
        // test is a substring match on "true", so "true" and "xtrue" pass while "True" does not.
        if (this.handleRemoteWipe && httpException != null) {
            NetworkResponse response = httpException.networkResponse;
            if (response != null) {
                Map headers = response.headers;
                if (headers != null) {
                    String remoteWipe = (String) headers.get("remote-wipe");
                    if (remoteWipe != null && remoteWipe.contains("true")) {
                        this.hideProgress();
                        this.clearAccountData(1);
                        return;
                    }
                }
            }
        }
        boolean cacheExpired = false;
        if (this.handleClearCache && httpException != null) {
            NetworkResponse response = httpException.networkResponse;
            if (response != null) {
                Map headers = response.headers;
                if (headers != null) {
                    String clearCache = (String) headers.get("ClearCache");
                    if (clearCache != null && clearCache.contains("true")) {
                        // Clears cached data, then starts a kind 0 NetworkHandlerAsync with this
                        // handler as its payload. Its result restarts the app or reruns this
                        // handler's h(). Without an Application from d(), the error is dropped
                        // without reaching onFailure.
                        this.hideProgress();
                        Application application = this.d();
                        if (application == null) {
                            return;
                        }
                        BaseApplication baseApplication = (BaseApplication) application;
                        baseApplication.clearData(false, true);
                        LogHelper.logEvent(application, "config_changed", LogHelper.getUserName(application));
                        new NetworkHandlerAsync(0, context, this).startSession();
                        return;
                    }
                }
            }
        }
        if (httpException != null) {
            NetworkResponse response = httpException.networkResponse;
            if (response != null) {
                Map headers = response.headers;
                if (headers != null) {
                    // Only the header's value is passed to f(). A true result forces logout
                    // instead of reporting the error.
                    cacheExpired = this.f((String) headers.get("CacheTime"));
                }
            }
        }
        if (cacheExpired) {
            this.hideProgress();
            this.forceLogout();
            return;
        }
        if (httpException != null) {
            NetworkResponse response = httpException.networkResponse;
            if (response != null) {
                int statusCode = response.statusCode;
                // A 408 resends the same request through h(). This code keeps no retry counter, so
                // every 408 resends again.
                if (statusCode == 408) {
                    this.h();
                    return;
                }
                // A 401 logs in again with the stored account name and hands this handler to
                // MultiCallback kind 21. Without an account name, the failure path gets an
                // IllegalStateException.
                if (this.handleUnauthorized && statusCode == 401) {
                    String accountName = LogHelper.getAccountName(context);
                    if (accountName != null) {
                        LogHelper.login(context, accountName, new MultiCallback(21, this));
                        return;
                    }
                    this.onFailure(new IllegalStateException("There is no account name. Cannot login."));
                    return;
                }
                this.onFailure(httpException);
                return;
            }
        }
        // Reached when there is no exception or no network response, so the exception passed on
        // may be null.
        this.onFailure(httpException);
    }
}
