/*
 * Handles clicks on the single-pane toolbar buttons, reaching the activity through the owning
 * SinglePaneCallback: type 0 moves the host to today, and any other type toggles its month picker.
 */
package app.organizer.pane;

import android.view.View;

import com.jaltetec.organizer.MainActivity;

public final class NavButtonClickListener implements View.OnClickListener {

    public final int buttonType;
    public final SinglePaneCallback owner;

    public NavButtonClickListener(SinglePaneCallback owner, int buttonType) {
        this.buttonType = buttonType;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (buttonType) {
            case 0:
                ((MainActivity) owner.host).goToToday();
                return;
            default:
                ((MainActivity) owner.host).toggleMonthPicker();
        }
    }
}
