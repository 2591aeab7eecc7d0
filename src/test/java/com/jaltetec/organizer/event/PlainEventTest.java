/*
 * Checks the app's handling of events in a device calendar that the server does not own, from the
 * main screen through the event form and detail pane to rows in the calendar provider. setUp signs
 * P-1 in against a local server with the demo data, inserts a calendar named Personal and
 * registers it in the app's calendar settings. insertEvent adds one event with a 10-minute
 * reminder directly. Each test launches activities with Host.launch, runs the paused looper with
 * settle, and reads the provider's events and reminders tables to see what a save or delete wrote.
 */
package com.jaltetec.organizer.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract;

import androidx.appcompat.app.AlertDialog;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.MainActivity;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import host.Host;
import host.ServerStandIn;

/** Events of a device calendar that is not the server's: created, shown, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlainEventTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ServerStandIn server = new ServerStandIn();
    /**
     * Id of the Personal calendar, taken from the last path segment of the URI the provider
     * returns on insert.
     */
    private long calendarId;

    @Before
    public void setUp() throws Exception {
        server.load(server.json.readTree(new File("stubs/host/data/demo.json")));
        server.start(0);
        Host.device(app, server, "P-1");
        ContentValues calendar = new ContentValues();
        calendar.put("account_name", "me@mail.test");
        calendar.put("account_type", "com.google");
        calendar.put("calendar_displayName", "Personal");
        calendar.put("calendar_access_level", 700);
        calendarId = Long.parseLong(app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, calendar).getLastPathSegment());
        // the calendar is connected and shown, as the settings screen leaves it
        com.jaltetec.organizer.calendar.CalendarInfo personal = new com.jaltetec.organizer.calendar.CalendarInfo(calendarId);
        personal.writable = true;
        com.jaltetec.organizer.calendar.CalendarHelper.addCalendarToSettings(app, personal, true);
        // Removes any stored default calendar id from the app's preferences; commit writes the
        // change before the tests start.
        app.getSharedPreferences("client_persist_config", 0).edit().remove("default_calendar_id").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Twenty rounds of 100 ms looper time with a 20 ms real sleep each, so work on other threads
     * can post back between rounds.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private Cursor query(String table, String[] columns) {
        // Reads the given provider table with no selection, so every row comes back.
        return app.getContentResolver().query(android.net.Uri.parse("content://com.android.calendar/" + table), columns, null, null, null);
    }

    /**
     * The main screen's create item opens the form; it saves title, location, the picked calendar
     * and a reminder, an end before the start is swapped with it, and the main screen lists it.
     */
    @Test
    public void createsEventWithReminder() throws Exception {
        MainActivity main = Host.launch(MainActivity.class, null).setup().get();
        main.onAppReady();
        settle();
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) ;
        // The menu click goes straight to the listener, with a RoboMenuItem carrying the create
        // item's id.
        new app.listeners.InvitationLauncher(main).onMenuItemClick(new org.robolectric.fakes.RoboMenuItem(R.id.menu_activity_main__item_create_none_didgah_event));
        Intent create = Shadows.shadowOf(main).getNextStartedActivity();
        EventActivity activity = Host.launch(EventActivity.class, create).setup().get();
        ((BaseActivity) activity).onAppReady();
        settle();
        AddOrEditEventFragment form = (AddOrEditEventFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        form.calendarButton.performClick();
        settle();
        com.jaltetec.organizer.calendar.CalendarPickerDialogFragment picker = (com.jaltetec.organizer.calendar.CalendarPickerDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("tag_calendar_picker_dialog");
        androidx.recyclerview.widget.RecyclerView calendars = picker.getDialog().findViewById(R.id.fragment_list_picker_dialog__recycler_view_items);
        // The dialog's list is measured and laid out by hand so it creates view holders; position
        // 0 is then the Personal calendar, as the next assertion checks.
        calendars.measure(0, 0);
        calendars.layout(0, 0, 1000, 1000);
        calendars.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        assertEquals("Personal", form.calendarButton.getText().toString());
        assertTrue("the title field is on the (scrolling) form and named", form.titleField.getHeight() > 0 && "Title".equals(String.valueOf(form.titleField.getHint())));
        form.titleField.setText("Dentist");
        form.locationField.setText("Main street 5");
        form.reminderButton.performClick();
        AlertDialog reminders = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("None", reminders.getListView().getItemAtPosition(0));
        // Index 3 of the reminder list is the 15-minute choice, as the button text checked next
        // confirms.
        reminders.getListView().performItemClick(null, 3, 3);
        assertEquals("15 minutes before", form.reminderButton.getText().toString());
        // the end is set a day before the start
        form.endDateView.performClick();
        settle();
        // before is the start's date moved back one day; onDateSet sets it as the end date, as the
        // picker would.
        Calendar before = Calendar.getInstance();
        before.setTimeInMillis(form.event.startTime);
        before.add(Calendar.DATE, -1);
        // Kept because the save swaps the times: the old start becomes dtend and dtstart lies
        // before it.
        long startTime = form.event.startTime;
        form.onDateSet(form.endDatePicker, before.get(Calendar.YEAR), before.get(Calendar.MONTH), before.get(Calendar.DAY_OF_MONTH));
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_done);
        settle();

        // Columns read by index below: 0 _id, 1 title, 2 eventLocation, 3 calendar_id, 4 dtstart,
        // 5 dtend.
        Cursor events = query("events", new String[] {"_id", "title", "eventLocation", "calendar_id", "dtstart", "dtend"});
        assertTrue(events.moveToFirst());
        assertEquals("Dentist", events.getString(1));
        assertEquals("Main street 5", events.getString(2));
        assertEquals(calendarId, events.getLong(3));
        assertEquals(startTime, events.getLong(5));
        assertTrue(events.getLong(4) < startTime);
        Cursor reminderRows = query("reminders", new String[] {"event_id", "minutes"});
        assertTrue(reminderRows.moveToFirst());
        // The reminder row points at the saved event's _id and holds 15 minutes.
        assertEquals(events.getLong(0), reminderRows.getLong(0));
        assertEquals(15, reminderRows.getInt(1));
        // Saving closes the form.
        assertTrue(activity.isFinishing());
        // The form's result is handed back to the main screen by hand, since the two activities
        // run under separate controllers; after that the main screen's text must contain the new
        // title.
        Shadows.shadowOf(main).receiveResult(create, android.app.Activity.RESULT_OK, null);
        settle();
        assertTrue(texts(main.getWindow().getDecorView()).contains("Dentist"));
        // the app's own plain event is neither shown as a cancelled meeting nor opened as a meeting
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(found, "Dentist", android.view.View.FIND_VIEWS_WITH_TEXT);
        // A zero strike-through bit means the title is drawn plainly.
        assertEquals(0, ((android.widget.TextView) found.get(0)).getPaintFlags() & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
        tap(main, "Dentist");
        assertTrue(main.detailFragment instanceof EventDetailFragment);
    }

    /** Clicks the row of the main screen that shows this text. */
    private static void tap(MainActivity main, String text) throws InterruptedException {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        android.view.View row = found.get(0);
        while (!row.hasOnClickListeners()) row = (android.view.View) row.getParent();
        row.performClick();
        settle();
    }

    /**
     * Concatenates the text of every TextView in pre-order, each followed by a newline; the result
     * is searched with contains.
     */
    private static String texts(android.view.View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof android.widget.TextView) out.append(((android.widget.TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    private long insertEvent() {
        ContentValues event = new ContentValues();
        event.put("calendar_id", calendarId);
        event.put("title", "Dentist");
        event.put("eventLocation", "Main street 5");
        // The start is the next whole hour. Integer division drops the part past the hour, so
        // 10:37 becomes 10:00 and then 11:00; the end is 30 minutes later, at 11:30.
        long start = System.currentTimeMillis() / 3600_000L * 3600_000L + 3600_000L;
        event.put("dtstart", start);
        event.put("dtend", start + 1800_000L);
        event.put("eventTimezone", java.util.TimeZone.getDefault().getID());
        // hasAlarm is set because a reminder row is added below; the edit test expects this
        // 10-minute reminder to be preselected.
        event.put("hasAlarm", 1);
        // The new event's id links the reminder row to it.
        long id = Long.parseLong(app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event).getLastPathSegment());
        ContentValues reminder = new ContentValues();
        reminder.put("event_id", id);
        reminder.put("minutes", 10);
        reminder.put("method", 1);
        app.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        return id;
    }

    /** A tapped plain event shows its fields on the main screen, opens its place in a maps app and is deleted. */
    @Test
    public void showsOpensLocationAndDeletesEvent() throws Exception {
        insertEvent();
        MainActivity main = Host.launch(MainActivity.class, null).setup().get();
        main.onAppReady();
        settle();
        tap(main, "Dentist");
        EventDetailFragment detail = (EventDetailFragment) main.detailFragment;
        assertEquals("Dentist", detail.textViewTitle.getText().toString());
        assertEquals("Main street 5", detail.textViewLocation.getText().toString());
        assertEquals("Personal", detail.textViewCalendar.getText().toString());
        assertTrue(detail.textViewReminder.getText().length() > 0);
        assertTrue("the fields are drawn, not squeezed out", detail.textViewTitle.getHeight() > 0 && detail.textViewReminder.getHeight() > 0);

        detail.textViewLocation.performClick();
        // The location tap must start a view intent with a geo URI.
        Intent maps = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("geo", maps.getData().getScheme());

        detail.textViewDelete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Cursor events = query("events", new String[] {"_id"});
        assertEquals(0, events.getCount());
    }

    /** The intent the detail's edit button starts for the inserted event, tapped on the main screen. */
    private Intent editFromDetail() throws Exception {
        insertEvent();
        MainActivity main = Host.launch(MainActivity.class, null).setup().get();
        main.onAppReady();
        settle();
        tap(main, "Dentist");
        ((EventDetailFragment) main.detailFragment).fabEdit.performClick();
        // Returns the intent without launching it, so each caller decides how to start the edit
        // form.
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    /**
     * The detail's edit button opens the form in mode 0 with the event, its reminder preselected;
     * done stores the new title, and "None" removes the reminder.
     */
    @Test
    public void editsEventTitle() throws Exception {
        Intent edit = editFromDetail();
        // getIntExtra's default of -1 makes a missing mode extra fail the check.
        assertEquals(0, edit.getIntExtra("mode", -1));

        EventActivity activity = Host.launch(EventActivity.class, edit).setup().get();
        activity.onAppReady();
        settle();
        AddOrEditEventFragment form = (AddOrEditEventFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("Dentist", form.titleField.getText().toString());
        form.titleField.setText("Dentist, moved");
        form.reminderButton.performClick();
        AlertDialog reminders = (AlertDialog) ShadowDialog.getLatestDialog();
        // The checked item of the reminder list must be the event's existing 10-minute reminder.
        assertEquals("10 minutes before", reminders.getListView().getItemAtPosition(reminders.getListView().getCheckedItemPosition()));
        // Index 0 is "None", which must delete the event's reminder row on save.
        reminders.getListView().performItemClick(null, 0, 0);
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_done);
        settle();
        Cursor events = query("events", new String[] {"title"});
        assertTrue(events.moveToFirst());
        assertEquals("Dentist, moved", events.getString(0));
        assertEquals(0, query("reminders", new String[] {"minutes"}).getCount());
        assertTrue(activity.isFinishing());
    }

    /** The system kills the app in the background while the edit form is open: started again from its saved state, the form still saves. */
    @Test
    public void editFormSavesAfterTheProcessIsKilled() throws Exception {
        Intent edit = editFromDetail();
        // The controller is kept so the lifecycle can be driven step by step.
        org.robolectric.android.controller.ActivityController<EventActivity> killed = Host.launch(EventActivity.class, edit).setup();
        killed.get().onAppReady();
        settle();
        android.os.Bundle saved = new android.os.Bundle();
        // Pausing, stopping, saving state and destroying leave only the saved bundle, as a process
        // killed in the background would.
        killed.pause().stop().saveInstanceState(saved).destroy();

        // A fresh activity from the same intent restores from that bundle; it must still show the
        // title and save the edit.
        EventActivity activity = Host.launch(EventActivity.class, edit).setup(saved).get();
        activity.onAppReady();
        settle();
        AddOrEditEventFragment form = (AddOrEditEventFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("Dentist", form.titleField.getText().toString());
        form.titleField.setText("Dentist, moved");
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_done);
        settle();
        Cursor events = query("events", new String[] {"title"});
        assertTrue(events.moveToFirst());
        assertEquals("Dentist, moved", events.getString(0));
        assertTrue(activity.isFinishing());
    }
}
