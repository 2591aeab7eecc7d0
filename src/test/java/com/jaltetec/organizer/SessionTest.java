package com.jaltetec.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;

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

    /** The common broadcast runs CommonWorker through WorkManager, which records the account's login time. */
    @Test
    public void receiverRunsWorker() throws Exception {
        device = new SettingsDevice();
        Application app = RuntimeEnvironment.getApplication();
        assertNull(app.getSharedPreferences("client_persist_config", 0).getString("login_time", null));
        app.sendBroadcast(new Intent().setClass(app, CommonReceiver.class).putExtra("key_mode", 1));
        SettingsDevice.idle();
        assertEquals(LogHelper.getLoginTime(app), app.getSharedPreferences("client_persist_config", 0).getString("login_time", null));
    }
}
