/*
 * Handles clicks on settings entries, with the action code fixed at construction choosing what a
 * click does. Code 0 opens the trial onboarding screen with key_from_settings set, 1 starts
 * reconfiguration, 2 zips the log files into the app's external files folder, and any other code
 * opens the privacy policy page in a viewer. Each branch does nothing when the fragment has no
 * activity, and every click reports itself handled by returning true.
 */
package app.cache;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import app.common.StringResources;
import app.download.MultiCallback;
import app.galrador.Logger2;
import app.galrador.ZipLogTask;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.onboarding.trial.TrialOnBoardingActivity;
import com.jaltetec.didgah.common.preferences.ReConfigCallback;
import com.jaltetec.didgah.common.preferences.SettingsActivity;
import com.google.android.material.internal.z_2;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

public final class SettingsClickListener implements Preference.OnPreferenceClickListener
{
    public final int action;
    public final SettingsActivity.SettingsFragment settingsActivity;

    public SettingsClickListener(SettingsActivity.SettingsFragment settingsActivity, int action) {
        this.action = action;
        this.settingsActivity = settingsActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (action) {
            case 0:
                Context context = settingsActivity.getActivity();
                if (context != null) {
                    settingsActivity.startActivity(new Intent(settingsActivity.getActivity(), TrialOnBoardingActivity.class).putExtra("key_from_settings", true));
                }
                return true;

            case 1:
                if (settingsActivity.getActivity() != null) {
                    Configuration.reConfiguration(0, settingsActivity.getActivity(), new ReConfigCallback(settingsActivity));
                }
                return true;

            case 2:
                SettingsActivity.SettingsFragment fragment = settingsActivity;
                context = fragment.getActivity();
                if (context != null) {
                    FragmentActivity activity = settingsActivity.getActivity();
                    // The cast requires the fragment's host to be a SettingsActivity; any other
                    // host throws ClassCastException.
                    String tag = ((SettingsActivity) settingsActivity.getActivity()).getTagName();
                    BaseApplication application = (BaseApplication) activity.getApplication();
                    // The zip task runs with the application's shared executor and main-thread
                    // handler.
                    ExecutorService executor = application.executor;
                    Handler handler = application.mainHandler;
                    File externalStorageFolder = activity.getExternalFilesDir(null);
                    MultiCallback logProgress = new MultiCallback(1, externalStorageFolder);
                    z_2 logCompletion = new z_2(28, activity);
                    // getExternalFilesDir returns null when external storage is unavailable; the
                    // user then sees a toast and no archive is made.
                    if (externalStorageFolder == null) {
                        Toast.makeText(activity, StringResources.activity_settings__message_no_log_file, Toast.LENGTH_LONG)
                             .show();
                    } else {
                        DateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HH:mm", Locale.US);
                        // With tag "mail" the name is Logs_mail_ followed by the time in
                        // yyyyMMdd_HH:mm form and .zip; an empty or null tag leaves out both the
                        // tag and its underscore.
                        String logFilePath = externalStorageFolder.getPath() + "/Logs_" + (TextUtils.isEmpty(tag) ? "" : tag + "_") + simpleDateFormat.format(new Date()) + ".zip";
                        new ZipLogTask(logProgress, logCompletion, executor, handler, logCompletion, logFilePath).execute();
                    }
                }
                return true;

            default:
                final Context context1 = settingsActivity.getActivity();
                if (context1 != null) {
                    // Any exception from starting the viewer, such as no app able to open the
                    // page, is logged instead of ending the settings screen.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/mobile-apps-privacy-policy/"));
                        context1.startActivity(intent);
                    } catch (Exception exception) {
                        Logger2.getInstance()
                               .logError("showPrivacyPolicy()", exception);
                    }
                }
                return true;
        }
    }
}
