package com.jaltetec.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;

import com.jaltetec.organizer.calendar.ImportDidgahCalendarActivity;

import host.ServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The first run imports the server's meetings into the device calendar. */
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
        assertEquals("the weekly series' eight meetings", 8, occurrences("Team stand-up"));
        server.stop();
    }

    /** A new user allows calendar access when the import screen asks: the answer to its request starts the import. */
    @Test
    public void calendarAccessAllowedAtTheRequestStartsImport() throws Exception {
        ServerStandIn server = Device.start();
        String[] calendar = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        Shadows.shadowOf(Device.app()).denyPermissions(calendar);
        ImportDidgahCalendarActivity importScreen = Device.open(ImportDidgahCalendarActivity.class, null);
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(importScreen).getLastRequestedPermission();
        assertEquals(Arrays.asList(calendar), Arrays.asList(request.requestedPermissions));
        Shadows.shadowOf(importScreen).getNextStartedActivity(); // the system's permission dialog

        Shadows.shadowOf(Device.app()).grantPermissions(calendar);
        importScreen.onRequestPermissionsResult(request.requestCode, calendar,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(Device.follow(importScreen) instanceof MainActivity);
        server.stop();
    }

    /** How many times the device calendar holds the meeting from yesterday on, over ten weeks. */
    static int occurrences(String title) {
        long now = System.currentTimeMillis();
        Uri uri = CalendarContract.Instances.CONTENT_URI.buildUpon().appendPath(Long.toString(now - 86400000L))
                .appendPath(Long.toString(now + 70 * 86400000L)).build();
        try (Cursor c = Device.app().getContentResolver().query(uri, new String[]{CalendarContract.Instances.BEGIN},
                CalendarContract.Instances.TITLE + " = ?", new String[]{title}, null)) {
            return c.getCount();
        }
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
        assertEquals("Try again", importScreen.retryButton.getText().toString());
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Connection refused"));

        server.start(port);
        importScreen.retryButton.performClick();
        assertTrue(Device.follow(importScreen) instanceof MainActivity);
        server.stop();
    }
}
