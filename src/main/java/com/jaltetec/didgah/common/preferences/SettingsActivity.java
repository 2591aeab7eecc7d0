/*
 * Abstract settings screen that hosts SettingsFragment, a preference fragment backed by the
 * "client_persist_config" file. The activity listens to the default preferences from onCreate to
 * onDestroy and to "client_persist_config" from onStart to onStop. It implements the change
 * listener without defining onSharedPreferenceChanged, so each concrete subclass must supply it.
 * The fragment inflates the preference XML, wires click listeners and the version summary, then
 * calls onSettingsFragmentReady so the subclass can finish its setup; ReConfigCallback later uses
 * the fragment's errorHandler and its activity.
 */
package com.jaltetec.didgah.common.preferences;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.PreferenceFragmentCompat;

import androidx.appcompat.app.ActionBar;

import app.cache.SettingsClickListener;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.ui.BaseActivity;

import app.error.ExceptionHandler;

import common.R;

import account.SubscriptionType;

public abstract class SettingsActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Same value as Context.MODE_PRIVATE, so preference files opened with it are private to the
     * app.
     */
    public static final int MODE_PRIVATE = 0;

    public SettingsFragment preferenceFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }

        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

        // A fresh start creates and adds the fragment. After recreation the FragmentManager has
        // already restored it, so it is found again by the same tag, and the field is null if no
        // fragment has that tag.
        if (savedInstanceState == null) {

            preferenceFragment = new SettingsFragment();
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.activity_settings__content, preferenceFragment, "main_preference_fragment_tag");
            transaction.commit();
        } else {

            preferenceFragment = (SettingsFragment) getSupportFragmentManager().findFragmentByTag("main_preference_fragment_tag");
        }

        setTitle(R.string.activity_settings_title);
    }

    /**
     * Called at the end of inflatePreferences, after the built-in listeners and the version
     * summary are in place; it runs again each time the preferences are rebuilt.
     */
    public abstract void onSettingsFragmentReady(SettingsFragment fragment);

    @Override
    public final void onStart() {

        super.onStart();

        getSharedPreferences("client_persist_config", MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onStop() {

        super.onStop();

        // Paired with onStart, so changes to this file reach the activity only while it is
        // started.
        getSharedPreferences("client_persist_config", MODE_PRIVATE)
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {

        // Unregistered before super.onDestroy, matching the registration made in onCreate.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    public String getTagName() {

        return "";
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {

        /**
         * Created with the fragment and used by ReConfigCallback to report reconfiguration errors.
         */
        public final ExceptionHandler errorHandler;

        public SettingsFragment() {

            errorHandler = new ExceptionHandler();
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            // Needed for onOptionsItemSelected below to receive the toolbar's home item.
            setHasOptionsMenu(true);
        }

        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

            if (getActivity() == null) return;

            ((SettingsActivity) getActivity()).getClass();
            // The file is set before inflatePreferences, which works on this same manager.
            getPreferenceManager().setSharedPreferencesName("client_persist_config");
            inflatePreferences();
        }

        public final void inflatePreferences() {

            if (getActivity() == null) return;

            // Clearing the current screen first lets this method be called again to rebuild the
            // preferences from scratch.
            setPreferenceScreen(null);

            ((SettingsActivity) getActivity()).getClass();
            // Inflates the preference XML into a new root screen; this throws before the base
            // onCreate has run.
            setPreferencesFromResource(com.jaltetec.didgah.organizer.R.xml.preference_settings, null);

            // The trial entry is optional. Only BASE gets a click listener; other types get
            // setVisible(false) instead.
            Preference trialOnBoardingPreference = findPreference(getString(R.string.preference__trial_onboarding_key));
            if (trialOnBoardingPreference != null) {

                BaseApplication baseApplication = (BaseApplication) getActivity().getApplication();
                if (baseApplication.subscriptionType == SubscriptionType.BASE) {
                    trialOnBoardingPreference.setOnPreferenceClickListener(new SettingsClickListener(this, 0));
                } else {
                    trialOnBoardingPreference.setVisible(false);
                }
            }

            // These three keys are looked up without a null check, so the XML must define them;
            // each gets a SettingsClickListener with its own index, 1, 2 and 3 in turn.
            Preference reConfigPreference = findPreference(getString(R.string.preference__re_config_key));
            reConfigPreference.setOnPreferenceClickListener(new SettingsClickListener(this, 1));

            Preference shareLogFilePreference = findPreference(getString(R.string.preference__share_log_key));
            shareLogFilePreference.setOnPreferenceClickListener(new SettingsClickListener(this, 2));

            Preference privacyPolicyPreference = findPreference(getString(R.string.preference__privacy_policy_key));
            privacyPolicyPreference.setOnPreferenceClickListener(new SettingsClickListener(this, 3));

            try {

                // On NameNotFoundException the version summary is left as the XML defines it.
                PackageInfo pInfo =
                        getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);

                Preference versionPreference = findPreference(getString(R.string.preference__version_key));
                versionPreference.setSummary(pInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
            }

            ((SettingsActivity) getActivity()).onSettingsFragmentReady(this);
        }

        @Override
        public final boolean onOptionsItemSelected(MenuItem item) {

            switch (item.getItemId()) {

                case android.R.id.home:

                    // Home is reported as handled even when the fragment is detached; any other
                    // item returns false so the activity or other fragments can handle it.
                    if (getActivity() != null)
                        getActivity().onBackPressed();
                    return true;
            }

            return false;
        }
    }

}
