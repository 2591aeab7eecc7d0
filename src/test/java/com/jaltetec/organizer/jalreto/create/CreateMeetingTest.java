/*
 * Tests of the meeting create and edit form, run under Robolectric against a ServerStandIn loaded
 * from demo.json, with the device set up for user P-1. Most tests reach the form through startMain
 * and the main screen's create button. They then step through child screens with through (tap,
 * launch the started screen, drive it, return its result) or rebuild a screen from saved state
 * with restored. Every user step is followed by settle so that posted work and server round trips
 * finish. Outcomes are read from server.meetings through stored and members, and from toasts,
 * screen texts and the device calendar provider.
 */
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

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.robolectric.shadows.ShadowToast;
import timepicker.TimePickerDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * In paused looper mode, work posted to the main thread runs only when the test idles the looper,
 * so each action below is followed by settle or idle before its effects are checked.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CreateMeetingTest {
    ServerStandIn server;
    /**
     * main and form are set only by createFromMain. createsMeeting needs both to hand the form's
     * result back to the main screen, and newMeetingSavesAfterTheFormIsRestored needs form to
     * rebuild the form.
     */
    com.jaltetec.organizer.MainActivity main;
    Intent form;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server, so meetings saved by one test do not show up in another;
        // tearDown stops it.
        server = new ServerStandIn();
        // The demo data is loaded before start. locationThatPreventsOverlapStopsTheSave loads more
        // data into the same running server before it opens the form.
        server.load(server.json.readTree(new File("stubs/host/data/demo.json")));
        server.start(0);
        // Sets the device up against this server for user P-1, the user every form here acts as;
        // the returned account is not used.
        Host.device(RuntimeEnvironment.getApplication(), server, "P-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Forty rounds of 100 ms each move the looper clock on by 4 s. The 20 ms real sleeps add at
     * least 800 ms of wall time, so work on other threads can post its results, which the next
     * round then runs.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Runs the form's full create-start-resume setup with the given intent, then onAppReady as the
     * app's start would. Callers touch the form's fields only after the settle, once that work has
     * run.
     */
    CreateOrEditJalretoActivity open(Intent intent) throws Exception {
        CreateOrEditJalretoActivity a = Host.launch(CreateOrEditJalretoActivity.class, intent).setup().get();
        a.onAppReady();
        settle();
        return a;
    }

    /** The main screen as the user starts it (its calendar import included), then its create button. */
    CreateOrEditJalretoActivity createFromMain() throws Exception {
        // startMain runs the screens the main screen starts on launch first, so the form opens on
        // an app prepared the way a user's would be.
        main = startMain();
        main.createFab.performClick();
        settle();
        // The form is started for a result. Its intent is kept in form so it can later be restored
        // or have its result handed back to main.
        form = shadowOf(main).getNextStartedActivityForResult().intent;
        return open(form);
    }

    /**
     * Launches the main screen and readies it. It then runs each screen the main screen started,
     * one after another, so the app's start-up screens have done their work before a test
     * continues.
     */
    static com.jaltetec.organizer.MainActivity startMain() throws Exception {
        com.jaltetec.organizer.MainActivity main = Host.launch(com.jaltetec.organizer.MainActivity.class, null).setup().get();
        main.onAppReady();
        settle();
        Intent next;
        // Each pass takes the next started intent. The loop stops when none is left or when it
        // meets the form's intent, which it does not launch. Every other screen is launched by its
        // class name, readied and settled.
        while ((next = shadowOf(main).getNextStartedActivity()) != null && !next.getComponent().getClassName().endsWith("CreateOrEditJalretoActivity")) {
            Activity other = Host.launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ((com.jaltetec.didgah.common.ui.BaseActivity) other).onAppReady();
            settle();
        }
        return main;
    }

    /** Clicks v, runs the screen it starts, lets drive(screen) act on it, hands its result back. */
    static Activity through(Activity from, Runnable click, java.util.function.Consumer<Activity> drive) throws Exception {
        // The click must start a screen for a result. If nothing is queued,
        // getNextStartedActivityForResult yields null and the next line throws.
        click.run();
        settle();
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        // The screen class is resolved from the intent's component, so the same helper serves the
        // recurrence, agenda, invitees and recorder screens.
        Activity to = Host.launch(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        // Only BaseActivity screens get onAppReady; any other screen just runs its lifecycle.
        if (to instanceof com.jaltetec.didgah.common.ui.BaseActivity) ((com.jaltetec.didgah.common.ui.BaseActivity) to).onAppReady();
        settle();
        drive.accept(to);
        settle();
        // Hands the driven screen's result code and intent back to the caller, as the system does
        // when a screen finishes. If drive sets no result, the caller receives the default code
        // with no intent.
        shadowOf(from).receiveResult(started, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        settle();
        return to;
    }

    /** Starts the screen, then ends the app's process behind it (its state saved) and brings it back. */
    static Activity restored(Intent started) throws Exception {
        // The screen class comes from the intent's component, so one helper can rebuild the form,
        // the agenda screen, the invitees screen or the recorder.
        Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        org.robolectric.android.controller.ActivityController<? extends Activity> first = Host.launch(screen, started).setup();
        if (first.get() instanceof com.jaltetec.didgah.common.ui.BaseActivity) ((com.jaltetec.didgah.common.ui.BaseActivity) first.get()).onAppReady();
        settle();
        android.os.Bundle state = new android.os.Bundle();
        // saveInstanceState fills the bundle the way the system does before it ends a background
        // process. The first instance is paused and stopped, not destroyed. A second instance is
        // then built from the same intent with setup(state), so the screen must rebuild itself
        // from the bundle.
        first.saveInstanceState(state).pause().stop();
        Activity again = Host.launch(screen, started).setup(state).get();
        if (again instanceof com.jaltetec.didgah.common.ui.BaseActivity) ((com.jaltetec.didgah.common.ui.BaseActivity) again).onAppReady();
        settle();
        return again;
    }

    /**
     * Appending the text and settling lets the field's suggestions load from the server.
     * onItemClick at position 0 then picks the first suggestion, so typed must match at least one
     * entry. The listener receives null parent and view, so only the position can decide the pick.
     */
    static void pick(com.jaltetec.didgah.chipsview.TokenCompleteTextView field, String typed) throws Exception {
        field.requestFocus();
        field.append(typed);
        settle();
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        settle();
    }

    /**
     * clickMenuItem runs the screen's menu-item handling for the given id, as a toolbar tap would.
     * The settle lets a save request and its toast complete.
     */
    static void done(Activity a, int item) throws Exception {
        shadowOf(a).clickMenuItem(item);
        settle();
    }

    /**
     * Fills every part of a new meeting (subject, two invitees, a location, a weekly rule with
     * four occurrences and one agenda item). It then checks the stored JSON, the device calendar
     * row and the main screen's list.
     */
    @Test
    public void createsMeeting() throws Exception {
        CreateOrEditJalretoActivity a = createFromMain();
        CreateJalretoDetailFragment d = a.detailFragment;
        d.subjectEdit.setText("Planning");
        pick(d.inviteesTokenView, "Reza");
        pick(d.inviteesTokenView, "Mina");
        pick(d.locationsTokenView, "Room");
        // The recurrence screen is driven inside through: weekly frequency, then a count of 4
        // occurrences, then its done item, whose result returns to the form.
        through(a, d.recurrenceButton::performClick, r -> {
            CreateRecurrenceFragment f = ((CreateRecurrenceActivity) r).recurrenceFragment;
            f.weeklyRadioButton.performClick();
            // the weekday boxes and the radio buttons name their choice
            assertEquals("Saturday", f.saturdayCheckBox.getText().toString());
            assertEquals("Weekly", f.weeklyRadioButton.getText().toString());
            assertEquals("Start date", f.startDateLabel.getText().toString());
            f.occurrencesCountRadioButton.performClick();
            f.occurrencesCountEditText.setText("4");
            // done throws a checked exception, which a Consumer cannot throw, so it is rethrown
            // wrapped. The same pattern is used in every lambda below.
            try { done(r, com.jaltetec.didgah.organizer.R.id.menu_fragment_create_recurrence__item_done); } catch (Exception e) { throw new RuntimeException(e); }
        });
        // The agenda list and its add button belong to the second tab, so the pager is moved there
        // and settled before the button is tapped.
        a.viewPager.setCurrentItem(a.secondTabIndex);
        settle();
        through(a, a.agendaFragment.addAgendaButton::performClick, g -> {
            com.jaltetec.organizer.agenda.create.CreateOrUpdateAgendaFragment item = ((com.jaltetec.organizer.agenda.create.CreateOrUpdateAgendaActivity) g).fragment;
            assertEquals("Add attachment", item.addAttachmentButton.getText().toString());
            assertEquals("Description", item.descriptionEditText.getHint().toString());
            item.descriptionEditText.setText("Scope");
            try { done(g, com.jaltetec.didgah.organizer.R.id.menu_fragment_create_or_update_agenda__item_done); } catch (Exception e) { throw new RuntimeException(e); }
        });
        // the agenda tab lists the new item
        androidx.recyclerview.widget.RecyclerView agendas = a.agendaFragment.agendaRecyclerView.getRecyclerView();
        // A RecyclerView holds no child rows until it is measured and laid out. After this 1000 by
        // 1000 pass, getChildCount counts the bound rows: one for the one agenda item added.
        agendas.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY));
        agendas.layout(0, 0, 1000, 1000);
        assertEquals(1, agendas.getChildCount());
        done(a, com.jaltetec.didgah.organizer.R.id.menu_activity_create_or_edit_jalreto__item_done);
        ObjectNode saved = stored("Planning");
        // Each of the two picked invitees is stored as a member row of type 3. The other
        // assertions read the location guid, the agenda description, and the rule's Frequence 2
        // with OccurrencesCount 4.
        assertEquals(2, members(saved, 3));
        assertEquals("L-1", saved.path("EncLocationGuid").asText());
        assertEquals(1, saved.path("Agendas").size());
        assertEquals("Scope", saved.path("Agendas").get(0).path("Description").asText());
        JsonNode rule = saved.path("Recurrence").path("Rule");
        assertEquals(2, rule.path("Frequence").asInt());
        assertEquals(4, rule.path("OccurrencesCount").asInt());
        // showedToast checks every toast shown so far, not only the latest. The form then finishes
        // itself after a successful save.
        assertTrue(ShadowToast.showedToast(a.getString(com.jaltetec.didgah.organizer.R.string.fragment_create_jalreto_detail__success_message_create_meeting)));
        assertTrue(a.isFinishing());
        // The save also reaches the device calendar. The row titled Planning carries the rule with
        // COUNT=4, and its _sync_id equals the server's EncGuid, which links the two.
        try (android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(android.provider.CalendarContract.Events.CONTENT_URI,
                new String[]{"rrule", "_sync_id"}, "title = ?", new String[]{"Planning"}, null)) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getString(0).contains("COUNT=4"));
            assertEquals(saved.path("EncGuid").asText(), c.getString(1));
        }
        // the main screen, refreshed by the form's result, shows the meeting once, its first day's row scrolled to the
        // top as a user would (the weekly rule's day is read in the meeting's zone, which can move its first day ahead)
        shadowOf(main).receiveResult(form, Activity.RESULT_OK, null);
        settle();
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(com.jaltetec.didgah.organizer.R.id.fragment_schedule__recycler_view);
        java.util.List<String> texts = new java.util.ArrayList<>();
        // Up to 30 rounds search the list. A round scans the attached rows for one whose texts
        // hold Planning. On a match it scrolls that row to the top and leaves texts non-empty,
        // which ends both loops. Otherwise texts is cleared and, after the rows, the list moves
        // half its height down and the looper is idled so new rows bind.
        for (int i = 0; i < 30 && texts.isEmpty(); i++) {
            for (int row = 0; row < list.getChildCount() && texts.isEmpty(); row++) {
                com.jaltetec.organizer.AppLauncher.collect(list.getChildAt(row), texts);
                // A row whose top is at 480 makes the list scroll by 480, which brings that row's
                // top to 0.
                if (texts.contains("Planning")) list.scrollBy(0, list.getChildAt(row).getTop());
                else texts.clear();
            }
            if (texts.isEmpty()) list.scrollBy(0, list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Texts are gathered again from the whole window, so a second copy of Planning anywhere on
        // screen would make the count 2.
        texts.clear();
        com.jaltetec.organizer.AppLauncher.collect(main.getWindow().getDecorView(), texts);
        assertEquals(texts.toString(), 1, java.util.Collections.frequency(texts, "Planning"));
    }

    /**
     * Searches server.meetings by Title and returns the first match in the map's iteration order,
     * or null when no meeting has that title.
     */
    ObjectNode stored(String title) {
        for (ObjectNode m : server.meetings.values())
            if (title.equals(m.path("Title").asText())) return m;
        return null;
    }

    /**
     * Counts the JalretoMembers rows whose Type equals type. With Jackson's path, a meeting
     * without that array yields a missing node, and iterating over it gives 0.
     */
    static int members(JsonNode meeting, int type) {
        int n = 0;
        for (JsonNode row : meeting.path("JalretoMembers")) if (row.path("Type").asInt() == type) n++;
        return n;
    }

    /** The edit form as the meeting's detail screen opens it, for the meeting as the server gives it. */
    CreateOrEditJalretoActivity edit(ObjectNode meeting) throws Exception {
        // The stored JSON is read through JalretoCompleteInfoModel and fillFromModel, so the form
        // receives a Jalreto built the way it would be from a server answer.
        app.jalreto.Jalreto j = new app.jalreto.Jalreto();
        j.fillFromModel(new json.JsonDeserializer().deserialize(com.jaltetec.organizer.jalreto.model.JalretoCompleteInfoModel.class, meeting.toString()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateOrEditJalretoActivity.class);
        intent.putExtra("key_event", j);
        intent.putExtra("key_jalreto_type", app.jalreto.EventType.REGULAR);
        return open(intent);
    }

    /**
     * The agenda screen is rebuilt from saved state before anything is typed. Its done item must
     * still return RESULT_OK with the description in its key_agenda extra.
     */
    @Test
    public void anAgendaFormRestoredAfterItsProcessEndedSaves() throws Exception {
        CreateOrEditJalretoActivity a = createFromMain();
        a.viewPager.setCurrentItem(a.secondTabIndex);
        settle();
        a.agendaFragment.addAgendaButton.performClick();
        settle();
        // the system ends the process behind the form, then the user comes back to it
        Activity g = restored(shadowOf(a).getNextStartedActivityForResult().intent);
        ((android.widget.EditText) g.findViewById(com.jaltetec.didgah.organizer.R.id.fragment_create_or_update_agenda__edit_text_description)).setText("Scope");
        done(g, com.jaltetec.didgah.organizer.R.id.menu_fragment_create_or_update_agenda__item_done);
        assertEquals(Activity.RESULT_OK, shadowOf(g).getResultCode());
        assertEquals("Scope", ((app.agenda.ui.AgendaItem) shadowOf(g).getResultIntent().getSerializableExtra("key_agenda")).description);
    }

    /**
     * Edits an existing meeting from the demo data and saves it. The saved meeting must keep its
     * single type-3 member, and reopening it must show the new subject.
     */
    @Test
    public void editsSubject() throws Exception {
        // The main screen is started first so the app is prepared before edit opens the form
        // directly from the server's stored meeting.
        startMain();
        CreateOrEditJalretoActivity a = edit(stored("Design workshop"));
        assertEquals("Design workshop", a.detailFragment.subjectEdit.getText().toString());
        a.detailFragment.subjectEdit.setText("Design review");
        done(a, com.jaltetec.didgah.organizer.R.id.menu_activity_create_or_edit_jalreto__item_done);
        ObjectNode m = stored("Design review");
        assertNotNull(m);
        assertEquals(1, members(m, 3));
        // Reopening the saved JSON in a new form shows that the new subject survives a full round
        // trip through the server.
        assertEquals("Design review", edit(m).detailFragment.subjectEdit.getText().toString());
    }

    /**
     * Two refused saves: the first with an empty subject, the second with the end set before the
     * start. Neither one adds a meeting to the server.
     */
    @Test
    public void refusesEmptySubjectAndEndBeforeStart() throws Exception {
        CreateOrEditJalretoActivity a = createFromMain();
        assertEquals("the form's pages fill the screen under its tabs", a.tabLayout.getBottom(), a.viewPager.getTop());
        // The meeting count is taken before both failed saves and compared at the end.
        int meetings = server.meetings.size();
        done(a, com.jaltetec.didgah.organizer.R.id.menu_activity_create_or_edit_jalreto__item_done);
        assertEquals(a.getString(com.jaltetec.didgah.organizer.R.string.fragment_create_jalreto_detail__error_empty_subject), ShadowToast.getTextOfLatestToast());
        CreateJalretoDetailFragment d = a.detailFragment;
        assertEquals("Subject", d.subjectEdit.getHint().toString());
        assertTrue("the subject field is on the (scrolling) form", d.subjectEdit.getHeight() > 0);
        assertEquals("no location picked, no location-info button", android.view.View.GONE, d.locationInfoButton.getVisibility());
        d.subjectEdit.setText("Late");
        d.endTimeButton.performClick();
        settle();
        // The end is set one minute before the start, read in local time: a start at 10:30 passes
        // 10:29 to onTimeSet. At a start on minute 0, the minute passed is -1.
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.setTimeInMillis(d.startMillis);
        TimePickerDialog picker = (TimePickerDialog) a.getSupportFragmentManager().findFragmentByTag("tag_end_time_picker_dialog");
        d.onTimeSet(picker, start.get(java.util.Calendar.HOUR_OF_DAY), start.get(java.util.Calendar.MINUTE) - 1);
        done(a, com.jaltetec.didgah.organizer.R.id.menu_activity_create_or_edit_jalreto__item_done);
        assertEquals(a.getString(com.jaltetec.didgah.organizer.R.string.fragment_create_jalreto_detail__error_end_after_start), ShadowToast.getTextOfLatestToast());
        assertEquals(meetings, server.meetings.size());
        // the invitees screen's add form labels its choices
        through(a, d.inviteeTokenListener::onSubmit, i -> {
            try { done(i, com.jaltetec.didgah.organizer.R.id.menu_fragment_invitees__item_add); } catch (Exception e) { throw new RuntimeException(e); }
            assertEquals("Role", ((AddOrEditInviteeFragment) ((AddInviteesActivity) i).getSupportFragmentManager().findFragmentByTag("tag_fragment_add_or_edit_invitees")).roleView.getText().toString());
        });
    }

    /** A description typed for an invitee in the invitees screen's add form is stored with the meeting's member. */
    @Test
    public void storesDescriptionTypedForNewInvitee() throws Exception {
        // In the invitees screen the test opens the add form, picks Reza, types a description and
        // confirms. It then leaves with android.R.id.home so the screen's result returns to the
        // form.
        CreateOrEditJalretoActivity a = createFromMain();
        CreateJalretoDetailFragment d = a.detailFragment;
        d.subjectEdit.setText("Briefing");
        through(a, d.inviteeTokenListener::onSubmit, i -> {
            try {
                done(i, com.jaltetec.didgah.organizer.R.id.menu_fragment_invitees__item_add);
                AddOrEditInviteeFragment f = (AddOrEditInviteeFragment) ((AddInviteesActivity) i).getSupportFragmentManager().findFragmentByTag("tag_fragment_add_or_edit_invitees");
                pick(f.tokenTextView, "Reza");
                f.descriptionEdit.setText("Brings the figures");
                done(i, com.jaltetec.didgah.organizer.R.id.menu_fragment_add_or_edit_invitee__item_done);
                done(i, android.R.id.home);
            } catch (Exception e) { throw new RuntimeException(e); }
        });
        done(a, com.jaltetec.didgah.organizer.R.id.menu_activity_create_or_edit_jalreto__item_done);
        ObjectNode saved = stored("Briefing");
        assertEquals(1, members(saved, 3));
        // Every type-3 row must carry the typed description. The whole meeting JSON is the failure
        // message, so a mismatch shows what was stored.
        for (JsonNode row : saved.path("JalretoMembers"))
            if (row.path("Type").asInt() == 3) assertEquals(saved.toString(), "Brings the figures", row.path("Description").asText());
    }

    /** A new-meeting form restored from its saved state (the app's process was ended in the background) still saves the meeting. */
    @Test
    public void newMeetingSavesAfterTheFormIsRestored() throws Exception {
        // createFromMain is called only to fill form. The first form instance is left open, and a
        // second one rebuilt from form's intent and saved state does the save.
        createFromMain();
        CreateOrEditJalretoActivity a = (CreateOrEditJalretoActivity) restored(form);
        a.detailFragment.subjectEdit.setText("Restored");
        done(a, com.jaltetec.didgah.organizer.R.id.menu_activity_create_or_edit_jalreto__item_done);
        assertNotNull(stored("Restored"));
        assertTrue(a.isFinishing());
    }

    /** The invitees screen, restored after the app's process ended behind it, lists the meeting's invitees. */
    @Test
    public void inviteesScreenRestoredAfterItsProcessEndedListsTheInvitees() throws Exception {
        // The first pass through the invitees screen adds Reza. Opening the screen again starts it
        // a second time, and that start is rebuilt from saved state. Its list must still hold
        // exactly one invitee.
        CreateOrEditJalretoActivity a = createFromMain();
        CreateJalretoDetailFragment d = a.detailFragment;
        through(a, d.inviteeTokenListener::onSubmit, i -> {
            try {
                done(i, com.jaltetec.didgah.organizer.R.id.menu_fragment_invitees__item_add);
                pick(((AddOrEditInviteeFragment) ((AddInviteesActivity) i).getSupportFragmentManager().findFragmentByTag("tag_fragment_add_or_edit_invitees")).tokenTextView, "Reza");
                done(i, com.jaltetec.didgah.organizer.R.id.menu_fragment_add_or_edit_invitee__item_done);
                done(i, android.R.id.home);
            } catch (Exception e) { throw new RuntimeException(e); }
        });
        d.inviteeTokenListener.onSubmit();
        settle();
        AddInviteesActivity i = (AddInviteesActivity) restored(shadowOf(a).getNextStartedActivityForResult().intent);
        InviteesFragment list = (InviteesFragment) i.getSupportFragmentManager().findFragmentByTag("tag_fragment_invitees");
        assertEquals(1, list.emptyRecyclerView.getRecyclerView().getAdapter().getItemCount());
    }

    /** The voice recorder, restored after the app's process ended behind it, records when its button is tapped. */
    @Test
    public void recorderRestoredAfterItsProcessEndedRecords() throws Exception {
        // The device is given a microphone before the add-file sheet's record action is tapped.
        // The recorder it starts is rebuilt from saved state, and a tap on record must set
        // outputFile.
        CreateOrEditJalretoActivity a = createFromMain();
        shadowOf(a.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_MICROPHONE, true);
        addFile(a, 3);
        settle();
        Activity r = restored(shadowOf(a).getNextStartedActivityForResult().intent);
        com.jaltetec.didgah.common.ui.VoiceRecorderFragment f = (com.jaltetec.didgah.common.ui.VoiceRecorderFragment)
                ((androidx.fragment.app.FragmentActivity) r).getSupportFragmentManager().findFragmentByTag("tag_fragment_voice_recorder");
        f.recordButton.performClick();
        assertNotNull("a recording was started", f.outputFile);
    }

    /**
     * After the main screen starts, exactly one dynamic shortcut is registered. Its intent, with
     * EXTRA_TEXT added, must be an ACTION_SEND that opens the form as an initialized new event.
     */
    @Test
    public void shortcutOpensNewMeetingForm() throws Exception {
        startMain();
        java.util.List<androidx.core.content.pm.ShortcutInfoCompat> shortcuts =
                androidx.core.content.pm.ShortcutManagerCompat.getDynamicShortcuts(RuntimeEnvironment.getApplication());
        assertEquals(1, shortcuts.size());
        Intent send = shortcuts.get(0).getIntent().putExtra(Intent.EXTRA_TEXT, "Quarterly planning");
        assertEquals(Intent.ACTION_SEND, send.getAction());
        CreateOrEditJalretoActivity a = open(send);
        assertTrue(a.detailFragment.initialized);
        assertTrue(a.detailFragment.isNewEvent);
    }

    /** Opens the form's add-file sheet and taps its action at position (2 pick a file, 3 record). */
    static void addFile(CreateOrEditJalretoActivity a, int position) {
        // idle runs only the main-thread work already posted, which is enough for the bottom sheet
        // to be added. Its actions list is then laid out so the given position has a view holder
        // to click.
        a.detailFragment.addAttachmentButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView list = ((app.dialog.AddFileBottomSheetFragment) a.getSupportFragmentManager()
                .findFragmentByTag("tag_add_attachment_bottom_sheet_dialog")).actionsList;
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Attaches one picked document and one voice recording, saves, and reopens the meeting to
     * check that both files are stored and listed in order.
     */
    @Test
    public void uploadsPickedDocumentAndVoiceRecording() throws Exception {
        CreateOrEditJalretoActivity a = createFromMain();
        a.detailFragment.subjectEdit.setText("Budget");
        // the device's document picker and microphone
        android.content.ComponentName picker = new android.content.ComponentName("com.android.documentsui", "Picker");
        android.content.IntentFilter open = new android.content.IntentFilter(Intent.ACTION_OPEN_DOCUMENT);
        open.addCategory(Intent.CATEGORY_DEFAULT);
        open.addCategory(Intent.CATEGORY_OPENABLE);
        open.addDataType("*/*");
        // Registering an activity with an ACTION_OPEN_DOCUMENT filter for any type lets the form's
        // pick action resolve to an activity.
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(picker, open);
        shadowOf(a.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_MICROPHONE, true);
        // The 12 bytes of "agenda draft" are written to a file in the external cache and offered
        // through the app's FileProvider authority, as a picker would return a content Uri.
        File doc = new File(a.getExternalCacheDir(), "brief.txt");
        java.nio.file.Files.write(doc.toPath(), "agenda draft".getBytes());
        android.net.Uri picked = androidx.core.content.FileProvider.getUriForFile(a, a.getPackageName() + ".didgahfile.fileprovider", doc);
        addFile(a, 2);
        settle();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // The picker's answer carries the file's Uri as its data, the way a document picker
        // returns its choice.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        settle();
        // Record is tapped twice, to start and then to stop. Between the taps four bytes are
        // written to outputFile, so the recording holds content when it stops.
        through(a, () -> addFile(a, 3), r -> {
            com.jaltetec.didgah.common.ui.VoiceRecorderFragment f = (com.jaltetec.didgah.common.ui.VoiceRecorderFragment)
                    ((androidx.fragment.app.FragmentActivity) r).getSupportFragmentManager().findFragmentByTag("tag_fragment_voice_recorder");
            assertTrue("the record button shows", f.recordButton.getDrawable() != null);
            f.recordButton.performClick();
            try { java.nio.file.Files.write(f.outputFile.toPath(), new byte[]{1, 2, 3, 4}); } catch (java.io.IOException e) { throw new RuntimeException(e); }
            f.recordButton.performClick();
        });
        done(a, com.jaltetec.didgah.organizer.R.id.menu_activity_create_or_edit_jalreto__item_done);
        ObjectNode saved = stored("Budget");
        // Both files are stored as attachments; the JSON is the failure message.
        assertEquals(saved.toString(), 2, saved.path("Attachments").size());
        // the meeting, opened again, lists both files by name
        CreateOrEditJalretoActivity e = edit(saved);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (app.file.DownloadedFile f : e.detailFragment.attachmentsRecyclerView.getFileAdapter().files) names.add(f.fileName);
        // The picked document comes first and the recording second, named with the AAC_ prefix and
        // the .aac suffix.
        assertEquals("brief.txt", names.get(0));
        // the form's stored files are attachments (their kind ATTACHMENT_REMOVABLE), not body files
        assertTrue(e.detailFragment.attachmentsRecyclerView.getFileAdapter().files.get(0) instanceof app.file.RemovableAttachment);
        assertTrue(names.toString(), names.get(1).startsWith("AAC_") && names.get(1).endsWith(".aac"));
        java.util.List<String> texts = new java.util.ArrayList<>();
        com.jaltetec.organizer.AppLauncher.collect(e.getWindow().getDecorView(), texts);
        // The size label follows from the 12 bytes written above, which is why the list shows
        // "brief.txt (12 B)".
        assertTrue(texts.toString(), texts.contains("brief.txt (12 B)"));
    }

    /** A user who allows the microphone when the form's record action asks for it gets the recorder. */
    @Test
    public void allowingTheMicrophoneOpensTheRecorder() throws Exception {
        CreateOrEditJalretoActivity a = createFromMain();
        shadowOf(a.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_MICROPHONE, true);
        // RECORD_AUDIO is denied first, so the record action has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.RECORD_AUDIO");
        addFile(a, 3);
        settle();
        // The request is answered as the system would answer it after the user allows it. The
        // permission is granted in the shadow application, then onRequestPermissionsResult is
        // called with the request's own code and permission names.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals("android.permission.RECORD_AUDIO", request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        settle();
        java.util.List<String> started = new java.util.ArrayList<>();
        // Every screen started for a result is drained and its component collected. The recorder
        // must be one of them.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult next; (next = shadowOf(a).getNextStartedActivityForResult()) != null; )
            started.add(String.valueOf(next.intent.getComponent()));
        assertTrue(started.toString(), started.toString().contains(com.jaltetec.didgah.common.ui.VoiceRecorderActivity.class.getName()));
    }

    @Test
    public void locationThatPreventsOverlapStopsTheSave() throws Exception {
        // Adds the location Hall (L-2) with OverlappingTime 2 and a meeting Fair at Hall that
        // covers the days around today. A new meeting at Hall with the form's default time then
        // overlaps Fair.
        server.load(server.json.readTree("{\"locations\": [{\"Guid\": \"L-2\", \"Title\": \"Hall\", \"OverlappingTime\": 2, \"Active\": true}],"
                + "\"meetings\": [{\"Title\": \"Fair\", \"StartDateTime\": \"today-1 00:00\", \"EndDateTime\": \"today+2 00:00\", \"LocationViewModel\": {\"Guid\": \"L-2\", \"Title\": \"Hall\"}}]}"));
        CreateOrEditJalretoActivity a = createFromMain();
        int meetings = server.meetings.size();
        a.detailFragment.subjectEdit.setText("Clash");
        pick(a.detailFragment.locationsTokenView, "Hall");
        done(a, com.jaltetec.didgah.organizer.R.id.menu_activity_create_or_edit_jalreto__item_done);
        // The refusal arrives as a dialog tagged tag_dialog_overlapping. Its message must end with
        // "It was not saved.", and the server's meeting count stays the same.
        androidx.fragment.app.DialogFragment refusal = (androidx.fragment.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("tag_dialog_overlapping");
        String message = ((android.widget.TextView) refusal.getDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.endsWith("It was not saved."));
        assertEquals(meetings, server.meetings.size());
    }
}
