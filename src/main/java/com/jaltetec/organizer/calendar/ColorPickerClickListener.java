/*
 * Handles clicks for CalendarFragment, with kind choosing the action. Kind 0 hides the keyboard
 * and opens a single choice dialog over the fragment's colorNames, and a pick there goes to
 * ColorPickerDialogListener kind 1. Any other kind hides the keyboard and asks the fragment for
 * the calendar write permission with code 1.
 */
package com.jaltetec.organizer.calendar;

import android.view.View;

import com.jaltetec.didgah.organizer.R;
import androidx.appcompat.app.AlertDialog;
import util.ContextUtils;

public final class ColorPickerClickListener implements View.OnClickListener {

    public final CalendarFragment fragment;

    public final int kind;

    public ColorPickerClickListener(CalendarFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        final CalendarFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                if (fragment.getActivity() != null) {
                    ContextUtils.hideKeyboard(fragment.getActivity());
                    final AlertDialog.Builder s = new AlertDialog.Builder(fragment.getActivity());
                    s.setTitle(R.string.calendar_color_picker_dialog_title);
                    final String[] sCalendarColorNames = fragment.colorNames;
                    int defaultColor = fragment.defaultColor;
                    final int noSelection = -1;
                    // defaultColor is -1 until a color has been picked, and the dialog then checks
                    // the first name instead; after a pick it checks the stored index.
                    if (defaultColor == noSelection) {
                        defaultColor = 0;
                    }
                    final ColorPickerDialogListener sCalendarColorPickerDialogListener = new ColorPickerDialogListener(fragment, 1);
                    s.setSingleChoiceItems(sCalendarColorNames, defaultColor, sCalendarColorPickerDialogListener);
                    s.create().show();
                }
                return;

            default:
                ContextUtils.hideKeyboard(fragment.getActivity());
                fragment.requestPermissions(1, new String[]{"android.permission.WRITE_CALENDAR"});
        }
    }
}
