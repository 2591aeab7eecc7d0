/*
 * Base activity that makes every screen pass a chain of startup checks before control reaches
 * subclasses through onAppReady. onCreate applies the locale and finishes for a debuggable build
 * or one whose signing-certificate digest does not match an expected value. It also restores the
 * pending-result and night-mode state and reattaches the trial dialog listeners. onStart checks
 * the locale, the presence and version of a companion package, the account, its available modules,
 * login and logout flags, and app updates. Each failing check returns early, usually after a
 * dialog or a restart at MainActivity, so onAppReady runs only when no result is pending and every
 * check passes.
 */
package com.jaltetec.didgah.common.ui;

import app.callbacks.MultiActionHandler;
import app.dialog.AlertDialogFragment;
import dialog.DialogButtonListener;
import dialog.ExceptionCallback;
import app.listeners.CancelListener;
import app.listeners.DismissListener;
import app.galrador.Logger2;
import app.onboarding.trial.TrialOnBoardingCallback;
import app.onboarding.trial.TrialOnBoardingDialogClickListener;
import app.task.TaskException;

import app.update.DialogHolder;

import app.update.BaseDialogFragment;
import app.update.DialogOptions;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.emoji2.text.t_2;

import androidx.appcompat.app.ActionBar;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.account.AvailableMobileModulesHolder;
import com.jaltetec.didgah.common.configuration.Command;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.history.ChangeHistoryActivity;
import com.jaltetec.didgah.common.onboarding.OnBoardingActivity;
import com.jaltetec.didgah.common.version.IssueObjectType;
import com.jaltetec.didgah.common.version.ServerConfig;
import com.jaltetec.organizer.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import provider.ContentContract;

import util.Callback;
import util.ContextUtils;

import json.JsonDeserializer;

import androidx.core.view.ViewCompat;

import config.ClientConfig;

import issues.IssueManager;
import base.R;

import auth.LogHelper;

import alert.AlertDialogBuilder;

