/*
 * Hosts the recurrence-editing fragment and keeps unsaved edits from being dropped silently. On
 * first launch onCreate builds the fragment from the "key_rule" intent extra; after recreation it
 * finds the restored fragment again by tag. onBackPressed compares the fragment's current inputs
 * with the rule it was opened with and shows a confirm dialog instead of leaving when anything
 * differs. The toolbar's up button goes through the same check.
 */
package com.jaltetec.organizer.jalreto.create;

import androidx.appcompat.app.ActionBar;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import app.dialog.ConfirmCallback;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.organizer.R;

import app.jalreto.RecurrenceFrequency;
import app.jalreto.RecurrenceRule;

import java.util.Arrays;

import util.ContextUtils;

import resources.CommonStrings;

public class CreateRecurrenceActivity extends BaseActivity {

    /**
     * Set in onCreate; if the tag lookup finds nothing it stays null and back leaves with no
     * check.
     */
    public CreateRecurrenceFragment recurrenceFragment;

    @Override
    public final void onBackPressed() {
        CreateRecurrenceFragment fragment = this.recurrenceFragment;
        if (fragment != null) {
            ContextUtils.hideSoftKeyboard(fragment.getActivity());
            boolean sameStartDate = ContextUtils.areEqual(fragment.rule.startDate, fragment.startDateMillis);
            // Stays true unless every field still matches the original rule
            boolean changed = true;
            // Start and end dates must match, and the span between the end and start times is
            // compared rather than either time alone. The interval text is checked only for
            // whichever frequency radio is selected, and weekdays only when weekly is selected.
            // For example, a daily rule with interval 2 and "2" still typed passes this step.
            if (sameStartDate && ContextUtils.areEqual(fragment.rule.endDate, fragment.endDateMillis)
                    && ContextUtils.areEquivalent(fragment.rule.endTime - fragment.rule.startTime, fragment.endTimeMillis - fragment.startTimeMillis)
                    && fragment.rule.frequency == (fragment.dailyRadioButton.isChecked()
                    ? RecurrenceFrequency.DAILY : RecurrenceFrequency.WEEKLY)
                    && (!fragment.dailyRadioButton.isChecked()
                    || ContextUtils.areTextsEqual(fragment.dailyCountEditText.getText().toString(),
                    Integer.toString(fragment.rule.interval)))
                    && (!fragment.weeklyRadioButton.isChecked()
                    || ContextUtils.areTextsEqual(fragment.weeklyCountEditText.getText().toString(),
                    Integer.toString(fragment.rule.interval))
                    && Arrays.equals(fragment.rule.weekDays, fragment.getSelectedDaysOfWeek()))) {
                RecurrenceRule rule = fragment.rule;
                // A non-positive end date means the rule had no end date, so the end choice was
                // either endless or an occurrence count. If the count is null, nothing changed
                // only when the endless option is still checked; otherwise the count option must
                // be checked with the same number typed.
                if (rule.endDate <= 0L) {
                    if (rule.occurrencesCount == null) {
                        changed = !fragment.endlessRadioButton.isChecked();
                    } else if (fragment.occurrencesCountRadioButton.isChecked()
                            && ContextUtils.areTextsEqual(fragment.occurrencesCountEditText.getText().toString(),
                            Integer.toString(fragment.rule.occurrencesCount.intValue()))) {
                        changed = false;
                    }
                } else if (fragment.endDateRadioButton.isChecked()
                        && ContextUtils.areEqual(fragment.rule.endDate, fragment.endDateMillis)) {
                    changed = false;
                }
            }
            // Returning here keeps the activity open while the dialog is shown instead of calling
            // the superclass back handling.
            if (changed) {
                ContextUtils.showConfirmDialog(this, CommonStrings.confirm_loosing_data_after_exit_string,
                        new ConfirmCallback(this, 3));
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_recurrence);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_exit);
        }
        setTitle(R.string.activity_create_recurrence__title);

        // A null state means first creation; otherwise the fragment manager has already restored
        // the fragment, so adding a new one would duplicate it and the existing instance is
        // fetched by the same tag.
        if (savedInstanceState == null) {
            RecurrenceRule rule = (RecurrenceRule) getIntent().getSerializableExtra("key_rule");
            CreateRecurrenceFragment fragment = new CreateRecurrenceFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("key_rule", rule);
            fragment.setArguments(arguments);
            this.recurrenceFragment = fragment;
            FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.activity_create_recurrence__container, this.recurrenceFragment,
                    "tag_fragment_create_recurrence");
            fragmentTransaction.commit();
        } else {
            this.recurrenceFragment = (CreateRecurrenceFragment) getSupportFragmentManager().findFragmentByTag("tag_fragment_create_recurrence");
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow reuses onBackPressed so it gets the same unsaved-change check.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
