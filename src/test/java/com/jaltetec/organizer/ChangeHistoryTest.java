package com.jaltetec.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jaltetec.didgah.common.history.ChangeHistoryActivity;
import com.jaltetec.didgah.common.history.ChangesHistoryFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import app.update.ReleaseInfo;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChangeHistoryTest {
    SettingsDevice device;

    @After
    public void stop() {
        // The server is stopped even when the test fails; the null check covers a failure before
        // it was created.
        if (device != null) device.stop();
    }

    /** The drawer's change-history item lists the releases the update server holds, newest first. */
    @Test
    public void listsReleasesFromUpdateServer() throws Exception {
        device = new SettingsDevice();
        // The releases are added oldest first, so the check that 20200 comes first shows that the
        // app orders them newest first.
        device.server.releases.add(device.server.json.readTree("{\"VersionNumber\":20100,\"ReleaseDate\":\"2026-10-01T00:00:00\",\"ChangeSetEN\":[\"Faster sync\"],\"ChangeSetFA\":[\"Faster sync\"]}"));
        device.server.releases.add(device.server.json.readTree("{\"VersionNumber\":20200,\"ReleaseDate\":\"2026-11-01T00:00:00\",\"ChangeSetEN\":[\"Meeting outputs\"],\"ChangeSetFA\":[\"Meeting outputs\"]}"));
        MainActivity main = SettingsDevice.open(MainActivity.class, null);
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.menu_navigation_drawer__item_changes_history));
        SettingsDevice.idle();
        Activity history = SettingsDevice.next(main);
        assertTrue(history instanceof ChangeHistoryActivity);
        ChangesHistoryFragment fragment = (ChangesHistoryFragment) ((ChangeHistoryActivity) history).getSupportFragmentManager().getFragments().get(0);
        assertEquals(2, fragment.appUpdate.releases.size());
        assertEquals(20200, fragment.appUpdate.releases.get(0).versionNumber);
        // Two releases give four list items, and the older release's ReleaseInfo comes last, at
        // index 3.
        assertEquals(4, fragment.recyclerView.getItems().size());
        assertEquals("Faster sync", ((ReleaseInfo) fragment.recyclerView.getItems().get(3)).changeSet.get(0));
    }
}
