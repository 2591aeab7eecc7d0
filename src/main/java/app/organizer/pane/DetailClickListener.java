/*
 * Routes a click to MainActivity.showOverflowMenu, anchoring the menu on the owner's
 * overflowButton and passing flag through unchanged. Mode 0 treats the owner as a DualPaneCallback
 * and every other mode as a SinglePaneCallback, so the owner must be of the type its mode selects
 * or the cast throws ClassCastException.
 */
package app.organizer.pane;

import android.view.View;

import app.organizer.navigation.MainNavigator;

import com.jaltetec.organizer.MainActivity;

public final class DetailClickListener implements View.OnClickListener {
    public final MainNavigator owner;
    public final boolean flag;
    public final int mode;

    public DetailClickListener(MainNavigator owner, boolean flag, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ((MainActivity)((DualPaneCallback)owner).host).showOverflowMenu(((DualPaneCallback)owner).overflowButton, flag);
                break;

            default:
                ((MainActivity)((SinglePaneCallback)owner).host).showOverflowMenu(((SinglePaneCallback)owner).overflowButton, flag);
        }
    }
}
