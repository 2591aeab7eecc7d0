package com.jaltetec.organizer;

import static org.junit.Assert.assertTrue;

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

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land-mdpi")
    public void landscapeTabletShowsTwoPanes() throws Exception {
        MainActivity activity = new MainScreenSetup().launch();
        assertTrue(activity.displayController instanceof DualPaneCallback);
        assertTrue(activity.findViewById(com.jaltetec.didgah.organizer.R.id.activity_main__content_detail).isShown());
        assertTrue(MainScreenSetup.texts(activity).toString(), MainScreenSetup.texts(activity).contains("Dentist"));
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp-port-mdpi")
    public void portraitTabletShowsOnePane() throws Exception {
        MainActivity activity = new MainScreenSetup().launch();
        assertTrue(activity.displayController instanceof SinglePaneCallback);
        assertTrue(MainScreenSetup.texts(activity).toString(), MainScreenSetup.texts(activity).contains("Dentist"));
    }
}
