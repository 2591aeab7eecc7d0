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
import androidx.preference.o_2;
import androidx.preference.s_2;
import androidx.preference.t_2;

import appbar.SupportActionBar;

import app.cache.SettingsClickListener;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.ui.BaseActivity;

import error.ErrorHandler;

import common.R;

import config.SubscriptionType;

/**
 * Base settings screen. Subclasses receive onSettingsFragmentReady after the preferences are
 * inflated and wired.
 */
public abstract class SettingsActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final int MODE_PRIVATE = 0;

    public SettingsFragment preferenceFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        m(toolbar);

        SupportActionBar actionBar = l();
        if (actionBar != null) {

            actionBar.setHomeAsUpEnabled(true);
            actionBar.setHomeIndicator(R.drawable.ic_back);
        }

        // Default preferences are listened to from here on. The "client_persist_config" file is
        // registered only between onStart and onStop.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

        // The fragment is added under a tag that the recreation branch uses to find it again, so
        // both must match.
        if (savedInstanceState == null) {

            preferenceFragment = new SettingsFragment();
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(h());
            transaction.j(R.id.activity_settings__content, preferenceFragment, "main_preference_fragment_tag");
            transaction.e(false);
        } else {

            preferenceFragment = (SettingsFragment) h().C("main_preference_fragment_tag");
        }

        setTitle(R.string.activity_settings_title);
    }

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

        getSharedPreferences("client_persist_config", MODE_PRIVATE)
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    public String getTagName() {

        return "";
    }

    public static class SettingsFragment extends o_2 {

        public final ErrorHandler errorHandler;

        public SettingsFragment() {

            errorHandler = new ErrorHandler();
        }

        @Override
        public final void N(Bundle savedInstanceState) {

            super.N(savedInstanceState);
            l0();
        }

        @Override
        public final void v0() {

            if (v() == null) return;

            ((SettingsActivity) v()).getClass();
            t_2 preferenceManager = l0;
            ((SettingsActivity) v()).getClass();
            // These assignments come before inflatePreferences, which works on this same manager.
            preferenceManager.f = "client_persist_config";
            preferenceManager.c = null;
            inflatePreferences();
        }

        public final void inflatePreferences() {

            if (v() == null) return;

            w0(null);

            ((SettingsActivity) v()).getClass();
            t_2 preferenceManager = l0;
            // preferenceManager is null until the base onCreate has run.
            if (preferenceManager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }

            // Inflate the preference XML into the current root screen.
            ContextThemeWrapper styledContext = p0;
            PreferenceScreen rootScreen = preferenceManager.g;
            // The flag stays true only while inflating. It is reset after any pending editor has
            // been applied.
            preferenceManager.e = true;
            s_2 preferenceInflater = new s_2(styledContext, preferenceManager);
            XmlResourceParser parser = styledContext.getResources().getXml(com.jaltetec.didgah.organizer.R.xml.preference_settings);
            PreferenceGroup group;
            try {
                // The parser is closed even when inflation throws.
                group = preferenceInflater.c(parser, rootScreen);
            } finally {
                parser.close();
            }
            // The cast requires the XML root to be a PreferenceScreen.
            PreferenceScreen screen = (PreferenceScreen) group;
            screen.k(preferenceManager);
            SharedPreferences.Editor editor = preferenceManager.d;
            if (editor != null) {
                editor.apply();
            }
            preferenceManager.e = false;
            w0(screen);

            // The trial entry is optional. Only BASE gets a click listener; other types get
            // x(false) instead.
            Preference trialOnBoardingPreference = u0(C(R.string.preference__trial_onboarding_key));
            if (trialOnBoardingPreference != null) {

                BaseApplication baseApplication = (BaseApplication) v().getApplication();
                if (baseApplication.subscriptionType == SubscriptionType.BASE) {
                    trialOnBoardingPreference.s = new SettingsClickListener(this, 0);
                } else {
                    trialOnBoardingPreference.x(false);
                }
            }

            // These entries are not null-checked, so the XML must define each of these keys.
            Preference reConfigPreference = u0(C(R.string.preference__re_config_key));
            reConfigPreference.s = new SettingsClickListener(this, 1);

            Preference shareLogFilePreference = u0(C(R.string.preference__share_log_key));
            shareLogFilePreference.s = new SettingsClickListener(this, 2);

            Preference privacyPolicyPreference = u0(C(R.string.preference__privacy_policy_key));
            privacyPolicyPreference.s = new SettingsClickListener(this, 3);

            // If the package lookup fails, the version preference is left unchanged.
            try {

                PackageInfo pInfo =
                        v().getPackageManager().getPackageInfo(v().getPackageName(), 0);

                Preference versionPreference = u0(C(R.string.preference__version_key));
                versionPreference.w(pInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
            }

            ((SettingsActivity) v()).onSettingsFragmentReady(this);
        }

        @Override
        public final boolean U(MenuItem item) {

            // Home is consumed even when there is no activity to go back from.
            switch (item.getItemId()) {

                case android.R.id.home:

                    if (v() != null)
                        v().onBackPressed();
                    return true;
            }

            return false;
        }
    }

}
