/*
 * Drives the settings screen that opens from the main screen's drawer, with three device calendars
 * connected. setUp adds a Holidays calendar and its event, opens the main screen and follows it to
 * SettingActivity. calendarRow opens the calendar list and finds a row by its shown name, which
 * the edit and delete tests then click. Other tests cover the connection switch, renaming and
 * recolouring, deleting, sharing the log zip and the privacy-policy link. Results are checked in
 * shared preferences, in the calendar provider, or in the texts the main screen shows.
 */
package com.jaltetec.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.jaltetec.didgah.common.preferences.SettingsActivity;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.calendar.CalendarListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/** Settings reached from the main screen's drawer: the calendar list, a calendar's edit screen, the log files, the privacy policy. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CalendarSettingsTest {
    MainScreenSetup device;
    MainActivity main;
    SettingActivity settings;
    /**
     * Provider id of the Holidays calendar that setUp adds.
     */
    long holidays;

    /** A third device calendar, connected like the other two, with an event today; the main screen, then settings from its drawer. */
    @Before
    public void setUp() throws Exception {
        device = new MainScreenSetup();
        // Team lunch uses the board meeting's times, so whether it is listed depends only on
        // whether its calendar is connected.
        holidays = MainScreenSetup.calendar("me@device", "local", "Holidays");
        // at the board meeting's times, listed after it (by title): the schedule shows it at any hour
        MainScreenSetup.event(holidays, "Team lunch", device.board, device.boardEnd);
        // The stored set is copied before it changes, because Android does not allow changes to
        // the set that getStringSet returns. The copy also relies on MainScreenSetup having stored
        // a set, since a null set would make the HashSet constructor throw.
        Set<String> ids = new HashSet<>(Device.app().getSharedPreferences("client_persist_config", 0).getStringSet("connected_calendar_ids", null));
        ids.add(String.valueOf(holidays));
        // commit writes synchronously, so the main screen that launches next reads the three ids.
        Device.app().getSharedPreferences("client_persist_config", 0).edit().putStringSet("connected_calendar_ids", ids)
                .putStringSet("visible_calendar_ids", ids).putStringSet("writable_calendar_ids", ids).commit();
        main = device.launch();
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        MainScreenSetup.settle();
        Intent next;
        while (!(next = Shadows.shadowOf(main).getNextStartedActivity()).getComponent().getClassName().equals(SettingActivity.class.getName())) ;
        settings = SettingsDevice.open(SettingActivity.class, next);
    }

    private SettingsActivity.SettingsFragment preferences() {
        return (SettingsActivity.SettingsFragment) settings.getSupportFragmentManager().findFragmentByTag("main_preference_fragment_tag");
    }

    /** The calendars preference shows one row per device calendar; returns the row of the named one. */
    private View calendarRow(String name) {
        preferences().findPreference("calendars_screen_key").performClick();
        SettingsDevice.idle();
        ListView list = ((CalendarListFragment) settings.getSupportFragmentManager().findFragmentById(R.id.activity_settings__content)).getListView();
        // A ListView only creates child rows once it is measured and laid out, so a 1080 by 1800
        // px layout makes the rows exist for the search below.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1800);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((com.jaltetec.organizer.calendar.CalendarInfo) list.getAdapter().getItem(i)).name);
        // the three calendars and the occasions calendar the app imported at its start
        assertEquals(java.util.Arrays.asList("Didgah", "Personal", "Holidays", "Occasions"), names);
        // A row matches when its first child, the name TextView, shows exactly the requested name.
        for (int i = 0; i < list.getChildCount(); i++)
            if (name.equals(((TextView) ((android.view.ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString()))
                return list.getChildAt(i);
        throw new AssertionError(name + " not listed");
    }

    private Cursor calendar(long id) {
        Cursor c = settings.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, new String[]{"calendar_displayName", "calendar_color"}, "_id = ?", new String[]{String.valueOf(id)}, null);
        // Positioned on the single row for that id; the delete test uses getCount instead, because
        // it expects no row at all.
        c.moveToFirst();
        return c;
    }

    @Test
    public void disconnectingACalendarHidesItsEventsFromTheMainScreen() throws Exception {
        assertTrue(MainScreenSetup.texts(main).contains("Team lunch"));
        // A row's second child is its connection switch, which setUp left on.
        SwitchCompat connected = (SwitchCompat) ((android.view.ViewGroup) calendarRow("Holidays")).getChildAt(1);
        assertTrue(connected.isChecked());
        connected.performClick();
        // The click alone removes the id from the stored connected set, before the settings screen
        // closes.
        assertFalse(settings.getSharedPreferences("client_persist_config", 0).getStringSet("connected_calendar_ids", null).contains(String.valueOf(holidays)));
        // back on the main screen, its start ends as BaseActivity.onStart does
        settings.finish();
        // onAppReady reruns the end of the main screen's start, and that rerun reads the changed
        // set.
        main.onAppReady();
        MainScreenSetup.settle();
        assertFalse(MainScreenSetup.texts(main).contains("Team lunch"));
        assertTrue(MainScreenSetup.texts(main).contains("Board meeting"));
        // connected again, its events come back
        connected.performClick();
        main.onAppReady();
        MainScreenSetup.settle();
        assertTrue(MainScreenSetup.texts(main).contains("Team lunch"));
    }

    @Test
    public void renamingAndRecolouringIsStoredInTheProvider() throws Exception {
        View row = calendarRow("Holidays");
        ListView list = (ListView) row.getParent();
        // Clicking the row with the calendar's id as item id opens that calendar's edit screen.
        list.performItemClick(row, list.indexOfChild(row), holidays);
        SettingsDevice.idle();
        ((TextView) settings.findViewById(R.id.fragment_create_calendar__edit_text_calendar_name)).setText("Family");
        // the colour's name and box stand in the row that opens the colours, and the delete button is labelled
        View chooser = settings.findViewById(R.id.fragment_create_calendar__color_chooser_container);
        assertTrue(chooser.getHeight() > 0 && settings.findViewById(R.id.fragment_create_calendar__text_view_calendar_color).getParent() == chooser);
        assertEquals(settings.getString(R.string.menu_delete_title), ((TextView) settings.findViewById(R.id.fragment_create_calendar__button_delete_calendar)).getText().toString());
        chooser.performClick();
        SettingsDevice.idle();
        ListView colours = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The fourth colour in the dialog, which the later check expects to be
        // organizer_green_color.
        colours.performItemClick(colours.getChildAt(3), 3, 3);
        SettingsDevice.idle();
        Shadows.shadowOf(settings).clickMenuItem(R.id.action_done);
        SettingsDevice.idle();
        Cursor c = calendar(holidays);
        assertEquals("Family", c.getString(0));
        // The colour resource with its alpha forced to opaque is compared with the int that the
        // provider stores.
        assertEquals(settings.getColor(R.color.organizer_green_color) | 0xff000000, c.getInt(1));
        // saved, the screen goes back to the list
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.activity_settings__content) instanceof CalendarListFragment);
    }

    @Test
    public void deletingACalendarRemovesItFromTheProvider() throws Exception {
        View row = calendarRow("Holidays");
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.indexOfChild(row), holidays);
        SettingsDevice.idle();
        settings.findViewById(R.id.fragment_create_calendar__button_delete_calendar).performClick();
        SettingsDevice.idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SettingsDevice.idle();
        // No row is left for the deleted calendar's id.
        assertEquals(0, calendar(holidays).getCount());
    }

    @Test
    public void sendingTheLogFilesSharesTheirZip() throws Exception {
        // Writes one line so the log holds content to send.
        app.galrador.Logger2.getInstance().logInfo("CalendarSettingsTest", "a line to send");
        preferences().findPreference(settings.getString(R.string.preference__share_log_key)).performClick();
        SettingsDevice.idle();
        // The share runs through a chooser, and the SEND intent travels in its EXTRA_INTENT.
        Intent chooser = Shadows.shadowOf(settings).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        android.net.Uri zip = share.getParcelableExtra(Intent.EXTRA_STREAM);
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(settings.getContentResolver().openInputStream(zip))) {
            // The zip's first entry is log.txt, and its text carries the logger's line prefix.
            assertEquals("log.txt", in.getNextEntry().getName());
            assertTrue(new String(in.readAllBytes()).contains("[INFORMATION] - [Android ID: "));
        }
    }

    @Test
    public void privacyPolicyOpensInABrowser() {
        preferences().findPreference(settings.getString(R.string.preference__privacy_policy_key)).performClick();
        Intent view = Shadows.shadowOf(settings).getNextStartedActivity();
        // Only the scheme and part of the path are checked.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // the code's fixed address, only handed to the browser, never fetched by the app
        assertEquals("https", view.getData().getScheme());
        assertTrue(view.getData().getPath().contains("privacy-policy"));
    }
}
