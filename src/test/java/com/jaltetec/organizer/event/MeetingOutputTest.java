/*
 * Drives the meeting detail screen under Robolectric with a paused main looper, then checks what
 * reaches the server's store and what a reopened detail shows. Each test calls meeting(), which
 * signs P-1 in, adds the Hiring meeting to the server and puts it into the device calendar. The
 * helpers then open the detail, expand the agenda, add and publish an output, or send a member's
 * attendance by picking presence and times. Results are read from host.server.meetings and from a
 * fresh detail opened on a second put of the same meeting.
 */
package com.jaltetec.organizer.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import host.ServerStandIn;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.output.ViewOrEditOutputActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import app.event.attendee.AttendeeDetailViewHolder;
import app.jalreto.Jalreto;
import app.jalreto.member.AttendeeListPickerDialog;
import app.jalreto.member.JalretoMember;
import app.jalreto.member.PresenceStatus;
import host.Host;

/** Outputs, members' enter and exit times and absence from the meeting's detail screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MeetingOutputTest {
    /**
     * Set by meeting(); stop expects every test to have called it.
     */
    MeetingHost host;

    @After
    public void stop() {
        // Frees the server's port and threads after each test.
        host.server.stop();
    }

    /** P-1 asked for the meeting (requester); P-3's entrance is already on the server. */
    Jalreto meeting() throws Exception {
        host = new MeetingHost("P-1", null);
        // Adds one meeting requested by P-1 with invitees P-2 and P-3 and a single agenda. P-3
        // already has an EnterDateTime, which the member-list test relies on to be offered an exit
        // rather than an entrance.
        host.server.load(host.server.json.readTree("{\"meetings\":[{\"Title\":\"Hiring\",\"StartDateTime\":\"today+1 10:00\","
                + "\"EndDateTime\":\"today+1 11:00\",\"EncRequesterGuid\":\"P-1\",\"JalretoInvitees\":[{\"EncOwnerGuid\":\"P-2\"},"
                + "{\"EncOwnerGuid\":\"P-3\",\"EnterDateTime\":\"today 00:00\"}],\"Agendas\":[{\"Description\":\"Hiring plan\",\"Time\":30}]}]}"));
        // put fetches the meeting from the server and inserts it into the device calendar,
        // returning the event the tests open.
        return host.put("Hiring");
    }

    static DidgahEventDetailFragment detail(EventActivity activity) {
        // Looks the detail fragment up by the tag "detail"; callers then read its package-visible
        // state directly.
        return (DidgahEventDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("detail");
    }

    /** The texts of the agenda's rows, its outputs and the add row, with the agenda open. */
    static List<String> outputRows(EventActivity activity) {
        ExpandableListView list = detail(activity).mEventDetailState.listView;
        // Expands the first group only when it is closed, so repeated calls leave the agenda open.
        if (!list.isGroupExpanded(0)) list.expandGroup(0);
        MeetingHost.idle();
        List<String> rows = new ArrayList<>();
        // Child 0 is the agenda's group row and is skipped. After it come the output rows and then
        // the add row, so with one output the list is [output, add row].
        for (int i = 1; i < list.getChildCount(); i++) rows.add(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString());
        return rows;
    }

    /** Taps the agenda's add row and opens the output screen it starts. */
    static ViewOrEditOutputActivity addOutput(EventActivity activity) {
        ExpandableListView list = detail(activity).mEventDetailState.listView;
        outputRows(activity);
        // The add row is the last visible child; performItemClick is given its flat position and
        // id as a real tap would be.
        int add = list.getChildCount() - 1;
        list.performItemClick(list.getChildAt(add), add, list.getItemIdAtPosition(add));
        // peekNextStartedActivity leaves the intent queued, so the caller can take it later with
        // getNextStartedActivity to hand the result back.
        ViewOrEditOutputActivity output = Host.launch(ViewOrEditOutputActivity.class, Shadows.shadowOf(activity).peekNextStartedActivity()).setup().get();
        // Called by hand, as on the detail activity, so the output screen finishes loading before
        // the test uses it.
        output.onAppReady();
        MeetingHost.idle();
        return output;
    }

    @Test
    public void anOutputIsPublishedAndShowsOnReload() throws Exception {
        Jalreto meeting = meeting();
        EventActivity activity = host.open(meeting);
        ViewOrEditOutputActivity output = addOutput(activity);
        ((TextView) output.findViewById(R.id.output_description)).setText("Two posts approved");
        Shadows.shadowOf(output).clickMenuItem(R.id.action_done);
        MeetingHost.idle();
        // The two activities were launched separately, so the output screen's result code is
        // delivered to the detail by hand, with the intent that started it.
        Shadows.shadowOf(activity).receiveResult(Shadows.shadowOf(activity).getNextStartedActivity(), Shadows.shadowOf(output).getResultCode(), null);
        MeetingHost.idle();
        assertEquals("Two posts approved", outputRows(activity).get(0));
        // the publish icon of the output's row
        detail(activity).mEventDetailState.listView.getChildAt(1).findViewById(R.id.output_icon_container).performClick();
        MeetingHost.idle();
        // The store is read directly: exactly one output with the typed description, linked to the
        // agenda through the agenda's EncGuid.
        JsonNode stored = host.server.meetings.get(host.guid("Hiring")).path("Outputs");
        assertEquals(1, stored.size());
        assertEquals("Two posts approved", stored.get(0).path("Description").asText());
        assertEquals(host.server.meetings.get(host.guid("Hiring")).path("Agendas").get(0).path("EncGuid").asText(), stored.get(0).path("EncAgendaGuid").asText());
        // A second put and open rebuild the detail from the server, so the count of 2 is the
        // published output plus the add row.
        List<String> reloaded = outputRows(host.open(host.put("Hiring")));
        assertEquals(reloaded.toString(), 2, reloaded.size());
        assertEquals("Two posts approved", reloaded.get(0));
    }

    @Test
    public void theOutputScreensMemberListStampsEntranceThenExit() throws Exception {
        Jalreto meeting = meeting();
        ViewOrEditOutputActivity output = addOutput(host.open(meeting));
        output.findViewById(R.id.absence_presence_floating_action_button).performClick();
        MeetingHost.idle();
        AttendeeListPickerDialog picker = (AttendeeListPickerDialog) output.getSupportFragmentManager().findFragmentByTag("jalreto_member_dialog");
        RecyclerView rows = picker.getDialog().findViewById(R.id.fragment_list_picker_dialog__recycler_view_items);
        // organizer, P-2 with no times (entrance offered), P-3 entered (exit offered)
        assertEquals(3, rows.getChildCount());
        // One minute of slack below the current time, so any stamp taken during the test lies
        // above this bound.
        long before = System.currentTimeMillis() - 60000;
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.list_item_attendee__image_button_action).getVisibility());
        rows.getChildAt(1).findViewById(R.id.list_item_attendee__image_button_action).performClick();
        MeetingHost.idle();
        rows.getChildAt(2).findViewById(R.id.list_item_attendee__image_button_action).performClick();
        MeetingHost.idle();
        // Indexed by the number after "P-": substring(2) of "P-3" is "3", so slot 3 holds P-3's
        // enter and exit times and slot 0 stays unused.
        long[][] times = new long[4][];
        for (JalretoMember m : JalretoMember.loadByJalretoId(host.app, meeting.id))
            times[Integer.parseInt(m.ownerGuid.substring(2))] = new long[]{m.enterDateTime, m.exitDateTime};
        // P-2 gained an entrance after the bound while its exit stays below zero. P-3 kept its
        // earlier entrance and gained an exit.
        assertTrue(times[2][0] > before && times[2][1] < 0);
        assertTrue(times[3][0] > 0 && times[3][1] > before);
    }

    /** Selects the member on the detail screen, marks it present, picks its entrance and exit times and sends the attendance. */
    static void sendAttendance(EventActivity activity, String member, int enter, int exit) {
        sendAttendance(activity, detail(activity), member, enter, exit);
    }

    /** The same in a detail shown by the given screen, such as the main screen's pane. */
    public static void sendAttendance(androidx.fragment.app.FragmentActivity activity, DidgahEventDetailFragment detail, String member, int enter, int exit) {
        // Clicks every row whose name matches, opening that member's detail row; only rows the
        // RecyclerView has laid out are searched.
        RecyclerView members = detail.mAttendeeManager.memberList;
        for (int i = 0; i < members.getChildCount(); i++)
            if (member.contentEquals(((TextView) members.getChildAt(i).findViewById(R.id.list_item_attendee__text_view_name)).getText()))
                members.getChildAt(i).performClick();
        MeetingHost.idle();
        // the presence spinner as a device reports a pick: once, after its layout
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            for (int i = 0; i < members.getChildCount(); i++)
                if (members.getChildViewHolder(members.getChildAt(i)) instanceof AttendeeDetailViewHolder)
                    ((AttendeeDetailViewHolder) members.getChildViewHolder(members.getChildAt(i))).presenceStatusSpinner.setSelection(PresenceStatus.PRESENT.ordinal());
            MeetingHost.idle();
        } finally {
            // Cleared in finally so a failure here does not leave the real-selection behaviour on
            // for later tests.
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        pickTime(activity, members, true, enter);
        pickTime(activity, members, false, exit);
        TextView send = activity.findViewById(R.id.fragment_basic_event_detail__send_attendance);
        // The send control must be shown with its label before the click, so a detail that never
        // offered sending fails here instead of passing silently.
        assertTrue(send.getVisibility() == View.VISIBLE && "Send attendance".contentEquals(send.getText()));
        send.performClick();
        MeetingHost.idle();
        // This toast text is the app's message for a failed member update; any other latest toast,
        // or none, passes.
        assertTrue(!"The invitee could not be updated.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** The member's presence and minutes between entrance and exit, as the reopened detail reads them. */
    String reloaded(String title, String person) throws Exception {
        for (JalretoMember m : detail(host.open(host.put(title))).mJalreto.members)
            if (m.ownerGuid.equals(person)) return m.presenceStatus + " " + (m.exitDateTime - m.enterDateTime) / 60000;
        throw new AssertionError("no member " + person);
    }

    /**
     * Clicks the entrance or exit field of each open detail row and finds the matching dialog by
     * its tag. It then sets the dialog's TimePicker from minuteOfDay: 560 gives hour 560 / 60 = 9
     * and minute 560 % 60 = 20, that is 09:20. The positive button confirms the pick.
     */
    static void pickTime(androidx.fragment.app.FragmentActivity activity, RecyclerView members, boolean entrance, int minuteOfDay) {
        for (int i = 0; i < members.getChildCount(); i++)
            if (members.getChildViewHolder(members.getChildAt(i)) instanceof AttendeeDetailViewHolder) {
                AttendeeDetailViewHolder row = (AttendeeDetailViewHolder) members.getChildViewHolder(members.getChildAt(i));
                (entrance ? row.entranceTime : row.exitTime).performClick();
            }
        MeetingHost.idle();
        android.app.Dialog dialog = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(entrance ? "entrance_time_picker_dialog_tag" : "exit_time_picker_dialog_tag")).getDialog();
        android.widget.TimePicker picker = MeetingHost.find(dialog.getWindow().getDecorView(), android.widget.TimePicker.class);
        picker.setHour(minuteOfDay / 60);
        picker.setMinute(minuteOfDay % 60);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MeetingHost.idle();
    }

    @Test
    public void attendanceIsStoredForAMeetingAndForAnOccurrenceAndShownOnReload() throws Exception {
        Jalreto meeting = meeting();
        EventActivity activity = host.open(meeting);
        // 605 and 650 minutes of the day are 10:05 and 10:50.
        sendAttendance(activity, "Reza Karimi", 10 * 60 + 5, 10 * 60 + 50);
        // Reads the stored meeting's second member row, whose times are checked against the picked
        // ones, straight from the server's store.
        JsonNode reza = host.server.meetings.get(host.guid("Hiring")).path("JalretoMembers").get(1);
        // deviceTime turns the server's local date-time into the device's time of day, so the
        // picked 10:05 must come back unchanged.
        assertEquals(reza.toString(), "10:05", deviceTime(reza.path("EnterDateTime")));
        assertEquals(reza.toString(), "10:50", deviceTime(reza.path("ExitDateTime")));
        assertEquals(reza.toString(), PresenceStatus.PRESENT.getValue(), reza.path("PresenceStatus").asInt());
        assertEquals("PRESENT 45", reloaded("Hiring", "P-2"));
        // an occurrence the server keeps apart from its series goes to the instance route
        String rule = "\"Rule\":{\"Frequence\":2,\"Interval\":1,\"WeekDays\":[],\"OccurrencesCount\":4}";
        // Loads a series J-S and a separate occurrence J-S-1. The occurrence's Recurrence names
        // J-S and an InstanceDate, and both share the same rule.
        host.server.load(host.server.json.readTree("{\"meetings\":[{\"EncGuid\":\"J-S\",\"Title\":\"Weekly\",\"StartDateTime\":\"today+1 09:00\","
                + "\"EndDateTime\":\"today+1 09:30\",\"JalretoInvitees\":[{\"EncOwnerGuid\":\"P-2\"}],\"Recurrence\":{" + rule + "}},"
                + "{\"EncGuid\":\"J-S-1\",\"Title\":\"Weekly (room changed)\",\"Type\":2,\"StartDateTime\":\"today+1 09:00\",\"EndDateTime\":\"today+1 09:30\","
                + "\"EncRequesterGuid\":\"P-1\",\"JalretoInvitees\":[{\"EncOwnerGuid\":\"P-2\"}],"
                + "\"Recurrence\":{\"EncJalretoRecurrenceGuid\":\"J-S\",\"InstanceDate\":\"today+1 09:00\"," + rule + "}}]}"));
        // 540 to 560 minutes is 09:00 to 09:20, so the reopened detail reports 20 minutes.
        sendAttendance(host.open(host.put("Weekly (room changed)")), "Reza Karimi", 9 * 60, 9 * 60 + 20);
        // Read from J-S-1, not from the series, since the attendance must land on the occurrence.
        reza = host.server.meetings.get("J-S-1").path("JalretoMembers").get(1);
        assertEquals(reza.toString(), "09:20", deviceTime(reza.path("ExitDateTime")));
        assertEquals(reza.toString(), PresenceStatus.PRESENT.getValue(), reza.path("PresenceStatus").asInt());
        assertEquals("PRESENT 20", reloaded("Weekly (room changed)", "P-2"));
    }

    @Test
    public void aMembersDetailShowsNoEntranceAfterAnotherMembersDetailClosed() throws Exception {
        Jalreto meeting = meeting();
        EventActivity activity = host.open(meeting);
        // The same RecyclerView serves all the toggles, so the detail row opened for the second
        // member can be the view holder the first one used.
        RecyclerView members = detail(activity).mAttendeeManager.memberList;
        toggle(members, "Mina Rahimi");
        // P-3 was loaded with an entrance, so its open detail shows a non-empty time.
        assertTrue(entrance(members).length() > 0);
        toggle(members, "Mina Rahimi");
        // Reza has no entrance yet: his detail row, the one Mina's used, shows none
        toggle(members, "Reza Karimi");
        assertEquals("", entrance(members));
    }

    /**
     * Clicks each row whose name view shows the member, opening or closing its detail; rows with
     * no such view are skipped by the null check.
     */
    static void toggle(RecyclerView members, String member) {
        for (int i = 0; i < members.getChildCount(); i++) {
            TextView name = members.getChildAt(i).findViewById(R.id.list_item_attendee__text_view_name);
            if (name != null && member.contentEquals(name.getText()))
                members.getChildAt(i).performClick();
        }
        MeetingHost.idle();
    }

    /**
     * Returns the entrance text of the first detail row in layout order, failing when no member's
     * detail is open.
     */
    static String entrance(RecyclerView members) {
        for (int i = 0; i < members.getChildCount(); i++)
            if (members.getChildViewHolder(members.getChildAt(i)) instanceof AttendeeDetailViewHolder)
                return ((AttendeeDetailViewHolder) members.getChildViewHolder(members.getChildAt(i))).entranceTime.getText().toString();
        throw new AssertionError("no detail row");
    }

    /** The device's time of day of a server date-time, which is the server's local time. */
    public static String deviceTime(JsonNode serverText) {
        // The server's parse gives epoch milliseconds, read here in the system zone;
        // LocalTime.toString drops zero seconds, so 10:05:00 prints as "10:05".
        return java.time.Instant.ofEpochMilli(ServerStandIn.parse(serverText.asText())).atZone(java.time.ZoneId.systemDefault()).toLocalTime().toString();
    }
}
