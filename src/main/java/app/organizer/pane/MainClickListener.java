/*
 * Click handler acting on the owner's host as a MainActivity: mode 0 calls goToToday and any other
 * mode calls toggleMonthPicker, so one class serves two actions chosen by the mode given at
 * construction.
 */
package app.organizer.pane;

import android.view.View;

import com.jaltetec.organizer.MainActivity;

public final class MainClickListener implements View.OnClickListener {
    public final DualPaneCallback owner;
    public final int mode;

    public MainClickListener(DualPaneCallback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ((MainActivity)owner.host).goToToday();
                break;

            default:
                ((MainActivity)owner.host).toggleMonthPicker();
        }
    }
}
