/*
 * Builds the common fixture for the meeting tests. The constructor loads the demo data into a
 * local HTTP server, signs the person in on the device and inserts that person's calendar into the
 * calendar provider. put fetches a meeting's full record from the server, writes it into that
 * calendar through InsertJalretoEventTask and stamps the event's sync id. open and openInvitation
 * launch EventActivity on the result and let the main looper run. The server's meetings map is
 * read directly by guid and member, and the static view helpers search a view tree depth first.
 */
package com.jaltetec.organizer.event;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.organizer.calendar.CalendarHelper;
import com.jaltetec.organizer.calendar.InsertJalretoEventTask;
import com.jaltetec.organizer.jalreto.model.JalretoCompleteInfoModel;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.jalreto.EventType;
import app.jalreto.Jalreto;
import app.jalreto.JalretoCallback;
import host.Host;
import host.ServerStandIn;
import json.JsonDeserializer;

/** Shared set-up of the meeting tests: the demo server, the signed-in user's calendar and a meeting put into it. */
final class MeetingHost {
    /**
     * Holds the meetings and users the tests read back; start(0) binds a free port, which put
     * reads through port().
     */
    final ServerStandIn server = new ServerStandIn();
    final Application app = RuntimeEnvironment.getApplication();
    final String person;

    /** Signs person in; version is the account's version_organizer (null leaves it unset). */
    MeetingHost(String person, String version) throws Exception {
        this.person = person;
        // Routes Robolectric's log output to standard out so the app's logs appear in the test
        // run.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        server.load(server.json.readTree(new File("stubs/host/data/demo.json")));
        server.start(0);
        // The returned account is the one the calendar below and the version flag are tied to.
        Account account = Host.device(app, server, person);
        if (version != null) AccountManager.get(app).setUserData(account, "version_organizer", version);
        // the user's calendar, in the shape CalendarTask writes it
        ContentValues values = new ContentValues();
        values.put("account_name", account.name);
        values.put("account_type", account.type);
        values.put("name", "Didgah");
        values.put("calendar_displayName", "Didgah");
        values.put("calendar_color", -2493727);
        values.put("calendar_access_level", 200);
        values.put("ownerAccount", account.name);
        // The calendar's sync id is the user's EncGuid from the loaded data, so the person must
        // exist in server.users.
        values.put("_sync_id", server.users.get(person).path("EncGuid").asText());
        values.put("sync_events", 1);
        values.put("visible", 1);
        values.put("cal_sync2", person);
        app.getContentResolver().insert(CalendarHelper.buildSyncUri(CalendarContract.Calendars.CONTENT_URI, account), values);
    }

    /**
     * Scans the server's meetings for the first one whose Title matches exactly and returns its
     * key; a missing title fails the test with an AssertionError.
     */
    String guid(String title) {
        for (String g : server.meetings.keySet())
            if (server.meetings.get(g).path("Title").asText().equals(title)) return g;
        throw new AssertionError("no meeting " + title);
    }

    /** Puts the meeting into the device calendar the way a meeting alert does (InsertJalretoEventTask). */
    Jalreto put(String title) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                + "/Jalreto/Jalreto/GetJalretoCompleteInfo?EncJalretoGuid=" + guid(title)).openConnection();
        // The session cookie carries the person id, so the server answers as that user.
        c.setRequestProperty("Cookie", "session=" + person);
        String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
        JalretoCompleteInfoModel model = new JsonDeserializer().fromJson(JalretoCompleteInfoModel.class, body);
        Jalreto jalreto = new Jalreto();
        // Any task error fails the test at once instead of being swallowed by the task.
        JalretoCallback none = new JalretoCallback() {
            @Override
            public void onExceptionOccurred(int requestCode, app.task.TaskException e) {
                throw new AssertionError(e);
            }
        };
        // doInBackground is called directly, so the insert runs synchronously on the test thread
        // and jalreto carries the new event's id when it returns.
        new InsertJalretoEventTask(jalreto, (BaseApplication) app, none, 0, app, none, 0, model).doInBackground();
        // the event's sync id, as Jalreto.toSyncValues writes it for a meeting from the server
        ContentValues sync = new ContentValues();
        sync.put(CalendarContract.Events._SYNC_ID, model.EncGuid);
        // Updates only the row whose id the task assigned, through the account-scoped events URI.
        app.getContentResolver().update(android.content.ContentUris.withAppendedId(jalreto.withAccountUri(CalendarContract.Events.CONTENT_URI), jalreto.id), sync, null, null);
        return jalreto;
    }

    /** Opens the meeting's detail as the program does: EventActivity in mode 2. */
    EventActivity open(Jalreto jalreto) {
        return open(new Intent(app, EventActivity.class).putExtra("mode", 2).putExtra("event", jalreto));
    }

    /** Opens the meeting's detail as the invitation list does. */
    EventActivity openInvitation(Jalreto jalreto) {
        return open(new Intent(app, EventActivity.class).putExtra("mode", 2).putExtra("event", jalreto)
                .putExtra("key_from_invitation", true).putExtra("key_recurrence_mode", EventType.REGULAR));
    }

    private EventActivity open(Intent intent) {
        // Host.launch followed by setup drives the activity to resumed; onAppReady is then called
        // by hand and the looper is run so its loading can finish.
        EventActivity activity = Host.launch(EventActivity.class, intent).setup().get();
        ((BaseActivity) activity).onAppReady();
        idle();
        return activity;
    }

    /**
     * Runs forty rounds of 100 ms main-looper time, four simulated seconds in all. Each round adds
     * a 25 ms real sleep so work on other threads, such as HTTP calls, can post its results before
     * the next round. An interrupt is rethrown unchecked.
     */
    static void idle() {
        for (int i = 0; i < 40; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(25); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** The signed-in user's member row of the meeting in the server's store. */
    com.fasterxml.jackson.databind.JsonNode member(String title) {
        // Returns the first member row whose EncOwnerGuid equals the signed-in person, failing the
        // test when there is none.
        for (com.fasterxml.jackson.databind.JsonNode row : server.meetings.get(guid(title)).path("JalretoMembers"))
            if (person.equals(row.path("EncOwnerGuid").asText())) return row;
        throw new AssertionError("no member " + person);
    }

    /**
     * Depth-first, pre-order search that returns v itself when it matches, else the first match
     * among its descendants, or null when none does.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Collects every match in the same pre-order, v first, into a new list; the list is empty when
     * nothing matches.
     */
    static <T extends View> List<T> all(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i), type));
        return out;
    }

    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        com.jaltetec.organizer.AppLauncher.collect(activity.getWindow().getDecorView(), out);
        return out;
    }
}
