/*
 * Robolectric test of the onboarding tour. It reads the tour items from a JSON asset, opens the
 * tour activity with those items as extras, and checks that the list shows five entries and that
 * the button leads to MainActivity. Each test creates a SettingsDevice, which the @After method
 * stops.
 */
package com.jaltetec.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.didgah.common.onboarding.OnBoardingActivity;
import com.jaltetec.didgah.common.onboarding.OnBoardingAssetReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OnBoardingTest {
    SettingsDevice device;

    @After
    public void stop() {
        // The device stays null if the test fails before constructing it.
        if (device != null) device.stop();
    }

    /** The tour lists the items read from the asset and its button ends on the main screen. */
    @Test
    public void tourEndsOnMainScreen() throws Exception {
        device = new SettingsDevice();
        // A bare Activity, used only as a context for reading the asset.
        Activity any = Robolectric.buildActivity(Activity.class).get();
        java.util.ArrayList items = OnBoardingAssetReader.readFromAssets(any, "TrialOnBoardingItems.json");
        OnBoardingActivity tour = SettingsDevice.open(OnBoardingActivity.class, new Intent().putExtra("key_on_boarding_items", items).putExtra("key_app_name", "Organizer"));
        RecyclerView list = tour.findViewById(R.id.fragment_on_boarding__recycler_view);
        assertEquals(5, list.getAdapter().getItemCount());
        tour.findViewById(R.id.fragment_on_boarding__button).performClick();
        // Under the paused looper, work posted by the click runs only here, before the next
        // started screen is checked.
        SettingsDevice.idle();
        assertTrue(SettingsDevice.next(tour) instanceof MainActivity);
    }
}
