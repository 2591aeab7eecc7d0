/*
 * Organizer settings screen that controls how far back events are first loaded. It also guards
 * changes to that interval while the initial-load worker is running. lastInitialInterval is the
 * baseline and currentInitialInterval is the newly chosen value. newIntervalLonger records the
 * direction of the change and picks the confirmation dialog's title. onSaveInstanceState stores
 * all three, and onCreate restores them and reattaches this activity's listeners to a dialog that
 * survived recreation. Dialog buttons and preference clicks go through listener objects built with
 * this activity and an integer flag, which tells the actions apart.
 */
package com.jaltetec.organizer;

import androidx.work.WorkInfo;

import app.worker.AccessClickListener;

import app.listeners.CancelListener;
import app.listeners.SettingDialogClickListener;

import app.callbacks.MultiActionHandler;

import app.dialog.ButtonClickListener;
import app.dialog.AlertDialogFragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.DialogPreference;
import androidx.preference.Preference;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.preferences.SettingsActivity;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.calendar.CalendarRange;
import com.jaltetec.organizer.calendar.CalendarHost;
import com.jaltetec.organizer.sync.InitialAllEventsWorker;

import java.util.Collections;

public class SettingActivity extends SettingsActivity implements CalendarHost {

    /**
     * Listener flags are offsets from this value: 0 for the positive button, 1 for the negative
     * button and for dismiss, 1 for the calendars screen, 2 for the trial interval preference.
     */
    public static final int DEFAULT_FLAG = 0;

    public CalendarRange lastInitialInterval;
    public CalendarRange currentInitialInterval;
    public boolean newIntervalLonger;

    /**
     * These listeners are fields, not per-dialog objects, so the same instances can be given to a
     * new dialog and reattached to a restored one.
     */
    public final SettingDialogClickListener positiveListener = new SettingDialogClickListener(this, DEFAULT_FLAG);
    public final SettingDialogClickListener negativeListener = new SettingDialogClickListener(this, DEFAULT_FLAG + 1);
    /**
     * The dismiss listener uses the same flag as the negative button.
     */
    public final CancelListener dismissListener = new CancelListener(DEFAULT_FLAG + 1, this);

