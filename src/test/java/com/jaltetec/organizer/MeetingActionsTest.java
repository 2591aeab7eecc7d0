package com.jaltetec.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaltetec.didgah.organizer.R;

import app.dialog.AlertDialogFragment;
import app.jalreto.JalretoAction;
import host.ServerStandIn;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Meeting actions from the main screen the import leads to, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MeetingActionsTest {
    private ServerStandIn server;

    @After
    public void stop() {
        server.stop();
    }

    /** The new user's start: the import screen, then the main screen with the server's meetings. */
    private MainActivity start(String person, String title) throws Exception {
        server = Device.start(person);
        MainActivity main = (MainActivity) Device.follow(Device.open(com.jaltetec.organizer.calendar.ImportDidgahCalendarActivity.class, null));
        assertTrue(Device.await(() -> Device.shows(main, title)));
        return main;
    }

    /** Taps the schedule's row of the meeting; the main screen opens it in its detail pane. */
    private static void tap(MainActivity main, String title) {
        View row = title(main, title);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Device.await(() -> false, 20);
    }

    /** Taps the series' row and picks this occurrence in the dialog that asks; the pane opens it. */
    private static void tapOccurrence(MainActivity main, String title) {
        tap(main, title);
        ((AlertDialogFragment) main.getSupportFragmentManager().findFragmentByTag("tag_dialog_view_recurrence"))
                .alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.await(() -> false, 20);
    }

    /** The occurrence the server keeps apart from its series (Type 2), or null. */
    private com.fasterxml.jackson.databind.JsonNode occurrence() {
        return server.meetings.values().stream().filter(m -> m.path("Type").asInt() == 2).findFirst().orElse(null);
    }

    private static TextView title(Activity activity, String title) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (v.getId() == R.id.event_title_text_view) return (TextView) v;
        throw new AssertionError("no row " + title);
    }

    private static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            T found = first(((android.view.ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The organizer gets no reply buttons and cancels from the pane: the server stores it, the sync marks the row cancelled and the schedule strikes it through. */
    @Test
    public void cancellingMarksTheMeetingCancelledInTheCalendar() throws Exception {
        MainActivity main = start("P-1", "Budget review");
        tap(main, "Budget review");
        assertEquals(View.GONE, main.findViewById(R.id.detail_response).getVisibility());
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_didgah_event_detail__delete_event);
        Device.await(() -> false, 5);
        ((AlertDialogFragment) main.getSupportFragmentManager().findFragmentByTag("tag_dialog_delete_confirm"))
                .alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Device.await(() -> SyncTest.status("Budget review") == JalretoAction.CANCEL.getRepositoryValue()));
        assertEquals(3, server.meetings.get(SyncTest.guid(server, "Budget review")).path("JalretoStatus").asInt());
        assertTrue(Device.await(() -> (title(main, "Budget review").getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0));
    }

    /** An invitee answers tentatively in the pane with a comment; the server stores it and the pane shows it. */
    @Test
    public void tentativeReplyFromTheMainScreensPane() throws Exception {
        MainActivity main = start("P-2", "Budget review");
        tap(main, "Budget review");
        // the pane names the organizer the import stored
        assertTrue(Device.texts(main).toString(), Device.shows(main, "Sara Ahmadi"));
        // and the members and agenda of the complete info fetched from the server for the imported meeting
        ArrayList<View> members = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(members, "Reza Karimi", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(members.stream().anyMatch(v -> v.getId() == R.id.list_item_attendee__text_view_name) && Device.shows(main, "Quarter figures"));
        // the pane lies over the main toolbar: opaque, so its "Meeting" is not drawn over "Organizer"
        android.graphics.drawable.Drawable pane = main.detailFragment.requireView().getBackground();
        assertTrue(pane != null && pane.getOpacity() == android.graphics.PixelFormat.OPAQUE);
        reply(main, R.id.didgah_event_detail__tentative_btn, "Maybe late");
        assertTrue(Device.await(() -> member("Budget review").path("LastState").asInt() == 9));
        assertEquals("Maybe late", member("Budget review").path("StatusDescription").asText());
        assertEquals(1f, ((com.jaltetec.organizer.event.DidgahEventDetailFragment) main.detailFragment).mTentativeBtn.getAlpha(), 0f);
    }

    /** An invitee declines in the pane: the server stores it, the progress closes, the answer is confirmed and the pane is dismissed. */
    @Test
    public void declineFromTheMainScreensPane() throws Exception {
        MainActivity main = start("P-2", "Budget review");
        tap(main, "Budget review");
        com.jaltetec.organizer.event.DidgahEventDetailFragment pane = (com.jaltetec.organizer.event.DidgahEventDetailFragment) main.detailFragment;
        reply(main, R.id.didgah_event_detail__decline_btn, "Called away");
        assertTrue(Device.await(() -> member("Budget review").path("LastState").asInt() == 5));
        assertTrue(Device.await(() -> main.showingEvent == null && !pane.isAdded()));
        assertTrue(!pane.mCommentProgressDialog.isShowing());
        assertEquals(main.getString(R.string.invitation_response_successful), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Clicks a reply button, writes the comment in the dialog it opens and confirms. */
    private static void reply(androidx.fragment.app.FragmentActivity activity, int button, String text) {
        activity.findViewById(button).performClick();
        Device.await(() -> false, 5);
        app.invitation.CommentDialogFragment comment = (app.invitation.CommentDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag_comment_dialog");
        assertTrue("no comment dialog", comment != null);
        first(comment.alertDialog.getWindow().getDecorView(), android.widget.EditText.class).setText(text);
        ((AlertDialog) comment.alertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** P-2's member row of the meeting in the server's store. */
    private com.fasterxml.jackson.databind.JsonNode member(String title) {
        for (com.fasterxml.jackson.databind.JsonNode row : server.meetings.get(SyncTest.guid(server, title)).path("JalretoMembers"))
            if ("P-2".equals(row.path("EncOwnerGuid").asText())) return row;
        throw new AssertionError("no member");
    }

    /** An alert (key_alert_id) and a task-manager reference (key_organizer_reference) open the meeting on the main screen, at its time. */
    @Test
    public void alertAndTaskManagerReferenceOpenTheMeeting() throws Exception {
        MainActivity schedule = start("P-2", "Budget review");
        String guid = SyncTest.guid(server, "Budget review");
        // the server's date-times are its local time (Asia/Tehran): the schedule lists the meeting at that instant in the device's zone
        String start = server.meetings.get(guid).path("StartDateTime").asText(), end = server.meetings.get(guid).path("EndDateTime").asText();
        assertTrue(Device.texts(schedule).toString(), Device.shows(schedule, util.ContextUtils.toLocalDigits(
                com.jaltetec.organizer.event.MeetingOutputTest.deviceTime(server.meetings.get(guid).path("StartDateTime")))));
        // and opened from an alert or a reference it shows its own time, in its zone, as the server states it
        String own = util.ContextUtils.toLocalDigits(start.substring(11, 16) + " - " + end.substring(11, 16));
        server.edit(guid, server.json.readTree("{\"Description\": \"Whiteboard session\"}"));
        MainActivity main = Device.open(MainActivity.class, new android.content.Intent(Device.app(), MainActivity.class).putExtra("key_alert_id", guid));
        assertTrue(Device.texts(main).toString(), Device.await(() -> Device.shows(main, "Whiteboard session")));
        assertTrue(Device.texts(main).toString(), Device.shows(main, own));

        com.jaltetec.didgah.taskmanagerreference.model.OrganizerReferenceModel model = new com.jaltetec.didgah.taskmanagerreference.model.OrganizerReferenceModel();
        model.JalretoGuid = guid;
        model.Title = "Budget review";
        model.StartTime = server.meetings.get(guid).path("StartDateTime").asText();
        model.EndTime = server.meetings.get(guid).path("EndDateTime").asText();
        MainActivity referenced = Device.open(MainActivity.class, new android.content.Intent(Device.app(), MainActivity.class)
                .putExtra(com.jaltetec.didgah.taskmanagerreference.Constants.KEY_ORGANIZER_REFERENCE, new com.jaltetec.didgah.taskmanagerreference.OrganizerReference(model)));
        assertTrue(Device.texts(referenced).toString(), Device.await(() -> Device.shows(referenced, "Whiteboard session")));
        assertTrue(Device.texts(referenced).toString(), Device.shows(referenced, own));
    }

    /** In the pane: the description is copied, the place opens in a maps app, the reminder interval is stored with the device event and the meeting is shown in its day. */
    @Test
    public void detailCopiesDescriptionOpensPlaceSetsReminderAndShowsInCalendar() throws Exception {
        MainActivity main = start("P-2", "Budget review");
        server.edit(SyncTest.guid(server, "Budget review"), server.json.readTree("{\"Description\": \"Bring the figures\"}"));
        ((com.fasterxml.jackson.databind.node.ObjectNode) server.locations.get(0)).put("Latitude", 35.7).put("Longitude", 51.4);
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_activity_main__item_refresh);
        Device.await(() -> false, 40);
        tap(main, "Budget review");
        main.findViewById(R.id.fragment_basic_event_detail__image_button_copy_description).performClick();
        assertEquals("Bring the figures", main.getSystemService(android.content.ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        View place = main.findViewById(R.id.fragment_basic_event_detail__text_view_location_detail);
        assertTrue(Device.await(place::hasOnClickListeners));
        place.performClick();
        assertEquals("geo:35.7,51.4?q=35.7,51.4", Shadows.shadowOf(main).getNextStartedActivity().getData().toString());

        Shadows.shadowOf(main).clickMenuItem(R.id.menu_didgah_event_detail__set_reminder_interval);
        ((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertTrue(Device.await(() -> reminder("Budget review") == constants.AppConstants.reminderMinutes.get(1)));

        Shadows.shadowOf(main).clickMenuItem(R.id.menu_didgah_event_detail__show_in_calendar);
        Activity day = Device.follow(main);
        assertTrue(day instanceof com.jaltetec.organizer.invitation.ShowInCalendarActivity);
        assertTrue(Device.await(() -> boxes(day.getWindow().getDecorView()).contains("Budget review")));
    }

    /** Minutes of the device event's reminder, or -1. */
    private static int reminder(String title) {
        try (android.database.Cursor e = Device.app().getContentResolver().query(android.provider.CalendarContract.Events.CONTENT_URI, new String[]{"_id"}, "title = ?", new String[]{title}, null);
             android.database.Cursor r = Device.app().getContentResolver().query(android.provider.CalendarContract.Reminders.CONTENT_URI, new String[]{"minutes"},
                     "event_id = ?", new String[]{e.moveToFirst() ? e.getString(0) : "-1"}, null)) {
            return r.moveToFirst() ? r.getInt(0) : -1;
        }
    }

    /** Titles of the day view's event boxes. */
    private static java.util.List<String> boxes(View v) {
        java.util.List<String> out = new ArrayList<>();
        if (v instanceof com.jaltetec.organizer.day.NDayEventBoxView) out.add(((com.jaltetec.organizer.day.NDayEventBoxView) v).event.title);
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(boxes(((android.view.ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The organizer taps the series on the schedule, picks the whole series and cuts its end: the server ends it before today and the refresh brings the bounded rule to the device. */
    @Test
    public void cuttingTheSeriesEndIsStoredAndSynced() throws Exception {
        MainActivity main = start("P-1", "Team stand-up");
        String guid = SyncTest.guid(server, "Team stand-up");
        tap(main, "Team stand-up");
        ((AlertDialogFragment) main.getSupportFragmentManager().findFragmentByTag("tag_dialog_view_recurrence"))
                .alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.await(() -> false, 20);
        assertTrue(main.pendingEvent == null && Device.shows(main, "Team stand-up"));
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_didgah_event_detail__cut_rule_end_date);
        Device.await(() -> false, 5);
        ((AlertDialogFragment) main.getSupportFragmentManager().findFragmentByTag("tag_dialog_cut_rule_end_date_confirm"))
                .alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Device.await(() -> server.meetings.get(guid).path("Recurrence").path("Rule").hasNonNull("EndDate")));
        assertTrue(Device.await(() -> String.valueOf(rrule("Team stand-up")).contains("UNTIL=")));
    }

    /** A secretary cuts the series' end from the detail the invitations screen opens: the server stores it and the detail ends with RESULT_OK. */
    @Test
    public void cuttingTheSeriesEndFromTheInvitationList() throws Exception {
        MainActivity main = start("P-2", "Team stand-up");
        ((com.fasterxml.jackson.databind.node.ObjectNode) member("Team stand-up")).put("JalretoRole", 2);
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_invitation, 0);
        com.jaltetec.organizer.invitation.InvitationActivity invitations = (com.jaltetec.organizer.invitation.InvitationActivity) Device.follow(main);
        assertTrue(Device.await(() -> Device.shows(invitations, "Team stand-up")));
        ArrayList<View> found = new ArrayList<>();
        invitations.getWindow().getDecorView().findViewsWithText(found, "Team stand-up", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Activity detail = Device.follow(invitations);
        Device.await(() -> false, 20);
        Shadows.shadowOf(detail).clickMenuItem(R.id.menu_didgah_event_detail__cut_rule_end_date);
        Device.await(() -> false, 5);
        ((AlertDialogFragment) ((androidx.fragment.app.FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("tag_dialog_cut_rule_end_date_confirm"))
                .alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Device.await(() -> server.meetings.get(SyncTest.guid(server, "Team stand-up")).path("Recurrence").path("Rule").hasNonNull("EndDate")));
        assertTrue(Device.await(() -> Shadows.shadowOf(detail).getResultCode() == Activity.RESULT_OK));
    }

    private static String rrule(String title) {
        try (android.database.Cursor e = Device.app().getContentResolver().query(android.provider.CalendarContract.Events.CONTENT_URI, new String[]{"rrule"}, "title = ?", new String[]{title}, null)) {
            return e.moveToFirst() ? e.getString(0) : null;
        }
    }

    /** An occurrence a task-manager reference opens shows its series in show-recurrence mode, where a reply is stored and ends the screen. */
    @Test
    public void occurrenceShowsItsSeriesWhereAReplyEndsTheScreen() throws Exception {
        start("P-2", "Team stand-up");
        com.jaltetec.didgah.taskmanagerreference.model.OrganizerReferenceModel model = new com.jaltetec.didgah.taskmanagerreference.model.OrganizerReferenceModel();
        model.RecurrenceGuid = SyncTest.guid(server, "Team stand-up");
        model.Type = 2;
        model.StartTime = server.meetings.get(model.RecurrenceGuid).path("StartDateTime").asText();
        MainActivity main = Device.open(MainActivity.class, new android.content.Intent(Device.app(), MainActivity.class)
                .putExtra(com.jaltetec.didgah.taskmanagerreference.Constants.KEY_ORGANIZER_REFERENCE, new com.jaltetec.didgah.taskmanagerreference.OrganizerReference(model)));
        assertTrue(Device.await(() -> Device.shows(main, "Team stand-up")));
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_didgah_event_detail__show_recurrence);
        Activity series = Device.follow(main);
        assertTrue(series instanceof com.jaltetec.organizer.event.EventActivity && series.getIntent().getBooleanExtra("key_show_recurrence", false));
        assertTrue(Device.await(() -> Device.shows(series, "Team stand-up")));
        // a reply in this screen (not the main screen's pane) is stored and ends it with RESULT_OK
        reply((androidx.fragment.app.FragmentActivity) series, R.id.didgah_event_detail__accept_btn, "Every week");
        assertTrue(Device.await(() -> member("Team stand-up").path("LastState").asInt() == 1 && series.isFinishing()));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(series).getResultCode());
    }

    /** The organizer taps an occurrence on the schedule, picks this occurrence and cancels it: the server keeps it as a cancelled exception of the series. */
    @Test
    public void cancellingOneOccurrenceLeavesTheSeries() throws Exception {
        MainActivity main = start("P-1", "Team stand-up");
        String series = SyncTest.guid(server, "Team stand-up");
        tapOccurrence(main, "Team stand-up");
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_didgah_event_detail__delete_event);
        Device.await(() -> false, 5);
        ((AlertDialogFragment) main.getSupportFragmentManager().findFragmentByTag("tag_dialog_delete_confirm"))
                .alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Device.await(() -> server.meetings.values().stream().anyMatch(m -> m.path("Type").asInt() == 2
                && m.path("JalretoStatus").asInt() == 3 && m.path("Recurrence").hasNonNull("InstanceDate"))));
        assertEquals(1, server.meetings.get(series).path("JalretoStatus").asInt());
        // on the device the occurrence leaves its series (EXDATE): its time is listed once, by the cancelled exception
        long at = ServerStandIn.parse(occurrence().path("Recurrence").path("InstanceDate").asText());
        assertTrue(Device.await(() -> statusesAt("Team stand-up", at).equals(java.util.List.of(JalretoAction.CANCEL.getRepositoryValue()))));
    }

    /** The organizer edits one occurrence's time from the pane: the device lists it once, at its new time, and keeps the other weeks, before and after a refresh; its row opens it, and its attendance is sent there. */
    @Test
    public void editingOneOccurrencesTimeLeavesTheSeries() throws Exception {
        MainActivity main = start("P-1", "Team stand-up");
        tapOccurrence(main, "Team stand-up");
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_didgah_event_detail__edit_event);
        com.jaltetec.organizer.jalreto.create.CreateOrEditJalretoActivity form = (com.jaltetec.organizer.jalreto.create.CreateOrEditJalretoActivity) Device.follow(main);
        com.jaltetec.organizer.jalreto.create.CreateJalretoDetailFragment d = form.detailFragment;
        long old = d.startMillis, week = 7 * 86400000L;
        d.startTimeButton.performClick();
        Device.await(() -> false, 5);
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(old);
        d.onTimeSet((timepicker.TimePickerDialog) form.getSupportFragmentManager().findFragmentByTag("tag_start_time_picker_dialog"),
                (at.get(java.util.Calendar.HOUR_OF_DAY) + 1) % 24, at.get(java.util.Calendar.MINUTE));
        long moved = d.startMillis;
        Shadows.shadowOf(form).clickMenuItem(R.id.menu_activity_create_or_edit_jalreto__item_done);
        assertTrue(Device.await(() -> occurrence() != null));
        for (int pass = 0; pass < 2; pass++) {
            assertTrue(Device.await(() -> statusesAt("Team stand-up", moved).size() == 1));
            assertEquals(0, statusesAt("Team stand-up", old).size());
            assertEquals(1, statusesAt("Team stand-up", old + week).size());
            Shadows.shadowOf(main).clickMenuItem(R.id.menu_activity_main__item_refresh);
            Device.await(() -> false, 40);
        }
        // its own row opens the occurrence, looked up at its new time
        main.onBackPressed();
        Device.await(() -> false, 5);
        tap(main, "Team stand-up");
        com.fasterxml.jackson.databind.JsonNode own = occurrence();
        assertEquals(own.path("EncGuid").asText(), ((com.jaltetec.organizer.event.DidgahEventDetailFragment) main.detailFragment).mJalreto.encGuid);
        // and its attendance is sent from there to the occurrence
        com.jaltetec.organizer.event.MeetingOutputTest.sendAttendance(main, (com.jaltetec.organizer.event.DidgahEventDetailFragment) main.detailFragment, "Mina Rahimi", 9 * 60, 9 * 60 + 20);
        com.fasterxml.jackson.databind.JsonNode mina = own.path("JalretoMembers").get(2);
        assertEquals(mina.toString(), "09:20", com.jaltetec.organizer.event.MeetingOutputTest.deviceTime(mina.path("ExitDateTime")));
    }

    /** An invitee answers one occurrence; the next sync gives it its own row, which opens from the schedule with its own subject, time and members. */
    @Test
    public void occurrenceWithItsOwnRowOpensFromTheSchedule() throws Exception {
        MainActivity main = start("P-2", "Team stand-up");
        tapOccurrence(main, "Team stand-up");
        reply(main, R.id.didgah_event_detail__tentative_btn, "Maybe late");
        assertTrue(Device.await(() -> occurrence() != null));
        com.fasterxml.jackson.databind.JsonNode own = occurrence();
        long at = ServerStandIn.parse(own.path("StartDateTime").asText());
        main.onBackPressed();
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_activity_main__item_refresh);
        assertTrue(Device.await(() -> ownRow(own.path("EncGuid").asText())));
        Device.await(() -> false, 20);
        tap(main, "Team stand-up");
        assertEquals(own.path("EncGuid").asText(), ((com.jaltetec.organizer.event.DidgahEventDetailFragment) main.detailFragment).mJalreto.encGuid);
        // the pane shows the occurrence's subject, time and members
        java.util.List<String> pane = new ArrayList<>();
        AppLauncher.collect(main.detailFragment.requireView(), pane);
        assertTrue(pane.toString(), pane.contains("Team stand-up") && pane.contains("Mina Rahimi")
                && pane.stream().anyMatch(t -> t.contains(util.ContextUtils.toLocalDigits(util.ContextUtils.formatTime(at, null)))));
        // its menu reaches the series
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_didgah_event_detail__show_recurrence);
        android.content.Intent series = Shadows.shadowOf(main).getNextStartedActivity();
        assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), series != null);
        assertEquals(own.path("Recurrence").path("EncJalretoRecurrenceGuid").asText(), ((app.jalreto.Jalreto) series.getSerializableExtra("event")).encGuid);
    }

    private static boolean ownRow(String guid) {
        try (android.database.Cursor c = Device.app().getContentResolver().query(android.provider.CalendarContract.Events.CONTENT_URI, new String[]{"_id"}, "_sync_id = ?", new String[]{guid}, null)) {
            return c.moveToFirst();
        }
    }

    /** The statuses of the device's instances of the title that start at the time. */
    private static java.util.List<Integer> statusesAt(String title, long at) {
        java.util.List<Integer> out = new ArrayList<>();
        android.net.Uri range = android.content.ContentUris.withAppendedId(android.content.ContentUris.withAppendedId(
                android.provider.CalendarContract.Instances.CONTENT_URI, at - 1), at + 1);
        try (android.database.Cursor c = Device.app().getContentResolver().query(range, new String[]{"begin", "eventStatus"}, "title = ?", new String[]{title}, null)) {
            while (c.moveToNext()) if (c.getLong(0) == at) out.add(c.getInt(1));
        }
        return out;
    }
}
