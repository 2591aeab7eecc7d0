package com.jaltetec.organizer.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.organizer.event.EventActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import app.event.attendee.AttendeeStatus;
import app.invitation.Invitation;
import host.Host;
import host.ServerStandIn;

/** The invitations screen lists the unanswered meetings of the device calendar and opens one on a tap. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InvitationListTest {

    @Test
    public void listsInvitationsAndOpensTappedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServerStandIn server = new ServerStandIn();
        server.load(server.json.readTree(new File("stubs/host/data/demo.json")));
        server.start(0);
        Host.calendarProvider();
        Account account = Host.signIn(app, server, "P-1");
        Host.allowPermissions(app);
        Host.installBaseApp(app);
        // the device calendar as the import leaves it: three invitations, one answered meeting
        ContentValues calendar = new ContentValues();
        calendar.put("account_name", account.name);
        calendar.put("account_type", account.type);
        calendar.put("calendar_displayName", "Didgah");
        long calendarId = Long.parseLong(app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, calendar).getLastPathSegment());
        long day = 24 * 3600_000L, start = System.currentTimeMillis() + day;
        int invited = AttendeeStatus.ATTENDEE_STATUS_INVITED.ordinal(), accepted = AttendeeStatus.ATTENDEE_STATUS_ACCEPTED.ordinal();
        String[] titles = {"Budget", "Review", "Planning", "Answered"};
        for (int i = 0; i < titles.length; i++) {
            ContentValues event = new ContentValues();
            event.put("calendar_id", calendarId);
            event.put("title", titles[i]);
            event.put("dtstart", start + i * day);
            event.put("dtend", start + i * day + 3600_000L);
            event.put("eventStatus", 1);
            event.put("_sync_id", "G-" + i);
            event.put("uid2445", "{\"hasAttachment\":false,\"type\":0,\"selfStatus\":" + (i < 3 ? invited : accepted) + "}");
            app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        }

        // as the drawer's invitations item starts it for a user with both commands
        Intent intent = new Intent().putExtra("key_has_respond_invitations_access", Configuration.AccessResult.HAS_FULL_ACCESS)
                .putExtra("key_has_view_meeting_details_access", Configuration.AccessResult.HAS_FULL_ACCESS);
        InvitationActivity activity = Host.launch(InvitationActivity.class, intent).setup().get();
        ((BaseActivity) activity).onAppReady();
        for (int i = 0; i < 40 && activity.invitationFragment.recyclerView.progressShown; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        for (Object item : activity.invitationFragment.recyclerView.getItems())
            if (item instanceof Invitation) shown.add(((Invitation) item).title);
        assertEquals(List.of("Planning", "Review", "Budget"), shown);

        RecyclerView list = activity.invitationFragment.recyclerView.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(EventActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("mode", -1));
        assertEquals("Planning", ((app.jalreto.Jalreto) next.getSerializableExtra("event")).title);
        server.stop();
    }
}
