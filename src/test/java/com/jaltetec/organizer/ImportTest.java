package com.jaltetec.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.jaltetec.organizer.calendar.ImportDidgahCalendarActivity;

import host.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: the first run imports the server's meetings into the device calendar. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ImportTest {

    /** A new user: the main screen hands over to the import, which ends on the main screen listing the meetings. */
    @Test
    public void firstRunImportListsMeetingsOnMainScreen() throws Exception {
        ServerStandIn server = Device.start();
        Activity main = Device.open(MainActivity.class, null);
        Activity importScreen = Device.follow(main);
        assertTrue(String.valueOf(importScreen), importScreen instanceof ImportDidgahCalendarActivity);

        Activity after = Device.follow(importScreen);
        assertTrue(String.valueOf(after), after instanceof MainActivity);
        assertTrue(Device.texts(after).toString(), Device.await(() -> Device.shows(after, "Budget review")
                && Device.shows(after, "Team stand-up") && Device.shows(after, "Design workshop")));
        server.stop();
    }

    /** With the server unreachable the import shows its error and the retry; retry imports once it is back. */
    @Test
    public void unreachableServerShowsErrorAndRetry() throws Exception {
        ServerStandIn server = Device.start();
        int port = server.port();
        server.stop();
        ImportDidgahCalendarActivity importScreen = Device.open(ImportDidgahCalendarActivity.class, null);

        assertTrue(Device.await(() -> importScreen.retryButton.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, importScreen.progressBar.getVisibility());
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Connection refused"));

        server.start(port);
        importScreen.retryButton.performClick();
        assertTrue(Device.follow(importScreen) instanceof MainActivity);
        server.stop();
    }
}
