package com.jaltetec.organizer.jalreto.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;

import host.Host;
import host.ServerStandIn;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CreateMeetingTest {
    ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new ServerStandIn();
        server.load(server.json.readTree(new File("stubs/host/data/demo.json")));
        server.start(0);
        Host.calendarProvider();
        Host.signIn(RuntimeEnvironment.getApplication(), server, "P-1");
        Host.allowPermissions(RuntimeEnvironment.getApplication());
        Host.installBaseApp(RuntimeEnvironment.getApplication());
        Host.startWorkManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    CreateOrEditJalretoActivity open(Intent intent) throws Exception {
        CreateOrEditJalretoActivity a = Host.launch(CreateOrEditJalretoActivity.class, intent).setup().get();
        a.onAppReady();
        settle();
        return a;
    }

    /** Clicks v, runs the screen it starts, lets drive(screen) act on it, hands its result back. */
    static Activity through(Activity from, Runnable click, java.util.function.Consumer<Activity> drive) throws Exception {
        click.run();
        settle();
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        Activity to = Host.launch(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        ((com.jaltetec.didgah.common.ui.BaseActivity) to).onAppReady();
        settle();
        drive.accept(to);
        settle();
        shadowOf(from).receiveResult(started, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        settle();
        return to;
    }

    static void pick(com.jaltetec.didgah.chipsview.TokenCompleteTextView field, String typed) throws Exception {
        field.requestFocus();
        field.setText(typed);
        settle();
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        settle();
    }

    static void done(Activity a, int item) throws Exception {
        shadowOf(a).clickMenuItem(item);
        settle();
    }

    @Test
    public void createsMeeting() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateOrEditJalretoActivity.class);
        intent.putExtra("key_start_date_time", -1L);
        CreateOrEditJalretoActivity a = open(intent);
        CreateJalretoDetailFragment d = a.detailFragment;
        d.subjectEdit.setText("Planning");
        pick(d.inviteesTokenView, "Reza");
        pick(d.inviteesTokenView, "Mina");
        pick(d.locationsTokenView, "Room");
        through(a, d.recurrenceButton::performClick, r -> {
            CreateRecurrenceFragment f = ((CreateRecurrenceActivity) r).recurrenceFragment;
            f.weeklyRadioButton.performClick();
            f.mondayCheckBox.setChecked(true);
            f.occurrencesCountRadioButton.performClick();
            f.occurrencesCountEditText.setText("4");
            try { done(r, com.jaltetec.didgah.organizer.R.id.menu_fragment_create_recurrence__item_done); } catch (Exception e) { throw new RuntimeException(e); }
        });
        a.viewPager.setCurrentItem(a.secondTabIndex);
        settle();
        through(a, a.agendaFragment.addAgendaButton::performClick, g -> {
            ((com.jaltetec.organizer.agenda.create.CreateOrUpdateAgendaActivity) g).fragment.descriptionEditText.setText("Scope");
            try { done(g, com.jaltetec.didgah.organizer.R.id.menu_fragment_create_or_update_agenda__item_done); } catch (Exception e) { throw new RuntimeException(e); }
        });
        done(a, com.jaltetec.didgah.organizer.R.id.menu_activity_create_or_edit_jalreto__item_done);
        com.fasterxml.jackson.databind.node.ObjectNode saved = null;
        for (com.fasterxml.jackson.databind.node.ObjectNode m : server.meetings.values())
            if ("Planning".equals(m.path("Title").asText())) saved = m;
        System.out.println("SAVED " + saved);
        org.junit.Assert.assertNotNull(saved);
    }
}
