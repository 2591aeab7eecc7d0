package com.jaltetec.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.provider.CalendarContract;

import com.jaltetec.organizer.calendar.CalendarHelper;
import com.jaltetec.organizer.calendar.CalendarInfo;

import app.jalreto.JalretoAction;
import auth.LogHelper;
import host.ServerStandIn;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** After the import the device calendar keeps in step with the server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SyncTest {

    /**
     * A meeting added, one changed and one cancelled on the server reach the device calendar when
     * the periodic sync work the import scheduled runs (WorkManager starts it once the network is up).
     */
    @Test
    public void periodicSyncAppliesServerChanges() throws Exception {
        ServerStandIn server = Device.start();
        Activity importScreen = Device.open(com.jaltetec.organizer.calendar.ImportDidgahCalendarActivity.class, null);
        assertTrue(Device.await(() -> status("Budget review") == 1));

        server.load(server.json.readTree("{\"meetings\":[{\"Title\":\"Vendor demo\",\"StartDateTime\":\"today+2 10:00\",\"EndDateTime\":\"today+2 11:00\"}]}"));
        server.edit(guid(server, "Budget review"), server.json.readTree("{\"Title\":\"Budget review II\"}"));
        post(server, "/Jalreto/Jalreto/Cancel", "{\"EncJalretoGuid\":\"" + guid(server, "Design workshop") + "\"}");
        networkUp();

        assertTrue(Device.await(() -> status("Vendor demo") == 1 && status("Budget review II") == 1, 300));
        assertEquals(-1, status("Budget review"));
        assertEquals(JalretoAction.CANCEL.getRepositoryValue(), status("Design workshop"));
        server.stop();
    }

    /**
     * The main screen reloads when the load work reports it is complete: a shorter load interval
     * chosen in the settings loads the server's meetings again, one added since among them.
     */
    @Test
    public void mainScreenRefreshesWhenInitialWorkCompletes() throws Exception {
        ServerStandIn server = Device.start();
        Activity importScreen = Device.open(com.jaltetec.organizer.calendar.ImportDidgahCalendarActivity.class, null);
        MainActivity main = (MainActivity) Device.follow(importScreen);
        assertTrue(Device.await(() -> Device.shows(main, "Budget review")));
        server.load(server.json.readTree("{\"meetings\":[{\"Title\":\"Vendor demo\",\"StartDateTime\":\"today+2 10:00\",\"EndDateTime\":\"today+2 11:00\"}]}"));

        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_settings));
        SettingActivity settings = (SettingActivity) Device.follow(main);
        com.jaltetec.didgah.common.preferences.SettingsActivity.SettingsFragment fragment =
                (com.jaltetec.didgah.common.preferences.SettingsActivity.SettingsFragment) settings.getSupportFragmentManager().getFragments().get(0);
        ((androidx.preference.ListPreference) fragment.findPreference("key_initial_forgathers_load_interval")).setValue("14");
        Device.await(() -> false, 5);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(Device.texts(main).toString(), Device.await(() -> Device.shows(main, "Vendor demo"), 300));
        server.stop();
    }

    /**
     * On the organizer version the server runs now (V20260606), the first import loads the server's
     * holidays: the occasions calendar holds them and the schedule marks the holiday's day.
     */
    @Test
    public void holidaysFromServerReachMainScreen() throws Exception {
        ServerStandIn server = Device.start();
        android.accounts.AccountManager.get(Device.app()).setUserData(LogHelper.getAccount(Device.app()), "version_organizer", "V20260606");
        // a weekday (every Friday is a holiday anyway) with a meeting, so that the schedule shows its day
        int day = java.time.LocalDate.now().plusDays(1).getDayOfWeek() == java.time.DayOfWeek.FRIDAY ? 2 : 1;
        server.load(server.json.readTree("{\"occasions\":[{\"EncGuid\":\"O-1\",\"Description\":\"Nowruz\",\"Datetime\":\"today+" + day + " 00:00\"}],"
                + "\"meetings\":[{\"Title\":\"Vendor demo\",\"StartDateTime\":\"today+" + day + " 10:00\",\"EndDateTime\":\"today+" + day + " 11:00\"}]}"));
        Activity importScreen = Device.open(com.jaltetec.organizer.calendar.ImportDidgahCalendarActivity.class, null);
        MainActivity main = (MainActivity) Device.follow(importScreen);

        assertTrue(Device.await(() -> status("Nowruz") != -1, 300));
        int holidayColor = androidx.core.content.ContextCompat.getColor(main, R.color.organizerColorPrimary);
        assertTrue(Device.await(() -> dayHeader(main.getWindow().getDecorView(), "Vendor demo", null) != null
                && dayHeader(main.getWindow().getDecorView(), "Vendor demo", null).getCurrentTextColor() == holidayColor, 300));
        server.stop();
    }

    /** The schedule's day header (day and weekday) above the event with this title. */
    static android.widget.TextView dayHeader(android.view.View v, String title, android.widget.TextView[] last) {
        if (last == null) last = new android.widget.TextView[1];
        if (v instanceof android.widget.TextView) {
            CharSequence text = ((android.widget.TextView) v).getText();
            if (text.toString().contains("\n")) last[0] = (android.widget.TextView) v;
            if (title.contentEquals(text)) return last[0];
        }
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.TextView found = dayHeader(((android.view.ViewGroup) v).getChildAt(i), title, last);
                if (found != null) return found;
            }
        return null;
    }

    /** A calendar removed from the device leaves the connected set; the others stay. */
    @Test
    public void removedCalendarIsDroppedFromConnectedSet() throws Exception {
        ServerStandIn server = Device.start();
        Account account = LogHelper.getAccount(Device.app());
        long kept = MainActivityTest.addCalendar(account, "sara");
        long removed = MainActivityTest.addCalendar(account, "projects");
        CalendarHelper.addCalendarToSettings(Device.app(), new CalendarInfo(kept), true);
        CalendarHelper.addCalendarToSettings(Device.app(), new CalendarInfo(removed), true);

        Device.app().getContentResolver().delete(calendarUri(removed), null, null);
        // the system's notice of a calendar change; the host registers manifest receivers by action alone
        Device.app().sendBroadcast(new Intent(Intent.ACTION_PROVIDER_CHANGED));
        Device.await(() -> false, 5);

        long[] connected = CalendarHelper.getConnectedCalendarIds(Device.app());
        assertEquals(1, connected.length);
        assertEquals(kept, connected[0]);
        server.stop();
    }

    private static Uri calendarUri(long calendarId) {
        return android.content.ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, calendarId);
    }

    /** The device event's status by title, or -1 when no event has that title. */
    static int status(String title) {
        try (Cursor c = Device.app().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.STATUS}, "title = ?", new String[]{title}, null)) {
            return c != null && c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    static String guid(ServerStandIn server, String title) {
        for (Map.Entry<String, com.fasterxml.jackson.databind.node.ObjectNode> m : server.meetings.entrySet())
            if (title.equals(m.getValue().path("Title").asText())) return m.getKey();
        throw new AssertionError("no meeting " + title);
    }

    /** A change made on the server by another client, through the server's own route. */
    static void post(ServerStandIn server, String route, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + route).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
        http.disconnect();
    }

    /** The device's network becomes validated, as after connecting; WorkManager's network constraint is then met. */
    static void networkUp() {
        ConnectivityManager manager = Device.app().getSystemService(ConnectivityManager.class);
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Shadows.shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        Shadows.shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(manager).setNetworkCapabilities(network, capabilities);
        for (ConnectivityManager.NetworkCallback callback : Shadows.shadowOf(manager).getNetworkCallbacks())
            callback.onCapabilitiesChanged(network, capabilities);
    }
}