import java.net.URI;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class BaseActivity extends AppCompatActivity
{
    public static final int DEFAULT_VALUE = 0;
    /**
     * Receives update-check results from DialogOptions.checkForUpdate in onStart, and also the
     * package-lookup failure, wrapped as a TaskException with code -1.
     */
    public final ExceptionCallback appUpdateCallback = new ExceptionCallback(this);
    public final TrialOnBoardingCallback dialogHelper = new TrialOnBoardingCallback(4, this);
    /**
     * Positive-button listeners for the trial-complete and trial dialogs; onCreate reattaches them
     * to dialogs found under their tags after recreation, and showRegisterTrialDialog uses
     * trialCallback.
     */
    public final DialogButtonListener trialCompleteCallback = new DialogButtonListener(this, 1);
    public final DialogButtonListener trialCallback = new DialogButtonListener(this, 2);
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * True while a result is pending; it is saved and restored with the instance, so onStart keeps
     * skipping its checks across recreation.
     */
    public boolean startedForResult;
    /**
     * Night-mode bits of uiMode taken at first creation; a different value after recreation
     * restarts the task.
     */
    public int lastNightModeFlag;
    /**
     * Read from the key_after_re_config extra, set true after a login-time change, and forwarded
     * by restartToMainActivity.
     */
    public boolean afterReConfig;

    /**
     * Hook for subclasses, called as the last step of onStart after every check has passed.
     */
    public void onAppReady()
    {
    }

    @Override
    public final void setTitle(int titleId)
    {
        // Formats the resource string, then goes through the CharSequence overload, so both paths
        // format the same way.
        setTitle(ContextUtils.getFormattedString(this, titleId));
    }

    @Override
    public final void setTitle(CharSequence title)
    {
        // The support action bar takes the formatted title when it exists; otherwise the window
        // title does. A null title stays null.
        final ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null)
            mActionBar.setTitle(title != null ? ContextUtils.formatText(this, title.toString()) : null);
        else
            super.setTitle(title != null ? ContextUtils.formatText(this, title.toString()) : null);
    }

    @Override
    public final void attachBaseContext(Context newBase)
    {
        // Wraps the base context with the app locale before the superclass attaches it, so this
        // activity's resources resolve in that locale.
        Context context = BaseApplication.applyLocale(newBase, null);
        super.attachBaseContext(context);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode)
    {
        // Negative request codes get no result back, and startActivity passes -1, so only real
        // requests mark a result as pending.
        if (requestCode >= 0)
            startedForResult = true;
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cleared first, so the next onStart runs its checks again.
        startedForResult = false;

        super.onActivityResult(requestCode, resultCode, data);
        // 65535 is the account chooser started by checkAccount. A chosen account restarts at
        // MainActivity; a cancel finishes this screen, since it cannot run without an account.
        if (requestCode == 65535)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                restartToMainActivity();
                return;
            }

            finish();
            return;
        }

        // A successful 65534 result logs whether key_logout_successful was set. Screens started
        // from the launcher then recheck the account, and other screens restart.
        if (requestCode == 65534)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                String logTag = getLocalClassName();
                boolean success = data.getBooleanExtra("key_logout_successful", false);
                Logger2.getInstance().log(logTag + ".onActivityResult()", success ? "logout successful." : "logout failed.");
                if (isLaunchedFromLauncher())
                    checkAccount();
                else
                    restartToMainActivity();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Reapplied on the activity itself, after attachBaseContext has already wrapped its base.
        BaseApplication.applyLocale(this, null);

        // Check if this app is debuggable
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        {
            // A debuggable build shows the invalid-signature message and finishes; the return
            // skips the rest of setup.
            Toast.makeText(this, R.string.error_app_signature_invalid, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        try
        {
            android.content.pm.Signature[] _signatures;
            // Below API 28 the signatures come from GET_SIGNATURES; from API 28 on they come from
            // the APK content signers in the signing info.
            if (Build.VERSION.SDK_INT < 28)
            {
                final PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                _signatures = packageInfo.signatures;
            }
            else
            {
                final PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                _signatures = packageInfo.signingInfo.getApkContentsSigners();
            }

            boolean validate = false;
            // Find the signature of the app which signed it:
            for (android.content.pm.Signature signature : _signatures)
            {
                // Each signer's certificate is digested, Base64-encoded without line breaks and
                // compared with the expected value; a single match is enough to pass.
                final MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());

                String s = Base64.encodeToString(messageDigest.digest(), Base64.NO_WRAP);
                if (TextUtils.equals(s, "o4T+GlDFTuxaQChKhYS4LXqlo/w="))
                {
                    validate = true;
                    break;
                }
            }

            // When no signer matched, the same message and finish apply as for a debuggable build.
            if (!validate)
            {
                Toast.makeText(this, R.string.error_app_signature_invalid, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        }
        catch (Exception e)
        {
            // Any failure during the lookup or digesting is treated as a mismatch.
            Toast.makeText(this, R.string.error_app_signature_invalid, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        afterReConfig = getIntent().getBooleanExtra("key_after_re_config", false);

        // A restored instance keeps the saved night bits, while a fresh one samples the current
        // bits, so the comparison below can differ only after recreation. Example: a saved 0x10
        // (night no) with a current 0x20 (night yes) restarts the task.
        if (savedInstanceState != null)
        {
            startedForResult = savedInstanceState.getBoolean("key_start_activity_for_result", false);
            lastNightModeFlag = savedInstanceState.getInt("key_last_night_mode_flag");
        }
        else
        {
            lastNightModeFlag = getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
        }

        // This tag matches showRegisterTrialDialog, so a restored trial dialog gets its positive
        // listener back.
        AlertDialogFragment trialDialog = (AlertDialogFragment) getSupportFragmentManager().findFragmentByTag("tag_dialog_register_trial");
        if (trialDialog != null)
            trialDialog.positiveButtonListener = trialCallback;

        AlertDialogFragment trialCompleteDialog = (AlertDialogFragment) getSupportFragmentManager().findFragmentByTag("tag_dialog_register_trial_complete");
        if (trialCompleteDialog != null)
            trialCompleteDialog.positiveButtonListener = trialCompleteCallback;

        int currentNightModeFlag = getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
        if (lastNightModeFlag != currentNightModeFlag)
            restartToMainActivity();

        ((BaseApplication) getApplication()).initConfig(false);
        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        View v = findViewById(android.R.id.content);
        MultiActionHandler contentHandler = new MultiActionHandler(9, this);
        ViewCompat.setOnApplyWindowInsetsListener(v, contentHandler);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // While a result is pending, all checks are skipped. onActivityResult arrives after
        // onStart and before onResume, so without this skip the account check could reopen the
        // chooser before the result is handled.
        if (startedForResult)
            return;

        // With the companion package installed, the expected locale comes from ContentContract;
        // otherwise it is fixed to fa-IRN. A mismatch with the default locale reapplies the locale
        // to the application and restarts.
        Locale expectedLocale = getPackageManager().getLaunchIntentForPackage("com.jaltetec.didgah.base") != null
                ? ContentContract.getLocale(this) : new Locale("fa", "IRN");
        if (!Locale.getDefault().equals(expectedLocale))
        {
            BaseApplication.applyLocale(getApplication(), null);
            restartToMainActivity();
            return;
        }

        // The help activity is exempt from the companion-package checks below.
        if (!(this instanceof DidgahHelpActivity))
        {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.jaltetec.didgah.base");
            // With the companion package missing, a launcher start offers the download page, and
            // any other start restarts at MainActivity.
            if (launchIntent == null)
            {
                if (isLaunchedFromLauncher())
                    showOpenLinkDialog("https://www.vendor.example/apps/android/", R.string.dialog_didgah_not_installed__message);
                else
                    restartToMainActivity();
                return;
            }
            else
            {
                try
                {
                    PackageInfo packageInfo = getPackageManager().getPackageInfo("com.jaltetec.didgah.base", 0);
                    // A versionCode below 20800 is handled as if the package were missing: 20799
                    // shows the dialog, while 20800 passes.
                    if (packageInfo.versionCode < 20800)
                    {
                        if (isLaunchedFromLauncher())
                            showOpenLinkDialog("https://www.vendor.example/apps/android/", R.string.dialog_didgah_not_installed__message);
                        else
                            restartToMainActivity();
                        return;
                    }
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    // The package can disappear between the two lookups; that case is handled as
                    // missing.
                    if (isLaunchedFromLauncher())
                        showOpenLinkDialog("https://www.vendor.example/apps/android/", R.string.dialog_didgah_not_installed__message);
                    else
                        restartToMainActivity();
                    return;
                }
            }
        }

        if (!checkAccount())
            return;

        if (!checkAvailableModules())
            return;

        // Login state is checked only for screens that need authentication. A missing or different
        // stored login time counts as a new login: for a stored A and a current B, data is reset,
        // force_logout is cleared and afterReConfig is set. With matching times but config_changed
        // set, data is cleared instead. Both paths clear config_changed and restart.
        if (isAuthenticationRequired())
        {
            String previousLoginTime = getSharedPreferences("client_persist_config", 0).getString("login_time", null);
            String currentLoginTime = LogHelper.getLoginTime(this);
            boolean configChangedNeedsLogout = LogHelper.getFlag(this, "config_changed", ((BaseApplication) getApplication()).getConfig(), false);
            boolean sameLoginNeedsLogout = previousLoginTime == null || !previousLoginTime.equals(currentLoginTime);

            if (configChangedNeedsLogout || sameLoginNeedsLogout)
            {
                LogHelper.resetFlag(this, "config_changed", ((BaseApplication) getApplication()).getConfig());

                if (sameLoginNeedsLogout)
                {
                    LogHelper.resetFlag(this, "force_logout", ((BaseApplication) getApplication()).getConfig());
                    ((BaseApplication) getApplication()).resetData(false);

                    new t_2("client_persist_config", 1).c(this, "login_time", currentLoginTime);
                    afterReConfig = true;
                }
                else
                {
                    ((BaseApplication) getApplication()).clearData(false, false);
                }

                restartToMainActivity();
                return;
            }

            // A pending forced logout resets data, clears both flags and restarts.
            boolean mustLogout = LogHelper.getFlag(this, "force_logout", ((BaseApplication) getApplication()).getConfig(), false);
            if (mustLogout)
            {
                ((BaseApplication) getApplication()).resetData(false);

                LogHelper.resetFlag(this, "config_changed", ((BaseApplication) getApplication()).getConfig());
                LogHelper.resetFlag(this, "force_logout", ((BaseApplication) getApplication()).getConfig());
                restartToMainActivity();
                return;
            }
        }

        // The update check is skipped in ChangeHistoryActivity and while an update dialog is
        // already attached; it never stops onAppReady from running.
        if (!(this instanceof ChangeHistoryActivity)
                && getSupportFragmentManager().findFragmentByTag("tag_dialog_app_update") == null)
        {
            Application application = getApplication();
            ExceptionCallback updateCallback = appUpdateCallback;
            try
            {
                // This package's own versionCode is passed as the installed version.
                DialogOptions.checkForUpdate(application, updateCallback,
                        application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode,
                        false);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                updateCallback.onExceptionOccurred(0, new TaskException(e, -1));
            }
        }

        onAppReady();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Uses the same key that onCreate reads.
        startedForResult = savedInstanceState.getBoolean("key_start_activity_for_result", false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Both values are read back in onCreate, and startedForResult is also read in
        // onRestoreInstanceState.
        outState.putBoolean("key_start_activity_for_result", startedForResult);
        outState.putInt("key_last_night_mode_flag", lastNightModeFlag);
    }

    public boolean isAuthenticationRequired()
    {
        // Only the onboarding screen skips the account, module and login checks; subclasses may
        // override this.
        return !(this instanceof OnBoardingActivity);
    }

    public boolean isLaunchedFromLauncher()
    {
        // Decides, in several checks, between showing a dialog and restarting the task.
        return getIntent().hasCategory(Intent.CATEGORY_LAUNCHER);
    }

    public final void logCommandEvent(Command command)
    {
        // The three item-sending and draft-sending commands are not logged; any other command logs
        // a command event carrying its name.
        if (!TextUtils.equals(command.getCommandName(), "SendItemRequest")
                && !TextUtils.equals(command.getCommandName(), "ApplyItemRequest")
                && !TextUtils.equals(command.getCommandName(), "SendDraft"))
        {
            Bundle params = new Bundle();
            params.putString("name", command.getCommandName());
            logAnalyticsEvent("command", params);
        }
    }

    public final void logAnalyticsEvent(String event, Bundle params)
    {
        // Null until onCreate assigns it, so earlier events are dropped.
        FirebaseAnalytics analytics = firebaseAnalytics;
        if (analytics != null)
        {
            analytics.logEvent(event, params);
        }
    }

    public final boolean checkAccount()
    {
        // No account yet: from the launcher the system chooser opens, limited to
        // ir.jaltetec.didgah accounts, with request code 65535; otherwise the task restarts.
        // Either way onStart stops here.
        if (this.isAuthenticationRequired() && LogHelper.getAccountName(this) == null)
        {
            if (this.isLaunchedFromLauncher())
            {
                Bundle options = new Bundle();
                final Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{"ir.jaltetec.didgah"}, null, null, null, options);
                this.startActivityForResult(intent, 65535);
            }
            else
            {
                restartToMainActivity();
            }

            return false;
        }

        // A missing or below-1 account_version signs the user out: null or "0" logs out, "1" keeps
        // the account, and an unparsable value such as "x" also keeps it. Logging out clears data,
        // hands the sign-out to LogHelper and returns false.
        String userName = LogHelper.getAccountName(this);
        if (!TextUtils.isEmpty(userName))
        {
            final Account account = new Account(userName, "ir.jaltetec.didgah");
            final AccountManager accountManager = AccountManager.get(this);

            String accountVersion = accountManager.getUserData(account, "account_version");
            boolean logout;
            if (accountVersion != null)
            {
                try
                {
                    logout = Integer.parseInt(accountVersion) < 1;
                }
                catch (Exception e)
                {
                    logout = false;
                }
            }
            else
            {
                logout = true;
            }

            if (logout)
            {
                ((BaseApplication) this.getApplication()).clearData(false, true);

                ExceptionCallback logOutCallback = new ExceptionCallback(this);
                LogHelper.logout(this, LogHelper.getAccountName(this), logOutCallback);
                return false;
            }
        }

        return true;
    }

    /**
     * Checks module availability for this app type, read as JSON from the account's
     * availableModules user data. Screens without authentication pass straight through. A false
     * return follows a dialog or a restart.
     */
    public final boolean checkAvailableModules()
    {
        if (this.isAuthenticationRequired())
        {
            ClientConfig appType = ((BaseApplication) this.getApplication()).getConfig();
            String userName = LogHelper.getAccountName(this);
            Map<ClientConfig, List<IssueObjectType>> availableModules = null;
            if (!TextUtils.isEmpty(userName))
            {
                Account account = new Account(userName, "ir.jaltetec.didgah");
                String modulesJson = AccountManager.get(this).getUserData(account, "availableModules");
                if (!TextUtils.isEmpty(modulesJson))
                    availableModules = ((AvailableMobileModulesHolder) new JsonDeserializer()
                            .deserialize(AvailableMobileModulesHolder.class, modulesJson)).mobileAvailableModules;
            }

            // No account, no JSON or no entry for this app type all lead to the not-available
            // dialog at the end.
            if (availableModules != null && availableModules.containsKey(appType))
            {
                List<IssueObjectType> moduleTypes = availableModules.get(appType);

                if (moduleTypes == null || moduleTypes.isEmpty())
                {
                    showNotAvailableDialog(R.string.dialog_software_not_available__message);
                    return false;
                }

                // Becomes true when any module other than KERNEL and COMMON is listed; without
                // one, only the DIDGAH configuration continues. Example: [KERNEL, COMMON] under
                // another configuration shows the dialog.
                boolean moduleExists = false;

                for (IssueObjectType moduleType : moduleTypes)
                {
                    if (moduleType != IssueObjectType.KERNEL
                            && moduleType != IssueObjectType.COMMON)
                    {
                        moduleExists = true;
                        break;
                    }
                }

                if (!moduleExists && ((BaseApplication) this.getApplication()).getConfig() != ClientConfig.DIDGAH)
                {
                    showNotAvailableDialog(R.string.dialog_software_not_available__message);
                    return false;
                }

                // Of the codes from IssueManager.getVersion, null is skipped, empty sets emptyCode,
                // and only C or S is kept, with S winning at once. For modules giving C then S the
                // result is S.
                String availabilityCode = null;
                boolean emptyCode = false;

                for (IssueObjectType moduleType : moduleTypes)
                {
                    String currentCode = IssueManager.getVersion(this.getApplication(), moduleType);
                    if (currentCode == null)
                        continue;

                    if (currentCode.isEmpty())
                    {
                        emptyCode = true;
                        continue;
                    }

                    // Only "C" and "S" codes count; kernel and common modules are skipped when another module exists
                    if (moduleExists && (moduleType == IssueObjectType.KERNEL || moduleType == IssueObjectType.COMMON)
                            || !"C".equals(currentCode) && !"S".equals(currentCode))
                        continue;

                    if ("S".equals(currentCode))
                    {
                        availabilityCode = currentCode;
                        break;
                    }
                    availabilityCode = currentCode;
                }

                // With no C or S code and no empty code, access is allowed. With an empty code,
                // access is allowed only when the server host ends in one of the two listed
                // suffixes and does not contain office. An unparsable URL or a null host falls
                // through to the dialogs.
                if (availabilityCode == null)
                {
                    if (!emptyCode)
                        return true;

                    Application application = this.getApplication();
                    if (application == null || LogHelper.getCurrentAccount(application) != null)
                    {
                        // The server URL is initialized from the application when it is still
                        // unset.
                        if (application != null && ServerConfig.serverUrl == null)
                            ServerConfig.initialize(application);

                        if (ServerConfig.serverUrl != null)
                        {
                            try
                            {
                                URI uri = new URI(ServerConfig.serverUrl);
                                String host = uri.getHost();

                                if ((host.endsWith(".vendor.example") || host.endsWith(".vendor-net.example"))
                                        && !host.contains("office"))
                                    return true;
                            }
                            catch (Exception ignored)
                            {
                            }
                        }
                    }
                }

                // Reached with S, C or an unmatched empty code. From the launcher, S offers the
                // store page because the app must update, C reports that the server must update,
                // and no code reports the software as unavailable. Other starts restart at
                // MainActivity.
                if (this.isLaunchedFromLauncher())
                {
                    if (availabilityCode != null)
                    {
                        if (availabilityCode.equals("S"))
                        {
                            int messageId = R.string.dialog_app_must_update__message;

                            BaseApplication application = (BaseApplication) getApplication();
                            application.getClass();

                            String link = "https://play.google.com/store/apps/details?id=" + "com.jaltetec.didgah.organizer";
                            showOpenLinkDialog(link, messageId);
                        }
                        else
                        {
                            showNotAvailableDialog(R.string.dialog_server_must_update__message);
                        }
                    }
                    else
                    {
                        showNotAvailableDialog(R.string.dialog_software_not_available__message);
                    }
                }
                else
                {
                    restartToMainActivity();
                }
                return false;
            }
            else
            {
                showNotAvailableDialog(R.string.dialog_software_not_available__message);
                return false;
            }
        }

        return true;
    }

    /**
     * The Yes listener is given the link. Outside touches do not close the dialog, and a cancel
     * goes to the CancelListener.
     */
    public final void showOpenLinkDialog(final String link, int messageId)
    {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);

        SpannableString message = ContextUtils.getFormattedString(this, messageId);
        alertDialogBuilder.setMessage(message);

        alertDialogBuilder.m(R.string.dialog__positive_button_title_yes, new TrialOnBoardingDialogClickListener(1, this, link));
        alertDialogBuilder.k(R.string.dialog__negative_button_title_no, new DialogButtonListener(this, 0));

        final Dialog alertDialog = alertDialogBuilder.a();
        alertDialog.setOnCancelListener(new CancelListener(3, this));
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    public final void showNotAvailableDialog(int messageId)
    {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
        SpannableString message = ContextUtils.getFormattedString(this, messageId);
        alertDialogBuilder.setMessage(message);

        alertDialogBuilder.m(R.string.dialog_software_not_available__button_positive, null);
        final Dialog alertDialog = alertDialogBuilder.a();
        // Any dismissal goes to the DismissListener; outside touches do not close the dialog.
        alertDialog.setOnDismissListener(new DismissListener(1, this));
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    public final void showAppUpdateDialog(DialogOptions dialogOptions)
    {
        // The tag guard prevents a second update dialog, and onStart checks the same tag before
        // checking for updates.
        if (getSupportFragmentManager().findFragmentByTag("tag_dialog_app_update") == null)
        {
            BaseDialogFragment dialogFragment = new BaseDialogFragment();

            Bundle args = new Bundle();
            // The options are stored both in the arguments and in a DialogHolder bound to this
            // activity.
            args.putSerializable("key_app_update", dialogOptions);
            dialogFragment.setArguments(args);

            dialogFragment.dialogHolder = new DialogHolder(this, dialogOptions);
            try
            {
                // An exception from show, such as one raised after the state is saved, is dropped
                // and no dialog appears.
                dialogFragment.show(getSupportFragmentManager(), "tag_dialog_app_update");
            }
            catch (Exception ignored)
            {
            }
        }
    }

    public final void restartToMainActivity()
    {
        Intent intent;
        ((BaseApplication) this.getApplication()).getClass();
        // makeRestartActivityTask clears the task and makes MainActivity its root.
        intent = Intent.makeRestartActivityTask(new Intent(this, MainActivity.class).getComponent());

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The current extras are copied so the restarted activity sees the same input, and
        // key_after_re_config is then overwritten with the current flag.
        if (getIntent().getExtras() != null)
            intent.putExtras(getIntent().getExtras());
        intent.putExtra("key_after_re_config", afterReConfig);

        startActivity(intent);
        // This screen finishes right after the new activity is started.
        finish();
    }

    public final boolean handleAccessResultWithCommand(Configuration.AccessResult accessResult, Command command, Callback callback)
    {
        // A null result returns false without logging or showing any dialog.
        if (accessResult == null)
            return false;

        // The command is logged before access is decided, so denied attempts are logged too.
        if (command != null)
            logCommandEvent(command);

        // No access shows the no-access dialog, no subscription offers the trial, and full access
        // runs the callback and returns true.
        switch (accessResult)
        {
            case HAS_NOT_ACCESS:
                showNoAccessDialog();
                return false;
            case HAS_NOT_SUBSCRIPTION:
                showRegisterTrialDialog();
                return false;
            case HAS_FULL_ACCESS:
                if (callback != null)
                    callback.execute();
                return true;
        }
        throw new IncompatibleClassChangeError();
    }

    /**
     * Gives the same outcomes as handleAccessResultWithCommand, without logging or a callback.
     */
    public final boolean handleAccessResult(Configuration.AccessResult accessResult)
    {
        if (accessResult == null)
            return false;

        switch (accessResult)
        {
            case HAS_NOT_ACCESS:
                showNoAccessDialog();
                return false;
            case HAS_NOT_SUBSCRIPTION:
                showRegisterTrialDialog();
                return false;
            case HAS_FULL_ACCESS:
                return true;
        }
        throw new IncompatibleClassChangeError();
    }

    public final void showNoAccessDialog()
    {
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        alertDialogFragment.messageResId = R.string.dialog__has_no_access;
        alertDialogFragment.title = null;
        alertDialogFragment.positiveButtonTitle = getString(R.string.dialog__positive_button_title_confirm);
        alertDialogFragment.positiveButtonListener = null;
        // Confirm-only dialog with no title and no listener.
        alertDialogFragment.show(getSupportFragmentManager(), "tag_dialog_has_not_access");
    }

    public final void showRegisterTrialDialog()
    {
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        alertDialogFragment.messageResId = R.string.dialog__upgrade_standard_subscription_type;
        alertDialogFragment.title = null;

        alertDialogFragment.positiveButtonTitle = getString(R.string.dialog__positive_button_title_yes);
        alertDialogFragment.positiveButtonListener = trialCallback;

        alertDialogFragment.cancelable = true;

        alertDialogFragment.negativeButtonTitle = getString(R.string.dialog__negative_button_title_no);
        alertDialogFragment.negativeButtonListener = null;

        // Shown under the tag that onCreate looks up to reattach trialCallback after recreation.
        alertDialogFragment.show(getSupportFragmentManager(), "tag_dialog_register_trial");
    }
}
