/*
 * Seeds the Android calendar provider with one calendar for the signed-in account and two timed
 * events, marks that calendar as connected in the app's settings, and then opens MainActivity to
 * check what it shows. The helpers insert as the account's sync adapter so that sync columns such
 * as CAL_SYNC1 can be set. They return the calendar's row id, which the event rows and the
 * settings entry both reference. The calendar and its events must exist and be registered before
 * the activity opens, because the schedule reads them when it starts.
 */
package com.jaltetec.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.CalendarContract;

import com.jaltetec.organizer.calendar.CalendarHelper;
import com.jaltetec.organizer.calendar.CalendarInfo;

import auth.LogHelper;
import host.ServerStandIn;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The program's start opens the main screen over the device calendar. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MainActivityTest {

    /** A connected calendar of the account with two events: the schedule view lists both; the drawer shows the user. */
    @Test
    public void scheduleShowsEventsOfConnectedCalendar() throws Exception {
        // The returned server handle is kept so the test can stop it as its last step.
        ServerStandIn server = Device.start();
        Account account = LogHelper.getAccount(Device.app());
        // The calendar must be inserted first, because the events below need its row id as their
        // CALENDAR_ID.
        long calendarId = addCalendar(account, "sara");
        addEvent(calendarId, "Quarterly planning", 0, 10);
        addEvent(calendarId, "Supplier call", 1, 14);
        // The calendar is registered as connected before MainActivity opens, so the schedule
        // includes its events on its first load.
        CalendarHelper.addCalendarToSettings(Device.app(), new CalendarInfo(calendarId), true);

        Activity main = Device.open(MainActivity.class, null);

        // Device.await keeps polling until both titles are on screen. On failure, the message
        // lists every text that was visible.
        assertTrue(Device.texts(main).toString(), Device.await(() -> Device.shows(main, "Quarterly planning") && Device.shows(main, "Supplier call")));
        // A null next intent means MainActivity stayed on its own screen and started no other
        // activity.
        assertNull("no hand-over to the import screen", Shadows.shadowOf(main).getNextStartedActivity());
        assertEquals("the drawer's avatar: initials of Sara Ahmadi", "S.A", ((MainActivity) main).avatarView.getText().toString());
        server.stop();
    }

    /** The account's calendar as the import leaves it: synced once, the last ReceiveDate in CAL_SYNC1. */
    static long addCalendar(Account account, String name) {
        // The row mirrors a calendar that the import left behind: the account's name and type,
        // owner access, and CAL_SYNC1 holding the current time in the server's date format.
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, account.name);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, account.type);
        values.put(CalendarContract.Calendars.NAME, name);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xff2e7d32);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.CAL_SYNC1, ServerStandIn.format(System.currentTimeMillis()));
        // CalendarContract accepts sync columns such as CAL_SYNC1 only from a sync adapter. That
        // requires CALLER_IS_SYNCADAPTER=true together with the account's name and type as query
        // parameters.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, account.name)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, account.type).build();
        // parseId reads the new row's id from the last path segment of the returned URI. A null
        // result from insert would make this call fail.
        return ContentUris.parseId(Device.app().getContentResolver().insert(uri, values));
    }

    static void addEvent(long calendarId, String title, int day, int hour) {
        // Only hour and minute are reset, so the seconds and milliseconds of the current time
        // carry over. For example, day 1 and hour 14 give 14:00 tomorrow, plus the current
        // seconds. Calendar.add rolls over month and year ends.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, day);
        start.set(Calendar.HOUR_OF_DAY, hour);
        start.set(Calendar.MINUTE, 0);
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
        // The event lasts exactly one hour, 3,600,000 ms after its start.
        values.put(CalendarContract.Events.DTEND, start.getTimeInMillis() + 3600000L);
        // The provider requires a time zone for timed events. The zone of the local Calendar keeps
        // the start at that local hour.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, start.getTimeZone().getID());
        Device.app().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
    }
}
