/*
 * Robolectric tests that drive the agenda detail and output screens against a local ServerStandIn
 * that holds the demo data plus the one meeting in DATA. setUp starts the server and signs the
 * device in before each test, and tearDown stops it, so every test starts from freshly loaded
 * data. The agenda test builds an AgendaItem from the stored JSON and checks the texts on screen.
 * The recording test follows the output screen into the sound recorder, through
 * RecorderForegroundService and back again. The save test inserts the meeting row, saves an output
 * and reopens it in edit and read-only modes. The main looper is paused, so each step is followed
 * by Screens.idle to let queued work run.
 */
package com.jaltetec.organizer.files;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.organizer.agenda.AgendaDetailActivity;
import com.jaltetec.organizer.agenda.model.AgendaModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import app.agenda.ui.AgendaItem;
import app.output.OutputItem;
import android.app.Application;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.didgah.soundrecorder.RecorderForegroundService;
import com.jaltetec.didgah.soundrecorder.SoundRecorderActivity;
import com.jaltetec.organizer.output.ViewOrEditOutputActivity;
import org.robolectric.Robolectric;
import host.Host;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import host.ServerStandIn;

/** Agenda detail, outputs, absence and sound recording against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AgendaOutputTest {
    /**
     * One meeting J-F with a single agenda, merged into the demo data; the agenda's Time of 75 is
     * what the detail test expects to see as hours and minutes (75 = 1 hour 15 minutes).
     */
    static final String DATA = "{\"meetings\":[{\"EncGuid\":\"J-F\",\"Title\":\"Files meeting\",\"StartDateTime\":\"today 14:00\","
            + "\"EndDateTime\":\"today 15:00\",\"AllDayEvent\":false,\"JalretoInvitees\":[{\"EncOwnerGuid\":\"P-2\"}],"
            + "\"Agendas\":[{\"Description\":\"Hiring plan\",\"Time\":75,\"Order\":1,\"HasSuggester\":true,"
            + "\"EncSuggesterGuid\":\"P-2\",\"SuggesterTitle\":\"Reza Karimi\"}]}]}";
    /**
     * Created afresh by setUp for each test and stopped by tearDown.
     */
    ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = Screens.start(DATA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void agendaItemOpensWithItsFields() throws Exception {
        // The agenda is read back from the server's loaded meetings rather than parsed from DATA,
        // so the test sees what the server actually holds.
        JsonNode stored = server.meetings.get("J-F").path("Agendas").get(0);
        // 1L is the same value the output tests use as the meeting row id.
        AgendaItem agenda = Screens.model(server, stored, AgendaModel.class).exchange(1L);
        // the extras AgendaGroupClickListener puts
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgendaDetailActivity.class);
        intent.putExtra("agenda", agenda);
        intent.putExtra("mode", 2);
        intent.putExtra("key_has_absence_meeting_invitees_access_result", Configuration.AccessResult.HAS_FULL_ACCESS);
        intent.putExtra("showInviteesButton", true);
        // shown.toString() is the assertion message, so a failure prints every text found on the
        // screen.
        List<String> shown = Screens.texts(Screens.open(AgendaDetailActivity.class, intent));
        assertTrue(shown.toString(), shown.contains("Hiring plan"));
        assertTrue(shown.toString(), shown.contains("Reza Karimi"));
        // The duration is matched loosely on its words, not on an exact string.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("hour") && t.contains("minutes")));
    }

    /** The output screen as AgendaChildClickListener opens it for an agenda with no output yet. */
    org.robolectric.android.controller.ActivityController<ViewOrEditOutputActivity> outputScreen() {
        // The OutputItem has no description yet; only the meeting row id and the agenda's guid tie
        // it to the agenda.
        OutputItem output = new OutputItem();
        output.jalretoId = 1L;
        output.agendaGuid = server.meetings.get("J-F").path("Agendas").get(0).path("EncGuid").asText();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewOrEditOutputActivity.class);
        intent.putExtra("key_description", "Hiring plan");
        // Mode 1 is what this helper opens with; the save test reopens with 0 (editable) and 2
        // (read-only, bottom toolbar gone).
        intent.putExtra("key_mode", 1);
        intent.putExtra("key_show_invitees_list", true);
        intent.putExtra("key_extra_data", output);
        // Launched through Host rather than Screens.open because the recording test needs the
        // controller itself, to deliver newIntent later.
        org.robolectric.android.controller.ActivityController<ViewOrEditOutputActivity> c = Host.launch(ViewOrEditOutputActivity.class, intent).setup();
        // setup() does not call onAppReady, and the screen waits for it before it loads.
        c.get().onAppReady();
        Screens.idle(10);
        return c;
    }

    /** Native graphics, as on a device: the notification's large icon is decoded from the mic image. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recordingGoesThroughTheServiceAndComesBackToTheOutput() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.android.controller.ActivityController<ViewOrEditOutputActivity> output = outputScreen();
        androidx.appcompat.widget.Toolbar bar = output.get().findViewById(R.id.bottom_toolbar);
        // Fires the record menu item as a tap on the bottom toolbar would.
        bar.getMenu().performIdentifierAction(R.id.menu_record_sound, 0);
        Screens.idle(3);
        // The recorder is started for a result; its intent is replayed into a real
        // SoundRecorderActivity, since Robolectric does not start it.
        Intent toRecorder = shadowOf(output.get()).getNextStartedActivityForResult().intent;
        SoundRecorderActivity recorder = Screens.open(SoundRecorderActivity.class, toRecorder);
        recorder.findViewById(R.id.activity_sound_recorder__button_record).performClick();
        // Started services without an action are skipped; the first one with an action is the
        // recording start command, and the loop ends if the queue runs out.
        Intent start = shadowOf(app).getNextStartedService();
        while (start != null && start.getAction() == null) start = shadowOf(app).getNextStartedService();
        // Robolectric does not deliver service starts, so the test creates the service and passes
        // it the start intent with startId 1, then the stop intent with startId 2.
        RecorderForegroundService service = Robolectric.buildService(RecorderForegroundService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        android.app.Notification ongoing = shadowOf(service).getLastForegroundNotification();
        // isRecording is a static flag on the service class.
        assertTrue(RecorderForegroundService.isRecording);
        assertTrue((ongoing.flags & android.app.Notification.FLAG_ONGOING_EVENT) != 0);
        // on a channel the app created (Android 8+ refuses a foreground notification without one)
        assertTrue(androidx.core.app.NotificationManagerCompat.from(service).getNotificationChannel(ongoing.getChannelId()) != null);
        // the user stops it from the notification's action
        Intent stop = shadowOf(ongoing.actions[0].actionIntent).getSavedIntent();
        // The notification action's saved intent is delivered as a second start command.
        service.onStartCommand(stop, 0, 2);
        assertTrue(!RecorderForegroundService.isRecording);
        // Stopping the recording also finishes the recorder screen and starts the output screen
        // again.
        assertTrue(recorder.isFinishing());
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewOrEditOutputActivity.class.getName(), back.getComponent().getClassName());
        // The output screen is already running, so the returning intent reaches it through
        // newIntent rather than a new launch.
        output.newIntent(back);
        Screens.idle(5);
        // The naming dialog is looked up by its fragment tag once the output screen has handled
        // the returning intent.
        app.dialog.InputDialogFragment naming = (app.dialog.InputDialogFragment) output.get().getSupportFragmentManager().findFragmentByTag("input_dialog_tag");
        // The dialog is prefilled with the recording's file name without ".aac"; for example a
        // destination of /x/rec1.aac gives "rec1".
        assertEquals(new java.io.File(start.getStringExtra("key_destination_file_name")).getName().replace(".aac", ""), naming.inputText);
    }

    @Test
    public void outputIsSavedAndShowsOnReload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the meeting as the calendar sync stores it on the device (row 1)
        app.jalreto.Jalreto meeting = new app.jalreto.Jalreto(auth.LogHelper.getAccountName(app));
        // Row id 1 matches the jalretoId that outputScreen puts on the OutputItem, so the saved
        // output belongs to this meeting.
        meeting.id = 1L;
        // The complete meeting info is fetched over HTTP from the server's GetJalretoCompleteInfo
        // endpoint and mapped into the model that fills the row.
        meeting.fillFromModel(Screens.model(server, server.json.readTree(new java.net.URL("http://127.0.0.1:" + server.port()
                + "/Jalreto/Jalreto/GetJalretoCompleteInfo?encJalretoGuid=J-F")), com.jaltetec.organizer.jalreto.model.JalretoCompleteInfoModel.class));
        meeting.insert(app);
        ViewOrEditOutputActivity screen = outputScreen().get();
        ((android.widget.EditText) screen.findViewById(R.id.output_description)).setText("Two posts approved");
        // The done menu item saves the output typed into the description field.
        shadowOf(screen).clickMenuItem(R.id.action_done);
        Screens.idle(10);
        // Reads back the outputs stored under meeting row 1; the list is raw, hence the cast.
        java.util.ArrayList saved = OutputItem.loadByJalretoId(app, 1L);
        OutputItem output = (OutputItem) saved.get(0);
        assertEquals("Two posts approved", output.description);
        // reopened from its row, as the meeting screen does
        Intent intent = new Intent(app, ViewOrEditOutputActivity.class);
        intent.putExtra("key_description", "Hiring plan");
        // Mode 0 reopens the output editable, and its description must come back from the saved
        // item.
        intent.putExtra("key_mode", 0);
        intent.putExtra("key_extra_data", output);
        ViewOrEditOutputActivity again = Screens.open(ViewOrEditOutputActivity.class, intent);
        assertEquals("Two posts approved", ((android.widget.EditText) again.findViewById(R.id.output_description)).getText().toString());
        // a member who may not edit opens it read-only (mode 2)
        intent.putExtra("key_mode", 2);
        assertEquals(android.view.View.GONE, Screens.open(ViewOrEditOutputActivity.class, intent).findViewById(R.id.bottom_toolbar).getVisibility());
    }
}
