/*
 * Handles clicks on the buttons of the meeting detail form, with $action choosing the branch: 0
 * opens the start date picker, 1 the location info dialog, 2 the add-attachment sheet, 3 the
 * recurrence editor, 4 clears the recurrence, 5 and 6 open the start and end time pickers, and any
 * other value the attendance reminder list. Every branch reads or writes fields of the shared
 * CreateJalretoDetailFragment, whose activity supplies the fragment manager for the dialogs shown
 * here. The recurrence editor's answer returns to that fragment through startActivityForResult.
 */
package zenrevia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.dialog.AddFileBottomSheetFragment;
import app.dialog.AlertDialogFragment;
import app.jalreto.LocationChip;
import app.jalreto.RecurrenceFrequency;
import app.jalreto.RecurrenceRule;

import com.jaltetec.didgah.chipsview.Chip;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.configuration.FileTypeValidationInfo;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.jalreto.create.CreateJalretoDetailFragment;
import com.jaltetec.organizer.jalreto.create.CreateRecurrenceActivity;

import util.ContextUtils;

import location.LocationInfoDialogFragment;

import datepicker.DatePickerDialog;

import dates.CalendarType;

import jalali.JalaliCalendarSymbols;

import app.calendar.DefaultCalendarSymbols;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public final class DetailClickListener implements View.OnClickListener {

    // Selects which of the detail form's buttons this listener serves
    public final int $action;
    public final CreateJalretoDetailFragment $fragment;

    public DetailClickListener(CreateJalretoDetailFragment fragment, int action) {
        this.$action = action;
        this.$fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch ($action) {
            case 0: {
                long startMillis = $fragment.startMillis;
                // Without an activity the fragment is detached and there is no fragment manager to
                // show the picker with, so the click is ignored.
                if ($fragment.getActivity() == null) {
                    return;
                }
                Calendar now = Calendar.getInstance(TimeZone.getDefault());
                // A startMillis of zero or less counts as no date chosen, so the picker opens on
                // today; for example 0 leaves now at the current date.
                if (startMillis > 0) {
                    // Starting from already-selected date
                    now.setTimeInMillis(startMillis);
                }
                // Calendar.MONTH is zero-based (January is 0) and is passed as is. The symbols are
                // Jalali only when calendarType is CalendarType.JALALI.
                DatePickerDialog picker = DatePickerDialog.newInstance(
                        $fragment,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH),
                        $fragment.calendarType == CalendarType.JALALI
                                ? new JalaliCalendarSymbols()
                                : new DefaultCalendarSymbols()
                );
                picker.show($fragment.getActivity().getSupportFragmentManager(), "tag_start_date_picker_dialog");
                picker.positiveButtonText = $fragment.getString(R.string.dialog_date_picker__button_positive);
                picker.negativeButtonText = $fragment.getString(R.string.dialog_date_picker__button_negative);
                return;
            }
            case 1: {
                // Only the first token is read and it is cast to LocationChip, so the location
                // field must hold LocationChip tokens; an empty list does nothing.
                List<Chip> tokens = $fragment.locationsTokenView.getTokens();
                if (!ContextUtils.isEmpty(tokens)) {
                    LocationChip location = (LocationChip) tokens.get(0);
                    if ($fragment.getActivity() != null) {
                        ContextUtils.hideSoftKeyboard($fragment.getActivity());
                        LocationInfoDialogFragment dialog = new LocationInfoDialogFragment();
                        Bundle arguments = new Bundle();
                        // The location goes in as a Serializable argument under key_location, and
                        // fragment arguments are kept when the dialog is recreated.
                        arguments.putSerializable("key_location", location);
                        dialog.setArguments(arguments);
                        dialog.show($fragment.getActivity().getSupportFragmentManager(), "tag_dialog_location_info");
                    }
                }
                return;
            }
            case 2: {
                if ($fragment.getActivity() != null) {
                    ContextUtils.hideSoftKeyboard($fragment.getActivity());
                    AddFileBottomSheetFragment sheet = AddFileBottomSheetFragment.createDefaultActions();
                    // The sheet and the fragment are linked both ways before showing: the sheet
                    // reports through attachmentCallback and the fragment keeps the sheet in
                    // attachmentHandler.
                    sheet.host = $fragment.attachmentCallback;
                    $fragment.attachmentHandler = sheet;
                    sheet.show($fragment.getActivity().getSupportFragmentManager(), "tag_add_attachment_bottom_sheet_dialog");
                    Configuration configuration = $fragment.configuration;
                    if (configuration != null) {
                        FileTypeValidationInfo fileTypeValidationInfo = configuration.fileTypeValidationInfo;
                        if (fileTypeValidationInfo != null) {
                            // The extension lists are set only when both configuration and its
                            // fileTypeValidationInfo exist; each is passed through toLowerCaseList
                            // first.
                            $fragment.attachmentHandler.allowedExtensions =
                                    AddFileBottomSheetFragment.toLowerCaseList(fileTypeValidationInfo.validFileTypes);
                            $fragment.attachmentHandler.disallowedExtensions =
                                    AddFileBottomSheetFragment.toLowerCaseList(
                                            $fragment.configuration.fileTypeValidationInfo.invalidFileTypes);
                        }
                    }
                }
                return;
            }
            case 3: {
                FragmentActivity activity = $fragment.getActivity();
                Intent intent = new Intent(activity, CreateRecurrenceActivity.class);
                RecurrenceRule rule = $fragment.recurrenceRule;
                // An existing rule is sent unchanged so the editor opens on the current settings;
                // a default rule built below is only sent, not stored in recurrenceRule.
                if (rule == null) {
                    // Default to a daily rule starting at the selected start time
                    long startMillis = $fragment.startMillis;
                    long endMillis = $fragment.endMillis;
                    rule = new RecurrenceRule();
                    rule.startTime = startMillis;
                    rule.startDate = startMillis;
                    rule.endTime = endMillis;
                    rule.frequency = RecurrenceFrequency.DAILY;
                    rule.interval = 1;
                    rule.alignToToday();
                }
                // Request code 5 marks this result for the fragment's onActivityResult, and the
                // rule travels under key_rule.
                $fragment.startActivityForResult(intent.putExtra("key_rule", rule), 5);
                return;
            }
            case 4: {
                // With the rule set to null, the next recurrence click builds a fresh default
                // rule, and the recurrence views are refreshed with false.
                $fragment.recurrenceRule = null;
                $fragment.updateRecurrenceViews(false);
                return;
            }
            case 5: {
                // Start and end pickers share showTimePicker and are told apart by their tags;
                // each opens on its own current millis.
                $fragment.showTimePicker("tag_start_time_picker_dialog", $fragment.startMillis);
                return;
            }
            case 6: {
                $fragment.showTimePicker("tag_end_time_picker_dialog", $fragment.endMillis);
                return;
            }
            default: {
                ContextUtils.hideSoftKeyboard($fragment.getActivity());
                String[] labels = $fragment.attendanceReminderLabels;
                if ($fragment.getActivity() != null) {
                    AlertDialogFragment dialog = new AlertDialogFragment();
                    // The current reminder index is preselected, and
                    // AttendanceReminderSelectedListener with code 0 stores the pick, updates the
                    // button text and sets reminderEdited, so later type changes keep the user's
                    // choice.
                    dialog.setItems(labels, $fragment.attendanceReminderIndex,
                            new AttendanceReminderSelectedListener($fragment, 0));
                    dialog.closeOnSelect = true;
                    dialog.show($fragment.getActivity().getSupportFragmentManager(),
                            "tag_dialog_jalreto_attendance_reminder_selection");
                }
                return;
            }
        }
    }
}
