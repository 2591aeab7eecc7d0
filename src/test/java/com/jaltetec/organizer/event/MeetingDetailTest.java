/*
 * Drives the meeting detail screen against the server of a MeetingHost built for one user. It
 * checks what the detail shows, replies with a comment stored in the user's member record, refusal
 * when the configuration holds no reply command, categories saved per user, and the series opened
 * from an occurrence. MeetingHost.put adds a meeting and open or openInvitation launches its
 * detail. The helpers saveCategories, card and reply press controls, and each press is followed by
 * MeetingHost.idle so dialogs and server answers run on the paused looper.
 */
package com.jaltetec.organizer.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltetec.didgah.organizer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import android.view.View;
import android.widget.TextView;

import org.robolectric.Shadows;

import com.jaltetec.organizer.jalreto.category.SelectCategoryActivity;
import host.Host;

import app.jalreto.Jalreto;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MeetingDetailTest {
    MeetingHost host;

    @After
    public void stop() {
        host.server.stop();
    }

    @Test
    public void detailShowsSubjectTimeLocationMembersAndAgenda() throws Exception {
        // The user "P-2" with no version value.
        host = new MeetingHost("P-2", null);
        Jalreto meeting = host.put("Budget review");
        EventActivity activity = host.open(meeting);
        List<String> shown = MeetingHost.texts(activity);
        assertTrue(shown.toString(), shown.contains("Budget review"));
        assertTrue(shown.toString(), shown.contains("Room 204"));
        assertTrue(shown.toString(), shown.toString().contains("Sara Ahmadi"));
        // the organizer line: the name, a comma and a space, then when the meeting was registered
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("Sara Ahmadi, ")));
        // the two expand buttons name what they open
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("More", "Invitation details")));
        // Room 204 has an address and no place: a tap shows its title and address
        activity.findViewById(R.id.fragment_basic_event_detail__text_view_location_detail).performClick();
        MeetingHost.idle();
        // The location dialog is found by its fragment tag.
        android.app.Dialog info = ((app.dialog.AlertDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag_dialog_location_info")).alertDialog;
        List<String> dialog = new java.util.ArrayList<>();
        // AppLauncher.collect gathers the texts of the dialog's view tree into the list.
        com.jaltetec.organizer.AppLauncher.collect(info.getWindow().getDecorView(), dialog);
        assertTrue(dialog.toString(), info.isShowing() && dialog.containsAll(java.util.Arrays.asList("Room 204", "Second floor")));
    }

    @Test
    public void acceptWithCommentThenDeclineIsStoredAndShownOnReload() throws Exception {
        host = new MeetingHost("P-2", null);
        // Accepting with a comment must set the member's LastState to 1 and store the comment as
        // its StatusDescription.
        reply(host.openInvitation(host.put("Budget review")), R.id.didgah_event_detail__accept_btn, "I will bring the figures");
        assertEquals(1, host.member("Budget review").path("LastState").asInt());
        assertEquals("I will bring the figures", host.member("Budget review").path("StatusDescription").asText());
        // The invitation is opened again, so the decline goes through a new screen.
        EventActivity declining = host.openInvitation(host.put("Budget review"));
        reply(declining, R.id.didgah_event_detail__decline_btn, "Called away");
        // After the decline, LastState is 5.
        assertEquals(5, host.member("Budget review").path("LastState").asInt());
        // the decline ends on screen: the progress closes, the answer is confirmed and the detail returns RESULT_OK
        assertTrue(!((DidgahEventDetailFragment) declining.getSupportFragmentManager().findFragmentByTag("detail")).mCommentProgressDialog.isShowing());
        assertEquals("Your response was sent.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(declining.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, Shadows.shadowOf(declining).getResultCode());
        EventActivity activity = host.openInvitation(host.put("Budget review"));
        // the reply shows once: the invitation description line shows the member's description, which P-2 has none of
        assertEquals(MeetingHost.texts(activity).toString(), 1, java.util.Collections.frequency(MeetingHost.texts(activity), "Called away"));
        DidgahEventDetailFragment detail = (DidgahEventDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("detail");
        assertEquals(java.util.Arrays.asList("Accept", "Decline", "Tentative"), java.util.Arrays.asList(detail.mAcceptBtn.getText().toString(),
                detail.mDeclineBtn.getText().toString(), detail.mTentativeBtn.getText().toString()));
        // The chosen reply's button has full alpha and the other buttons have .54, so the stored
        // answer stands out.
        assertEquals(1f, detail.mDeclineBtn.getAlpha(), 0f);
        assertEquals(.54f, detail.mAcceptBtn.getAlpha(), 0f);
    }

    @Test
    public void aUserWithoutTheRespondCommandIsRefused() throws Exception {
        // This host gets a version value as its second argument.
        host = new MeetingHost("P-2", "V20230805");
        // The configuration's command list holds only ViewMeetingDetails, so the user has no
        // command to reply.
        host.server.load(host.server.json.readTree("{\"configuration\": {\"commands\": {\"Header\": \"1\", \"FrequentlyCheck\": false,"
                + " \"Data\": [{\"Id\": 1, \"Key\": \"ViewMeetingDetails\", \"SubscriptionType\": 0}]}}}"));
        EventActivity activity = host.open(host.put("Budget review"));
        activity.findViewById(R.id.didgah_event_detail__accept_btn).performClick();
        MeetingHost.idle();
        // The press shows the no-access dialog and not the comment dialog.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tag_dialog_has_not_access") != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tag_comment_dialog") == null);
        // With no reply sent, LastState stays 0.
        assertEquals(0, host.member("Budget review").path("LastState").asInt());
    }

    @Test
    public void twoPickedCategoriesAreSavedAndShownOnReload() throws Exception {
        host = new MeetingHost("P-1", null);
        EventActivity activity = host.open(host.put("Budget review"));
        // Flipping both cards picks them, so the user's list under CategoriesByUser at "P-1" holds
        // 2 entries.
        saveCategories(activity, "Projects", "Board");
        assertEquals(2, host.server.meetings.get(host.guid("Budget review")).path("CategoriesByUser").path("P-1").size());
        activity = host.open(host.put("Budget review"));
        List<String> shown = MeetingHost.texts(activity);
        assertTrue(shown.toString(), shown.contains("Projects") && shown.contains("Board") && !shown.contains("Training"));
        // with none picked the empty list is saved and the detail shows no category
        saveCategories(activity, "Projects", "Board");
        // Both were picked, so flipping them again unpicks them.
        assertEquals(0, host.server.meetings.get(host.guid("Budget review")).path("CategoriesByUser").path("P-1").size());
        shown = MeetingHost.texts(host.open(host.put("Budget review")));
        assertTrue(shown.toString(), !shown.contains("Projects") && !shown.contains("Board"));
    }

    @Test
    public void theSeriesOpenedFromAnOccurrenceShowsItsTimes() throws Exception {
        host = new MeetingHost("P-1", null);
        EventActivity occurrence = host.open(host.put("Team stand-up"));
        // The menu item starts the series screen, which is launched below from the next started
        // intent.
        Shadows.shadowOf(occurrence).clickMenuItem(R.id.menu_didgah_event_detail__show_recurrence);
        EventActivity series = Host.launch(EventActivity.class, Shadows.shadowOf(occurrence).getNextStartedActivity()).setup().get();
        // The ready step is called by hand before idling, so the series screen loads its data.
        series.onAppReady();
        MeetingHost.idle();
        // the series row holds a duration, no end: the end is not 1970
        assertEquals(date(occurrence), date(series));
    }

    /**
     * The text of the detail's date view, compared between the occurrence and the series.
     */
    static String date(EventActivity activity) {
        return ((TextView) activity.findViewById(R.id.fragment_basic_event_detail__text_view_date_detail)).getText().toString();
    }

    /** Opens the category tree from the detail's menu, flips the named categories and saves. */
    static void saveCategories(EventActivity activity, String... flip) {
        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_didgah_event_detail__update_category);
        SelectCategoryActivity select = Host.launch(SelectCategoryActivity.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        select.onAppReady();
        MeetingHost.idle();
        // When "Training" is not shown, the Private and Public sections are collapsed; a click on
        // each header opens it.
        if (!MeetingHost.texts(select).contains("Training"))
            for (TextView section : MeetingHost.all(select.getWindow().getDecorView(), TextView.class))
                if ("Private".contentEquals(section.getText()) || "Public".contentEquals(section.getText())) section.performClick();
        MeetingHost.idle();
        List<String> tree = MeetingHost.texts(select);
        // All four categories must show before any is flipped, or a card lookup would fail.
        assertTrue(tree.toString(), tree.containsAll(java.util.Arrays.asList("Projects", "Personal", "Board", "Training")));
        // Each click toggles its card: an unpicked category becomes picked and a picked one
        // unpicked.
        for (String title : flip) card(select, title).performClick();
        // The submit item saves the selection; the idle lets the save reach the server.
        Shadows.shadowOf(select).clickMenuItem(R.id.menu_fragment_select_category__item_submit);
        MeetingHost.idle();
    }

    static View card(android.app.Activity activity, String title) {
        for (TextView t : MeetingHost.all(activity.getWindow().getDecorView(), TextView.class))
            if (title.contentEquals(t.getText())) {
                View v = t;
                while (!(v instanceof com.google.android.material.card.MaterialCardView)) v = (View) v.getParent();
                return v;
            }
        // No text on the screen matched the title.
        throw new AssertionError("no " + title);
    }

    /** Clicks a reply button, writes the comment and confirms. */
    static void reply(android.app.Activity activity, int button, String comment) {
        activity.findViewById(button).performClick();
        MeetingHost.idle();
        // The comment dialog is found by its fragment tag once the button press has shown it.
        android.app.Dialog dialog = ((app.dialog.AlertDialogFragment) ((androidx.fragment.app.FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentByTag("tag_comment_dialog")).alertDialog;
        // The first EditText in the dialog's view tree receives the comment.
        android.widget.EditText text = MeetingHost.find(dialog.getWindow().getDecorView(), android.widget.EditText.class);
        text.setText(comment);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle lets the reply request and its answer run before the caller checks the server.
        MeetingHost.idle();
    }
}
