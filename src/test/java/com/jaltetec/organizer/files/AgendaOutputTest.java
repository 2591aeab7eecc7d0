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
import org.robolectric.annotation.LooperMode;

import java.util.List;

import app.agenda.ui.AgendaItem;
import host.ServerStandIn;

/** Issue 12: agenda detail, outputs, absence and sound recording against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AgendaOutputTest {
    static final String DATA = "{\"meetings\":[{\"EncGuid\":\"J-F\",\"Title\":\"Files meeting\",\"StartDateTime\":\"today 14:00\","
            + "\"EndDateTime\":\"today 15:00\",\"AllDayEvent\":false,\"JalretoInvitees\":[{\"EncOwnerGuid\":\"P-2\"}],"
            + "\"Agendas\":[{\"Description\":\"Hiring plan\",\"Time\":75,\"Order\":1,\"HasSuggester\":true,"
            + "\"EncSuggesterGuid\":\"P-2\",\"SuggesterTitle\":\"Reza Karimi\"}]}]}";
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
        JsonNode stored = server.meetings.get("J-F").path("Agendas").get(0);
        AgendaItem agenda = Screens.model(server, stored, AgendaModel.class).exchange(1L);
        // the extras AgendaGroupClickListener puts
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgendaDetailActivity.class);
        intent.putExtra("agenda", agenda);
        intent.putExtra("mode", 2);
        intent.putExtra("key_has_absence_meeting_invitees_access_result", Configuration.AccessResult.HAS_FULL_ACCESS);
        intent.putExtra("showInviteesButton", true);
        List<String> shown = Screens.texts(Screens.open(AgendaDetailActivity.class, intent));
        assertTrue(shown.toString(), shown.contains("Hiring plan"));
        assertTrue(shown.toString(), shown.contains("Reza Karimi"));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("hour") && t.contains("minutes")));
    }
}
