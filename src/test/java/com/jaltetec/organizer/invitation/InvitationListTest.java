package com.jaltetec.organizer.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;

import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.organizer.event.EventActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import app.event.attendee.AttendeeStatus;
import app.invitation.CommentDialogFragment;
import app.invitation.Invitation;
import app.listing.ItemViewHolder;
import app.listing.SwipeActionCallback;
import host.Host;
import host.ServerStandIn;

/** The invitations screen lists the unanswered meetings of the device calendar, answers them and opens them. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InvitationListTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ServerStandIn server = new ServerStandIn();
    private InvitationActivity activity;

    /**
     * sara (P-1) is invited by reza to three meetings and has answered a fourth; the device
     * calendar holds them as the import leaves it. The invitations screen is opened from the main
     * screen's drawer item.
     */
    @Before
    public void setUp() throws Exception {
        server.load(server.json.readTree(new File("stubs/host/data/demo.json")));
        String[] titles = {"Budget", "Review", "Planning", "Answered"};
        StringBuilder meetings = new StringBuilder();
        for (int i = 0; i < titles.length; i++)
            meetings.append(i == 0 ? "" : ",").append("{\"EncGuid\":\"G-").append(i).append("\",\"Title\":\"").append(titles[i])
                    .append("\",\"EncOrganizerGuid\":\"P-2\",\"JalretoInvitees\":[{\"EncOwnerGuid\":\"P-1\"}]}");
        server.load(server.json.readTree("{\"meetings\":[" + meetings + "]}"));
        server.start(0);
        Account account = Host.device(app, server, "P-1");
        // the server addresses, as the start's first request leaves them for a signed-in user
        com.jaltetec.didgah.common.BaseApplication.initAccount(app);
        ContentValues calendar = new ContentValues();
        calendar.put("account_name", account.name);
        calendar.put("account_type", account.type);
        calendar.put("calendar_displayName", "Didgah");
        long calendarId = Long.parseLong(app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, calendar).getLastPathSegment());
        long day = 24 * 3600_000L, start = System.currentTimeMillis() + day;
        int invited = AttendeeStatus.ATTENDEE_STATUS_INVITED.ordinal(), accepted = AttendeeStatus.ATTENDEE_STATUS_ACCEPTED.ordinal();
        for (int i = 0; i < titles.length; i++) {
            ContentValues event = new ContentValues();
            event.put("calendar_id", calendarId);
            event.put("title", titles[i]);
            event.put("dtstart", start + i * day);
            // Planning is a weekly series: its row holds a duration, no end
            if (i == 2) event.put("rrule", "FREQ=WEEKLY;COUNT=8");
            event.put(i == 2 ? "duration" : "dtend", i == 2 ? "P3600S" : String.valueOf(start + i * day + 3600_000L));
            event.put("eventStatus", 1);
            event.put("_sync_id", "G-" + i);
            event.put("uid2445", "{\"hasAttachment\":false,\"type\":0,\"selfStatus\":" + (i < 3 ? invited : accepted) + "}");
            app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        }
        com.jaltetec.organizer.MainActivity main = Host.launch(com.jaltetec.organizer.MainActivity.class, null).setup().get();
        main.onAppReady();
        settle();
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) ;
        main.onNavigationItemSelected(new org.robolectric.fakes.RoboMenuItem(com.jaltetec.didgah.organizer.R.id.nav_invitation));
        settle();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        activity = Host.launch(InvitationActivity.class, intent).setup().get();
        ((BaseActivity) activity).onAppReady();
        settle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private List<String> shown() {
        List<String> shown = new ArrayList<>();
        for (Object item : activity.invitationFragment.recyclerView.getItems())
            if (item instanceof Invitation) shown.add(((Invitation) item).title);
        return shown;
    }

    private RecyclerView laidOutList() {
        RecyclerView list = activity.invitationFragment.recyclerView.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void listsInvitationsAndOpensTappedOne() throws Exception {
        assertEquals(List.of("Planning", "Review", "Budget"), shown());
        // each row's time is the user's HH:mm in local digits, not the server's HH:mm:ss
        List<String> texts = new ArrayList<>();
        com.jaltetec.organizer.AppLauncher.collect(activity.getWindow().getDecorView(), texts);
        assertEquals(texts.toString(), 3, texts.stream().filter(t -> t.matches("[۰-۹]{2}:[۰-۹]{2} - [۰-۹]{2}:[۰-۹]{2}")).count());

        laidOutList().findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(EventActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("mode", -1));
        app.jalreto.Jalreto planning = (app.jalreto.Jalreto) next.getSerializableExtra("event");
        assertEquals("Planning", planning.title);
        // the series' row shows and hands on its end, start + duration
        assertEquals(3600_000L, planning.endTime - planning.startTime);
        assertTrue(texts.toString(), texts.contains(util.ContextUtils.formatTime(planning.startTime, null) + " - " + util.ContextUtils.formatTime(planning.startTime + 3600_000L, null)));
        EventActivity detail = Host.launch(EventActivity.class, next).setup().get();
        settle();
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag("detail") instanceof com.jaltetec.organizer.event.DidgahEventDetailFragment);
    }

    /** Swipes the row at position, taps the overlay's answer (0 accept, 1 tentative, 2 decline) and confirms the comment dialog. */
    private void answer(int position, int choice) throws Exception {
        RecyclerView list = laidOutList();
        // ItemTouchHelper ends a swipe with onSwiped
        new SwipeActionCallback(activity.invitationFragment.recyclerView).onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.START);
        settle();
        ItemViewHolder swiped = (ItemViewHolder) laidOutList().findViewHolderForAdapterPosition(position);
        assertEquals(View.VISIBLE, swiped.progressOverlay.getVisibility());
        ((ViewGroup) swiped.progressOverlay).getChildAt(choice).performClick();
        settle();
        CommentDialogFragment comment = (CommentDialogFragment) activity.invitationFragment.getChildFragmentManager().findFragmentByTag("tag_comment_dialog");
        ((androidx.appcompat.app.AlertDialog) comment.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        int before = shown().size();
        for (int i = 0; i < 5 && shown().size() == before; i++) settle();
    }

    /** sara's answer to the meeting in the server's store. */
    private int lastState(String guid) {
        for (com.fasterxml.jackson.databind.JsonNode member : server.meetings.get(guid).path("JalretoMembers"))
            if (member.path("EncOwnerGuid").asText().equals("P-1")) return member.path("LastState").asInt();
        throw new AssertionError("no member");
    }

    /** A swiped row offers the answers; accepting (with a comment) is stored by the server and the meeting leaves the list, a series' row too; the last one leaves the list empty. */
    @Test
    public void swipeAcceptsInvitation() throws Exception {
        // Review is at position 3 (under its day header)
        answer(3, 0);
        assertEquals(1, lastState("G-1"));
        assertEquals(List.of("Planning", "Budget"), shown());
        // Planning, the weekly series, is at position 1
        answer(1, 0);
        assertEquals(1, lastState("G-2"));
        assertEquals(List.of("Budget"), shown());
        // declining the last invitation empties the list and shows its empty view
        answer(1, 2);
        assertEquals(5, lastState("G-0"));
        assertEquals(List.of(), shown());
        assertEquals(View.VISIBLE, activity.invitationFragment.recyclerView.emptyRecyclerView.emptyView.getVisibility());
    }

    /** Declining from a swiped row is stored; the progress closes, the answer is confirmed and the meeting leaves the list. */
    @Test
    public void swipeDeclinesInvitation() throws Exception {
        // Budget is at position 5, under the third day header
        answer(5, 2);
        assertEquals(5, lastState("G-0"));
        assertEquals(app.getString(com.jaltetec.didgah.organizer.R.string.invitation_response_successful), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(activity.invitationFragment.dialog == null || !activity.invitationFragment.dialog.isShowing());
        assertEquals(List.of("Planning", "Review"), shown());
    }
}
