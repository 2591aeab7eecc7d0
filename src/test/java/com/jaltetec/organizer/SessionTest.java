package com.jaltetec.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaltetec.didgah.common.CommonReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import auth.LogHelper;
import host.Host;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SessionTest {
    SettingsDevice device;

    @After
    public void stop() {
        if (device != null) device.stop();
    }

    /** An account of version 0 is logged out when a screen starts. */
    @Test
    public void accountVersionZeroLogsOut() throws Exception {
        device = new SettingsDevice();
        Application app = RuntimeEnvironment.getApplication();
        AccountManager.get(app).setUserData(LogHelper.getAccount(app), "account_version", "0");
        SettingsDevice.open(MainActivity.class, null);
        assertEquals(0, AccountManager.get(app).getAccountsByType(Host.ACCOUNT_TYPE).length);
    }

    /** A server reply carrying the remote-wipe header removes the account. */
    @Test
    public void wipeHeaderRemovesAccount() throws Exception {
        device = new SettingsDevice();
        Application app = RuntimeEnvironment.getApplication();
        device.server.wiped.add("P-1");
        // the first start goes on to the calendar import, whose request meets the header
        SettingsDevice.next(SettingsDevice.open(MainActivity.class, null));
        SettingsDevice.idle();
        assertEquals(0, AccountManager.get(app).getAccountsByType(Host.ACCOUNT_TYPE).length);
    }

    /** Week view needs the ViewWeekAndSchedule access code: without it the drawer item shows the no-access dialog. */
    @Test
    public void missingAccessCodeShowsNoAccessDialog() throws Exception {
        device = new SettingsDevice();
        device.server.configuration.put("commands", (com.fasterxml.jackson.databind.node.ObjectNode) device.server.json.readTree(
                "{\"Header\":\"1\",\"FrequentlyCheck\":false,\"Data\":[{\"Id\":1,\"Key\":\"CreateMeeting\",\"SubscriptionType\":0}]}"));
        Application app = RuntimeEnvironment.getApplication();
        AccountManager.get(app).setUserData(LogHelper.getAccount(app), "version_organizer", "V20230805");
        MainActivity main = SettingsDevice.open(MainActivity.class, null);
        SettingsDevice.idle();
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_week));
        SettingsDevice.idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("tag_dialog_has_not_access"));
        // a user whose codes hold the command gets no such dialog
        ((com.fasterxml.jackson.databind.node.ArrayNode) device.server.configuration.get("commands").get("Data")).add(device.server.json.readTree(
                "{\"Id\":2,\"Key\":\"ViewWeekAndSchedule\",\"SubscriptionType\":0}"));
        main = SettingsDevice.open(MainActivity.class, null);
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_week));
        SettingsDevice.idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("tag_dialog_has_not_access"));
    }

    /**
     * The common broadcast runs CommonWorker through WorkManager, which records the account's login time and raises
     * config_changed: the next start clears the preferences but keeps the client configuration, lowers the flag and restarts.
     */
    @Test
    public void receiverRunsWorker() throws Exception {
        device = new SettingsDevice();
        Application app = RuntimeEnvironment.getApplication();
        assertNull(app.getSharedPreferences("client_persist_config", 0).getString("login_time", null));
        app.sendBroadcast(new Intent().setClass(app, CommonReceiver.class).putExtra("key_mode", 1));
        SettingsDevice.idle();
        assertEquals(LogHelper.getLoginTime(app), app.getSharedPreferences("client_persist_config", 0).getString("login_time", null));

        signedIn(app, "V20230805");
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_holidays", "[]").commit();
        app.getSharedPreferences("client_config", 0).edit().putBoolean("key_trial_on_boarding_canceled", true).commit();
        MainActivity main = Host.launch(MainActivity.class, null).setup().get();
        assertEquals(MainActivity.class.getName(), org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("key_holidays", null));
        assertTrue(app.getSharedPreferences("client_config", 0).getBoolean("key_trial_on_boarding_canceled", false));
        assertEquals("[]", AccountManager.get(app).getUserData(LogHelper.getAccount(app), "config_changed"));
    }

    /** The sign-in app's data: the organizer module and the organizer's version (or its code C/S for an unsupported one). */
    static void signedIn(Application app, String organizerVersion) {
        AccountManager manager = AccountManager.get(app);
        manager.setUserData(LogHelper.getAccount(app), "availableModules", "{\"mobileAvailableModules\":{\"MEETING\":[\"ORGANIZER\"]}}");
        manager.setUserData(LogHelper.getAccount(app), "version_organizer", organizerVersion);
    }

    static AlertDialog dialog(int messageId) {
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(messageId), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    /** The first start (no login time kept yet) resets the app's data, keeps the login time and restarts; the restarted screen checks for an update at the stand-in. */
    @Test
    public void firstStartResetsDataAndRestarts() throws Exception {
        device = new SettingsDevice();
        Application app = RuntimeEnvironment.getApplication();
        signedIn(app, "V20230805");
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_holidays", "[]").commit();
        MainActivity main = Host.launch(MainActivity.class, null).setup().get();
        Intent restart = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertTrue(restart.getBooleanExtra("key_after_re_config", false));
        assertNull(android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("key_holidays", null));
        assertEquals(LogHelper.getLoginTime(app), app.getSharedPreferences("client_persist_config", 0).getString("login_time", null));

        Host.launch(MainActivity.class, restart).setup();
        assertTrue(Device.await(() -> app.getSharedPreferences("client_config", 0).contains("key_latest_version")));
    }

    /** The main screen meets a companion app older than 20800 with the install dialog, whose yes opens the download page; without it another screen restarts to the main one. */
    @Test
    public void oldOrMissingBaseAppAsksForInstall() throws Exception {
        device = new SettingsDevice();
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo base = app.getPackageManager().getPackageInfo("com.jaltetec.didgah.base", 0);
        base.versionCode = 20799;
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).installPackage(base);
        MainActivity main = Host.launch(MainActivity.class, null).setup().get();
        dialog(R.string.dialog_didgah_not_installed__message).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SettingsDevice.idle();
        assertEquals("https://www.vendor.example/apps/android/", org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());

        org.robolectric.Shadows.shadowOf(app.getPackageManager()).deletePackage("com.jaltetec.didgah.base");
        android.app.Activity other = Host.launch(com.jaltetec.organizer.calendar.ImportDidgahCalendarActivity.class, null).setup().get();
        assertEquals(MainActivity.class.getName(), org.robolectric.Shadows.shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    /** On the main screen, the organizer's version code S asks for an app update (yes opens the store page) and C says the server must update. */
    @Test
    public void moduleVersionCodesAskForUpdate() throws Exception {
        device = new SettingsDevice();
        Application app = RuntimeEnvironment.getApplication();
        signedIn(app, "S");
        MainActivity main = Host.launch(MainActivity.class, null).setup().get();
        dialog(R.string.dialog_app_must_update__message).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SettingsDevice.idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.jaltetec.didgah.organizer",
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getDataString());

        signedIn(app, "C");
        Host.launch(MainActivity.class, null).setup();
        dialog(R.string.dialog_server_must_update__message);
    }

    /** The companion app's provider gives the user's language, which the screens start in. */
    @Test
    public void screensStartInBaseAppLanguage() throws Exception {
        device = new SettingsDevice();
        host.BaseAppProvider.language = "en";
        host.BaseAppProvider.country = "US";
        try {
            MainActivity main = Host.launch(MainActivity.class, null).setup().get();
            assertEquals(new java.util.Locale("en", "US"), main.getResources().getConfiguration().getLocales().get(0));
        } finally {
            host.BaseAppProvider.language = "fa";
            host.BaseAppProvider.country = "IRN";
        }
    }

    /** A force_logout raised for the app resets its data, which stops the periodic sync, and restarts to the main screen. */
    @Test
    public void forceLogoutResetsAndRestarts() throws Exception {
        host.ServerStandIn server = Device.start();
        Application app = Device.app();
        Device.follow(Device.open(com.jaltetec.organizer.calendar.ImportDidgahCalendarActivity.class, null));
        assertEquals(androidx.work.WorkInfo.State.ENQUEUED, periodicSync(app));

        // the sign-in app's account data (the app's modules and versions) and an earlier start's login time
        AccountManager manager = AccountManager.get(app);
        manager.setUserData(LogHelper.getAccount(app), "availableModules", "{\"mobileAvailableModules\":{\"MEETING\":[\"ORGANIZER\"]}}");
        manager.setUserData(LogHelper.getAccount(app), "version_organizer", "V20260606");
        app.getSharedPreferences("client_persist_config", 0).edit().putString("login_time", LogHelper.getLoginTime(app)).commit();
        manager.setUserData(LogHelper.getAccount(app), "force_logout", "[\"MEETING\"]");
        MainActivity main = Host.launch(MainActivity.class, null).setup().get();

        Intent restart = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals(androidx.work.WorkInfo.State.CANCELLED, periodicSync(app));
        assertEquals("[]", manager.getUserData(LogHelper.getAccount(app), "force_logout"));
        server.stop();
    }

    static androidx.work.WorkInfo.State periodicSync(Application app) throws Exception {
        return androidx.work.WorkManager.getInstance(app).getWorkInfosForUniqueWork("PeriodicSyncEvents").get().get(0).getState();
    }

    /** A reply carrying the ClearCache header clears the app's data and the server's abandon flag, then restarts the app. */
    @Test
    public void clearCacheHeaderClearsDataAndRestarts() throws Exception {
        host.ServerStandIn server = Device.start();
        Application app = Device.app();
        MainActivity main = (MainActivity) Device.follow(Device.open(com.jaltetec.organizer.calendar.ImportDidgahCalendarActivity.class, null));
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_holidays", "[]").commit();
        while (org.robolectric.Shadows.shadowOf(app).getNextStartedActivity() != null) ;

        server.abandoned.add("P-1");
        main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_activity_main__item_refresh));
        assertTrue(Device.await(() -> server.abandoned.isEmpty()));
        Device.await(() -> false, 10);
        assertNull(android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("key_holidays", null));
        assertTrue(org.robolectric.Shadows.shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_LAUNCHER));
        // the analytics hear of the changed configuration
        assertEquals("config_changed", com.google.firebase.analytics.FirebaseAnalytics.getInstance(app).events.get(
                com.google.firebase.analytics.FirebaseAnalytics.getInstance(app).events.size() - 1).getKey());
        server.stop();
    }

    /** A request met by 401 (the session expired) signs in again through the sign-in app and is sent again with the new session. */
    @Test
    @org.robolectric.annotation.Config(shadows = host.ShadowSignInApp.class)
    public void expiredSessionSignsInAgain() throws Exception {
        host.ServerStandIn server = Device.start();
        host.ShadowSignInApp.server = server;
        Application app = Device.app();
        MainActivity main = (MainActivity) Device.follow(Device.open(com.jaltetec.organizer.calendar.ImportDidgahCalendarActivity.class, null));

        server.load(server.json.readTree("{\"meetings\":[{\"Title\":\"Vendor demo\",\"StartDateTime\":\"today+2 10:00\",\"EndDateTime\":\"today+2 11:00\"}]}"));
        server.expired.add("P-1");
        main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_activity_main__item_refresh));
        assertTrue(Device.await(() -> SyncTest.status("Vendor demo") == 1, 300));
        assertTrue(AccountManager.get(app).peekAuthToken(LogHelper.getAccount(app), "Full access").startsWith("session=S-"));
        server.stop();
    }
}
