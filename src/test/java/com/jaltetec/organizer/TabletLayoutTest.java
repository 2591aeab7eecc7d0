/*
 * Checks how the main screen lays out on tablet sizes set through Robolectric qualifiers. A
 * 960dp-wide landscape screen must use the dual-pane controller and keep both panes inside the
 * window, also with a left-to-right language. A portrait screen must use the single-pane
 * controller. scrolledTo scrolls the schedule in steps, idling the paused main looper after each,
 * until the expected meeting shows.
 */
package com.jaltetec.organizer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.organizer.pane.DualPaneCallback;
import app.organizer.pane.SinglePaneCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TabletLayoutTest {

    /**
     * The schedule scrolled down, as a user would, until the event's row shows: the server's
     * meetings on the device calendar fill the first screen of a tablet's pane.
     */
    private static boolean scrolledTo(MainActivity activity, String title) {
        // The schedule list whose rows are searched for the title.
        RecyclerView list = activity.findViewById(com.jaltetec.didgah.organizer.R.id.fragment_schedule__recycler_view);
        // At most 10 steps of half the list's height, stopping as soon as the title is among the
        // screen's texts; for a 600px list that is 300px a step, 3000px at most.
        for (int i = 0; i < 10 && !MainScreenSetup.texts(activity).contains(title); i++) {
            list.scrollBy(0, list.getHeight() / 2);
            // In paused looper mode the scroll's layout and row binding only run once the main
            // looper idles.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, since the last step may be the one that brings the row
        // in.
        return MainScreenSetup.texts(activity).contains(title);
    }

    /** The pane lies wholly inside the window, with some width: beside the navigation, not slid off. */
    private static void assertInWindow(MainActivity activity, int pane) {
        // The pane must lie inside the window: its left edge at or right of 0 and its right edge
        // at or left of the root view's width.
        View view = activity.findViewById(pane);
        int[] at = new int[2];
        // at[0] is the pane's left edge in window coordinates; with a 960px window a pane at 360
        // with width 600 spans 360..960 and passes, one slid to -600 fails.
        view.getLocationInWindow(at);
        int width = view.getRootView().getWidth();
        // The message gives the pane's span and the window's width, so a failure shows where the
        // pane ended up.
        assertTrue(at[0] + ".." + (at[0] + view.getWidth()) + " in 0.." + width,
                view.getWidth() > 0 && at[0] >= 0 && at[0] + view.getWidth() <= width);
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land-mdpi")
    public void landscapeTabletShowsTwoPanes() throws Exception {
        MainActivity activity = new MainScreenSetup().launch();
        // The landscape width must give the dual-pane controller, with the detail pane visible
        // beside the list.
        assertTrue(activity.displayController instanceof DualPaneCallback);
        assertTrue(activity.findViewById(com.jaltetec.didgah.organizer.R.id.activity_main__content_detail).isShown());
        assertInWindow(activity, com.jaltetec.didgah.organizer.R.id.activity_main__content);
        assertInWindow(activity, com.jaltetec.didgah.organizer.R.id.activity_main__content_detail);
        // The message lists the screen's texts when the meeting is not reached by scrolling.
        assertTrue(MainScreenSetup.texts(activity).toString(), scrolledTo(activity, "Dentist"));
    }

    /** The same panes left to right, for a user whose language reads so. */
    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land-mdpi")
    public void landscapeTabletShowsTwoPanesLeftToRight() throws Exception {
        // These static fields set the app's language and country; English gives a left-to-right
        // layout, checked on the decor view below.
        host.BaseAppProvider.language = "en";
        host.BaseAppProvider.country = "US";
        try {
            MainActivity activity = new MainScreenSetup().launch();
            assertTrue(activity.getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR);
            assertInWindow(activity, com.jaltetec.didgah.organizer.R.id.activity_main__content);
            assertInWindow(activity, com.jaltetec.didgah.organizer.R.id.activity_main__content_detail);
        } finally {
            // The finally block sets them back to "fa" and "IRN" so tests run later in the same
            // process do not keep English.
            host.BaseAppProvider.language = "fa";
            host.BaseAppProvider.country = "IRN";
        }
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp-port-mdpi")
    public void portraitTabletShowsOnePane() throws Exception {
        MainActivity activity = new MainScreenSetup().launch();
        // The portrait width must give the single-pane controller, with only the list pane
        // checked.
        assertTrue(activity.displayController instanceof SinglePaneCallback);
        assertInWindow(activity, com.jaltetec.didgah.organizer.R.id.activity_main__content);
        assertTrue(MainScreenSetup.texts(activity).toString(), scrolledTo(activity, "Dentist"));
    }
}
