/*
 * Handles dialog clicks for CalendarFragment, with kind choosing the action. Kind 0 starts a
 * CalendarBatchTask for the fragment's calendar, kind 1 applies a pick from the color dialog that
 * ColorPickerClickListener opens, and any other kind sends back to the activity. Each branch works
 * only through the fragment's fields, and each guards its getActivity() uses with a null check.
 */
package com.jaltetec.organizer.calendar;

import android.app.Application;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.organizer.R;
import compat.ColorCompat;

import java.util.ArrayList;

public final class ColorPickerDialogListener implements DialogInterface.OnClickListener {

    public final CalendarFragment fragment;

    public final int kind;

    public ColorPickerDialogListener(CalendarFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        final CalendarFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                // Nothing runs when the activity or its application is null, and
                // calendar.getClass() throws on a null calendar before the task is built. The task
                // gets a one-item list, code 0, and resultCallback in two argument positions, and
                // the application is passed both as itself and cast to BaseApplication, so it must
                // be a BaseApplication.
                if (fragment.getActivity() != null) {
                    CalendarInfo calendar = fragment.calendar;
                    Application application = fragment.getActivity().getApplication();
                    CalendarCallback callback = fragment.resultCallback;
                    calendar.getClass();
                    if (application != null) {
                        ArrayList<CalendarInfo> calendars = new ArrayList();
                        calendars.add(calendar);
                        if (!calendars.isEmpty()) {
                            CalendarBatchTask task = new CalendarBatchTask(
                                    (BaseApplication) application,
                                    callback,
                                    application,
                                    calendars,
                                    callback,
                                    0);

                            task.execute();
                        } else {
                            callback.onDeleteSucceeded();
                        }
                    }
                }
                return;

            case 1: {
                // which is a position in the list built from this same colorNames array, so the
                // lookup stays in range.
                fragment.colorTextView.setText(fragment.colorNames[which]);
                dialog.dismiss();

                // Stored so that the next dialog opened by ColorPickerClickListener checks this
                // item.
                fragment.defaultColor = which;
                FragmentActivity activity = fragment.getActivity();
                // Stays -1 when getActivity() is null or the index is past 6. As an int, -1 is
                // 0xFFFFFFFF, opaque white, which then fills colorBox.
                int color = -1;
                if (activity != null) {
                    switch (which) {
                        case 0:
                            color = ColorCompat.getColor(fragment.getActivity(), R.color.organizer_orange_color);
                            break;
                        case 1:
                            color = ColorCompat.getColor(fragment.getActivity(), R.color.organizer_pink_color);
                            break;
                        case 2:
                            color = ColorCompat.getColor(fragment.getActivity(), R.color.organizer_yellow_color);
                            break;
                        case 3:
                            color = ColorCompat.getColor(fragment.getActivity(), R.color.organizer_green_color);
                            break;
                        case 4:
                            color = ColorCompat.getColor(fragment.getActivity(), R.color.organizer_blue_color);
                            break;
                        case 5:
                            color = ColorCompat.getColor(fragment.getActivity(), R.color.organizer_purple_color);
                            break;
                        case 6:
                            color = ColorCompat.getColor(fragment.getActivity(), R.color.organizer_brown_color);
                            break;
                        default:
                            break;
                    }
                }
                // selectedColor and colorBox always get the same value, so the stored color
                // matches what the box shows, including the -1 fallback.
                fragment.selectedColor = color;
                fragment.colorBox.setBackgroundColor(color);
                return;
            }

            default:
                // Back is sent only while the fragment is attached to an activity.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().onBackPressed();
                }
        }
    }
}
