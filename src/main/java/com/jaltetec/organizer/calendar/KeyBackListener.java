package com.jaltetec.organizer.calendar;

import android.view.KeyEvent;
import android.view.View;

import com.jaltetec.organizer.SettingActivity;

/**
 * Back-key handler for two fragments, picked by kind: 0 for CalendarFragment, any other value for
 * CalendarListFragment.
 */
public final class KeyBackListener implements View.OnKeyListener {

    public final androidx.fragment.app.Fragment owner;

    public final int kind;

    public KeyBackListener(int kind, androidx.fragment.app.Fragment owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        int kind = this.kind;
        final androidx.fragment.app.Fragment owner = this.owner;
        boolean handled = true;
        switch (kind) {
            case 0: {
                final CalendarFragment fragment = (CalendarFragment) owner;
                fragment.getClass();
                // Acts only when the back key is released. With unsaved
                // changes it shows the discard dialog and consumes the event. Otherwise the event
                // passes on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (fragment.hasUnsavedChanges()) {
                            fragment.showDiscardDialog();
                            return handled;
                        }
                    }
                }
                return false;
            }

            default: {
                final CalendarListFragment fragment2 = (CalendarListFragment) owner;
                // On release, if the list was opened from init and a calendar already exists, the
                // listener activity handles back and the event is consumed, so back runs once.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (fragment2.openedFromInit &&
                                CalendarHelper.hasExistingCalendar(fragment2.getActivity())) {
                            ((SettingActivity) fragment2.listener).onBackPressed();
                            return handled;
                        }
                    }
                }
                return false;
            }
        }
    }
}
