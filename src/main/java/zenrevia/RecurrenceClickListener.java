/*
 * Routes clicks on recurrence-form controls to CreateRecurrenceFragment, with action, fixed at
 * construction, choosing the handler. Actions 0 to 2 select the end option by radio-button tag, 3
 * to 6 open date or time pickers seeded with the fragment's current start or end value, 7 shows
 * the daily rule and any other value the weekly rule.
 */
package zenrevia;

import android.view.View;

import com.jaltetec.organizer.jalreto.create.CreateRecurrenceFragment;

public final class RecurrenceClickListener
    implements View.OnClickListener {

    /**
     * Values 0 to 7 select the cases below; any other value, negatives included, falls through to
     * the weekly rule.
     */
    final int action;
    final CreateRecurrenceFragment fragment;

    public RecurrenceClickListener(final CreateRecurrenceFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0: {
                fragment.updateEndOption("tag_endless_radio_button");
                fragment.clearFocusAndHideKeyboard();
                return;
            }
            case 1: {
                fragment.updateEndOption("tag_occurrences_count_radio_button");
                return;
            }
            case 2: {
                fragment.updateEndOption("tag_end_date_radio_button");
                fragment.clearFocusAndHideKeyboard();
                return;
            }
            case 3: {
                // The picker opens at startDateMillis as read at click time, so it reflects the
                // latest chosen date.
                fragment.showDatePicker("tag_start_date_picker_dialog", fragment.startDateMillis);
                fragment.clearFocusAndHideKeyboard();
                return;
            }
            case 4: {
                fragment.showDatePicker("tag_end_date_picker_dialog", fragment.endDateMillis);
                return;
            }
            case 5: {
                fragment.showTimePicker("tag_start_time_picker_dialog", fragment.startTimeMillis);
                fragment.clearFocusAndHideKeyboard();
                return;
            }
            case 6: {
                fragment.showTimePicker("tag_end_time_picker_dialog", fragment.endTimeMillis);
                fragment.clearFocusAndHideKeyboard();
                return;
            }
            case 7: {
                fragment.showDailyRule(false);
                return;
            }
            default: {
                fragment.showWeeklyRule(false);
                return;
            }
        }
    }
}
