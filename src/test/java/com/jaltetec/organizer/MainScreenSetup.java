package com.jaltetec.organizer;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import host.Host;
import host.ServerStandIn;

import java.io.File;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The device of the main screen tests: the signed-in account's calendar and a plain device
 * calendar, both connected, with events on several days of this week and the next.
 */
final class MainScreenSetup {
    /** One server for the run: the app keeps the server address it first read in ServerConfig. */
    static ServerStandIn server;
    long accountCalendar;
    long deviceCalendar;
    /**
     * Today's board meeting, where the schedule shows it at any hour: the schedule opens on the last
     * of today's events that has started, so it starts in a minute or two (late in the day at 23:58,
     * when no other event starts), and it ends within today.
     */
    final long board = Math.min(System.currentTimeMillis() / 60000 * 60000 + 120000, at(1, 0) - 120000);
    final long boardEnd = Math.min(board + 3600000, at(1, 0) - 60000);

    MainScreenSetup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (server == null) {
            server = new ServerStandIn();
            com.fasterxml.jackson.databind.node.ObjectNode data = (com.fasterxml.jackson.databind.node.ObjectNode) server.json.readTree(new File("stubs/host/data/demo.json"));
            // the server grants the user every organizer command at the base subscription
            com.fasterxml.jackson.databind.node.ObjectNode commands = data.putObject("configuration").putObject("commands");
            commands.put("Header", "2");
            commands.put("FrequentlyCheck", false);
            for (com.jaltetec.didgah.common.configuration.Command c : com.jaltetec.didgah.common.configuration.Command.values())
                commands.withArray("Data").addObject().put("Id", c.ordinal() + 1).put("Key", c.name()).put("SubscriptionType", 0);
            server.load(data);
            server.start(0);
        }
        android.accounts.Account account = Host.device(app, server, "P-1");
        // the server's organizer version, which the base app's sign-in stores with the account
        android.accounts.AccountManager.get(app).setUserData(account, "version_organizer", "V20240818");
        accountCalendar = calendar(account.name, account.type, "Didgah");
        deviceCalendar = calendar("me@device", "local", "Personal");
        Set<String> ids = new HashSet<>();
        ids.add(String.valueOf(accountCalendar));
        ids.add(String.valueOf(deviceCalendar));
        app.getSharedPreferences("client_persist_config", 0).edit().putStringSet("connected_calendar_ids", ids)
                .putStringSet("visible_calendar_ids", ids).putStringSet("writable_calendar_ids", ids).commit();
        // the account calendar mirrors the server: the start-up sync drops events the server lacks
        event(deviceCalendar, "Board meeting", board, boardEnd);
        event(deviceCalendar, "Dentist", at(1, 15), at(1, 16));
        event(deviceCalendar, "Planning review", at(8, 9), at(8, 10));
    }

    /** The given hour (0 to 23) of the day so many days from today. */
    static long at(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        return c.getTimeInMillis();
    }

    static long calendar(String accountName, String accountType, String name) {
        ContentValues v = new ContentValues();
        v.put("account_name", accountName);
        v.put("account_type", accountType);
        v.put("name", name);
        v.put("calendar_displayName", name);
        v.put("calendar_access_level", 700);
        v.put("calendar_color", 0xff3366cc);
        v.put("ownerAccount", accountName);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, v);
        return Long.parseLong(uri.getLastPathSegment());
    }

    static void event(long calendarId, String title, long start, long end) {
        ContentValues v = new ContentValues();
        v.put("calendar_id", calendarId);
        v.put("title", title);
        v.put("dtstart", start);
        v.put("dtend", end);
        v.put("eventTimezone", java.util.TimeZone.getDefault().getID());
        RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, v);
    }

    /** The controller of the last launched MainActivity. */
    org.robolectric.android.controller.ActivityController<MainActivity> controller;

    /** MainActivity started and past the start checks, as BaseActivity.onStart ends. */
    MainActivity launch() throws Exception {
        controller = Host.launch(MainActivity.class, null).setup();
        MainActivity activity = controller.get();
        activity.onAppReady();
        settle();
        return activity;
    }

    static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(15);
        }
    }

    static List<String> texts(Activity activity) {
        return Device.texts(activity);
    }
}
