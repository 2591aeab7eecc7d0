/*
 * Clears the view's focus on every back key event, down or up, and returns false so the event is
 * never consumed.
 */
package com.jaltetec.organizer.calendar;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyClearFocusListener implements View.OnKeyListener {

    @Override
    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            v.clearFocus();
        }
        return false;
    }
}