    @Override
    public final String getTagName() {
        return "Meetings";
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void onSettingsFragmentReady(SettingsActivity.SettingsFragment preferenceFragment) {
        // Both findPreference results are used without null checks, so these keys must exist in
        // the settings XML.
        DialogPreference initialEventLoadIntervalPreference = (DialogPreference) preferenceFragment.findPreference("key_initial_forgathers_load_interval");
        initialEventLoadIntervalPreference.setNegativeButtonText(initialEventLoadIntervalPreference.getContext().getString(R.string.dialog_preference__button_negative));

        Preference mRefreshPreference = preferenceFragment.findPreference("calendars_screen_key");
        // Clicks on the calendars entry go to a MultiActionHandler with flag 1.
        mRefreshPreference.setOnPreferenceClickListener(new MultiActionHandler(DEFAULT_FLAG + 1, this));

        Preference trialInitialEventLoadIntervalPreference = preferenceFragment.findPreference("key_initial_forgathers_load_interval_trial_version");

        // getExtras and this extra are read without checks, so the launching intent must carry the
        // access result.
        final Configuration.AccessResult accessResult = (Configuration.AccessResult) getIntent().getExtras().getSerializable("key_has_show_receive_old_meeting_access");
        // Only HAS_FULL_ACCESS shows the real interval preference. Any other result, including
        // null, shows the trial entry and routes its clicks to AccessClickListener with that
        // result.
        if (accessResult == Configuration.AccessResult.HAS_FULL_ACCESS) {
            initialEventLoadIntervalPreference.setVisible(true);
        } else {
            // The trial preference takes the title and summary of the full one.
            trialInitialEventLoadIntervalPreference.setTitle(initialEventLoadIntervalPreference.getTitle());
            trialInitialEventLoadIntervalPreference.setSummary(initialEventLoadIntervalPreference.getSummary());
            trialInitialEventLoadIntervalPreference.setVisible(true);
            trialInitialEventLoadIntervalPreference.setOnPreferenceClickListener(new AccessClickListener(DEFAULT_FLAG + 2, this, accessResult));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // The keys here must match those written in onSaveInstanceState, or the baseline is
            // lost after recreation.
            lastInitialInterval = (CalendarRange) savedInstanceState.getSerializable("key_last_initial_jalreto_interval");
            currentInitialInterval = (CalendarRange) savedInstanceState.getSerializable("key_current_initial_event_interval");
            newIntervalLonger = savedInstanceState.getBoolean("key_new_interval_longer");

            // The tag must match the one used when the dialog is shown in
            // onSharedPreferenceChanged.
            AlertDialogFragment alertDialog = (AlertDialogFragment) getSupportFragmentManager().findFragmentByTag("tag_initial_jalreto_interval");
            if (alertDialog != null) {
                // The inner dialog or its buttons may not exist yet, so each button is rewired
                // only when present. The click listener is set on the button itself as well as
                // stored on the fragment, so clicks reach this activity's listeners.
                if (alertDialog.alertDialog != null && alertDialog.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                    alertDialog.positiveButtonListener = positiveListener;
                    alertDialog.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ButtonClickListener(alertDialog, positiveListener, DEFAULT_FLAG));
                }

                if (alertDialog.alertDialog != null && alertDialog.alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                    alertDialog.negativeButtonListener = negativeListener;
                    alertDialog.alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new ButtonClickListener(alertDialog, negativeListener, DEFAULT_FLAG + 1));
                }

                alertDialog.cancelListener = dismissListener;
            }
        } else {
            // On a fresh start the baseline comes from g_2.p, and every later interval change is
            // compared against it.
            lastInitialInterval = android.support.v4.media.session.g_2.p(this);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // All three fields are saved so a rotation during the confirmation dialog keeps the
        // baseline, the new choice and the title choice.
        outState.putSerializable("key_last_initial_jalreto_interval", lastInitialInterval);
        outState.putSerializable("key_current_initial_event_interval", currentInitialInterval);
        outState.putBoolean("key_new_interval_longer", newIntervalLonger);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("key_initial_forgathers_load_interval".equals(key)) {
            // The preference is stored as a string, so it is parsed to an int, defaulting to ALL's
            // value. A non-numeric string would make parseInt throw.
            currentInitialInterval = CalendarRange.get(Integer.parseInt(sharedPreferences.getString(key, String.valueOf(CalendarRange.ALL.getValue()))));

            // The ranges are compared by reference, so choosing the baseline again shows no
            // dialog.
            if (lastInitialInterval != currentInitialInterval) {
                // Choosing ALL always counts as longer. Otherwise the change is longer only when
                // the value grows and the old interval was not ALL. For example, going from value
                // 1 to 3 is longer and 3 to 1 is shorter. Going from ALL to any other range is
                // shorter.
                newIntervalLonger =
                        currentInitialInterval == CalendarRange.ALL ||
                                (lastInitialInterval.getValue() < currentInitialInterval.getValue() &&
                                        lastInitialInterval != CalendarRange.ALL);

                // Only a RUNNING initial-load worker blocks the change. Enqueued or finished work
                // does not.
                boolean isRunning = InitialAllEventsWorker.hasWorkInStates(this, Collections.singletonList(WorkInfo.State.RUNNING));

                if (isRunning) {
                    // While loading runs, the old interval is passed to g_2.D and the preferences
                    // are inflated again, so the screen is rebuilt. A toast explains this and no
                    // dialog is shown.
                    android.support.v4.media.session.g_2.D(this, lastInitialInterval);
                    preferenceFragment.inflatePreferences();
                    Toast.makeText(this, R.string.activity_setting__error_message_loading_event, Toast.LENGTH_SHORT).show();
                    return;
                }

                AlertDialogFragment alertDialog = new AlertDialogFragment();
                // The title depends on the direction of the change. The message stays null, so
                // only the title is shown.
                alertDialog.titleResId = newIntervalLonger ? R.string.dialog_initial_forgathers_load__longer_interval_title : R.string.dialog_initial_forgathers_load__shorter_interval_title;
                alertDialog.message = null;
                alertDialog.positiveButtonTitle = getString(R.string.yes);
                alertDialog.positiveButtonListener = positiveListener;
                alertDialog.negativeButtonTitle = getString(R.string.no);
                alertDialog.negativeButtonListener = negativeListener;
                alertDialog.cancelListener = dismissListener;
                // The tag lets onCreate find this dialog after recreation and reattach the
                // listeners.
                alertDialog.show(getSupportFragmentManager(), "tag_initial_jalreto_interval");
            }
        }
    }
}
