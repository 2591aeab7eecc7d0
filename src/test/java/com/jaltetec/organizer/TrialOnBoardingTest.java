package com.jaltetec.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.didgah.common.onboarding.trial.TrialOnBoardingActivity;
import com.jaltetec.didgah.common.preferences.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TrialOnBoardingTest {
    SettingsDevice device;

    @After
    public void stop() {
        if (device != null) device.stop();
    }

    /** Settings on a BASE subscription open the trial screen with the asset's features; the server refuses the trial. */
    @Test
    public void trialOpensFromSettingsAndIsRefused() throws Exception {
        device = new SettingsDevice();
        MainActivity main = SettingsDevice.open(MainActivity.class, null);
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_settings));
        SettingsDevice.idle();
        Activity settings = SettingsDevice.next(main);
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment) ((SettingActivity) settings).getSupportFragmentManager().getFragments().get(0);
        Preference trial = fragment.findPreference(settings.getString(R.string.preference__trial_onboarding_key));
        trial.performClick();
        SettingsDevice.idle();
        Activity screen = SettingsDevice.next(settings);
        assertTrue(screen instanceof TrialOnBoardingActivity);
        RecyclerView features = screen.findViewById(R.id.fragment_trial_on_boarding__recycler_view_features);
        // the brand row, then a page of three rows for the header and for each of the asset's five features
        assertEquals(19, features.getAdapter().getItemCount());
        // in Persian too each feature row names its feature, and the labelled register button stands below the list
        java.util.List<String> texts = MainScreenSetup.texts(screen);
        assertTrue(texts.toString(), texts.contains("جلسه بسازید و اعضا را دعوت کنید."));
        android.widget.TextView register = screen.findViewById(R.id.fragment_trial_on_boarding__button_register_trial);
        assertTrue(register.getText().length() > 0 && register.getTop() >= features.getBottom());
        screen.findViewById(R.id.fragment_trial_on_boarding__button_register_trial).performClick();
        SettingsDevice.idle();
        SettingsDevice.idle();
        SettingsDevice.idle();
        // the refusal's message reaches the user through the code's error handler
        assertEquals("No subscription or trial can be granted", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(screen.getSharedPreferences("client_config", 0).getBoolean("key_trial_registered", false));
        assertEquals(account.SubscriptionType.BASE, ((com.jaltetec.didgah.common.BaseApplication) screen.getApplication()).subscriptionType);
    }
}
