/*
 * Opens the dialog for a tapped control of the event form and wires its answer back to the
 * fragment. Date and time pickers start from the event's current start or end, read in the event's
 * own time zone, and get the fragment as listener. The calendar chooser gets the current calendar
 * id, and the reminder choice is a single-choice alert that writes straight into the fragment.
 */
package app.event.attendee;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.jaltetec.organizer.calendar.CalendarPickerDialogFragment;
import com.jaltetec.organizer.event.AddOrEditEventFragment;

import java.util.ArrayList;
import java.util.Calendar;

import datepicker.DatePickerDialog;
import jalali.JalaliCalendarSymbols;
import timepicker.TimePickerDialog;

/**
 * Taps of the event form: 0 to 3 open the start date, start time, end date and end time pickers,
 * 4 the calendar chooser and 5 the reminder choice.
 */
public final class ClickListener implements View.OnClickListener {
    public final AddOrEditEventFragment fragment;
    public final int code;

    public ClickListener(AddOrEditEventFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        // Nothing opens once the fragment is detached, since the pickers need its fragment manager
        // and the alert needs its activity.
        if (fragment.getActivity() == null) {
            return;
        }
        final Calendar calendar = Calendar.getInstance(fragment.event.getTimeZone());
        // Codes 0 and 1 read startTime and all other codes read endTime; e.g. code 3 with an end
        // at 14:30 in the event's zone opens the time picker at 14 and 30.
        calendar.setTimeInMillis(code < 2 ? fragment.event.startTime : fragment.event.endTime);
        switch (code) {
            case 0:
            case 2: {
                // Calendar.MONTH is zero-based, so a March date is passed as month 2.
                final DatePickerDialog picker = DatePickerDialog.newInstance(fragment, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new JalaliCalendarSymbols());
                // The picker is kept in the fragment's field for its side and shown under its own
                // tag, while the fragment listens to both sides.
                if (code == 0) {
                    fragment.startDatePicker = picker;
                } else {
                    fragment.endDatePicker = picker;
                }
                picker.show(fragment.getParentFragmentManager(), code == 0 ? "tag_start_date_picker_dialog" : "tag_end_date_picker_dialog");
                return;
            }
            case 1:
            case 3: {
                final TimePickerDialog picker = TimePickerDialog.newInstance(fragment, calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE), null);
                if (code == 1) {
                    fragment.startTimePicker = picker;
                } else {
                    fragment.endTimePicker = picker;
                }
                picker.show(fragment.getParentFragmentManager(), code == 1 ? "tag_start_time_picker_dialog" : "tag_end_time_picker_dialog");
                return;
            }
            case 4: {
                final CalendarPickerDialogFragment calendarPicker = new CalendarPickerDialogFragment();
                calendarPicker.addOrEditEventFragment = fragment;
                calendarPicker.calendarId = fragment.event.calendarId;
                calendarPicker.show(fragment.getParentFragmentManager(), "tag_calendar_picker_dialog");
                return;
            }
            // Code 5 and any code not matched above open the reminder choice.
            default:
                new AlertDialog.Builder(fragment.requireActivity())
                        // Entry 0 is "None"; entry n picks REMINDER_MINUTES[n - 1], which reminderIndex holds.
                        .setSingleChoiceItems(fragment.reminderOptions, fragment.reminderIndex + 1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // E.g. picking entry 2 stores reminderIndex 1; picking entry 0
                                // stores -1 and also empties the event's reminder list, while
                                // other entries leave that list unchanged here.
                                fragment.reminderIndex = which - 1;
                                if (which == 0) {
                                    fragment.event.reminders = new ArrayList<>();
                                }
                                fragment.reminderButton.setText(fragment.reminderOptions[which]);
                                dialog.dismiss();
                            }
                        })
                        .show();
        }
    }
}
