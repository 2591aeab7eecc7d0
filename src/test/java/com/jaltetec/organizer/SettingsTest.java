/*
 * Checks that raising the initial meeting load interval in the settings from a stored 7 to 30 asks
 * for confirmation and, once confirmed, queues the initial sync work. A SettingsDevice loads the
 * demo server data, the stored earlier choice goes into "client_persist_config", and the settings
 * screen opens with full access. The test then sets the list preference, idles, confirms the
 * dialog, idles again and reads WorkManager's unique work.
 */
package com.jaltetec.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.preferences.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsTest {
    /**
     * Each test assigns this first; the null check in stop covers a test that fails before the
     * device exists.
     */
    SettingsDevice device;

    @After
    public void stop() {
        if (device != null) device.stop();
    }

    /** Choosing a longer load interval asks for confirmation, then queues the initial sync again for that range. */
    @Test
    public void longerLoadIntervalQueuesInitialSync() throws Exception {
        device = new SettingsDevice();
        // The access value in this extra decides which of the two interval preferences the screen
        // shows, as the assertion below checks.
        Intent intent = new Intent().putExtra("key_has_show_receive_old_meeting_access", Configuration.AccessResult.HAS_FULL_ACCESS);
        // the user chose the last week earlier
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("client_persist_config", 0).edit().putString("key_initial_forgathers_load_interval", "7").commit();
        SettingActivity settings = SettingsDevice.open(SettingActivity.class, intent);
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment) settings.getSupportFragmentManager().getFragments().get(0);
        ListPreference interval = (ListPreference) fragment.findPreference("key_initial_forgathers_load_interval");
        // with full access only the full preference shows, not the trial one
        assertTrue(interval.isVisible() && !fragment.findPreference("key_initial_forgathers_load_interval_trial_version").isVisible());
        // "30" against the stored "7" is the longer case, so the latest dialog after the idle must
        // carry the longer-interval title.
        interval.setValue("30");
        SettingsDevice.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.dialog_initial_forgathers_load__longer_interval_title),
                ((android.widget.TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The positive button confirms the change; the idle that follows lets the work request
        // reach WorkManager.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SettingsDevice.idle();
        List<WorkInfo> work = WorkManager.getInstance(settings).getWorkInfosForUniqueWork(com.jaltetec.organizer.sync.InitialAllEventsWorker.WORK_NAME).get();
        // Exactly one work info under the unique name: the sync is queued once, not added beside
        // an earlier entry.
        assertEquals(1, work.size());
    }
}
