package com.jaltetec.organizer.jalreto.create;

import a.a_2;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import dialog.ConfirmDialogCallback;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.organizer.R;

import app.jalreto.RecurrenceFrequency;
import recurrence.RecurrenceRule;

import java.util.Arrays;

import util.ContextUtils;

import resources.CommonStrings;

public class CreateRecurrenceActivity extends BaseActivity {

    public CreateRecurrenceFragment recurrenceFragment;

    @Override
    public final void onBackPressed() {
        CreateRecurrenceFragment fragment = this.recurrenceFragment;
        // With no fragment there is nothing to compare, and back closes at once.
        if (fragment != null) {
            ContextUtils.hideSoftKeyboard(fragment.v());
            boolean sameStartDate = ContextUtils.areEqual(fragment.rule.startDate, fragment.startDate);
            // Stays true unless every field still matches the original rule
            boolean changed = true;
            // The frequency counts as DAILY when the daily button is checked, otherwise WEEKLY.
            // The interval text is compared only for the checked mode, and week days only in
            // weekly mode.
            if (sameStartDate && ContextUtils.areEqual(fragment.rule.endDate, fragment.endDate)
                    && ContextUtils.areEquivalent(fragment.rule.duration, fragment.duration)
                    && fragment.rule.frequency == (fragment.dailyRadioButton.isChecked()
                    ? RecurrenceFrequency.DAILY : RecurrenceFrequency.WEEKLY)
                    && (!fragment.dailyRadioButton.isChecked()
                    || ContextUtils.areTextsEqual(fragment.dailyIntervalEditText.getText().toString(),
                    Integer.toString(fragment.rule.interval)))
                    && (!fragment.weeklyRadioButton.isChecked()
                    || ContextUtils.areTextsEqual(fragment.weeklyIntervalEditText.getText().toString(),
                    Integer.toString(fragment.rule.interval))
                    && Arrays.equals(fragment.rule.weekDays, fragment.getSelectedWeekDays()))) {
                RecurrenceRule rule = fragment.rule;
                // An untilDate of zero or less means the rule has no end date. It is unchanged
                // only if "never ends" is checked with no count, or "ends after" is checked with
                // the same count.
                if (rule.untilDate <= 0L) {
                    if (rule.occurrenceCount == null) {
                        changed = !fragment.neverEndsRadioButton.isChecked();
                    } else if (fragment.endsAfterRadioButton.isChecked()
                            && ContextUtils.areTextsEqual(fragment.occurrencesEditText.getText().toString(),
                            Integer.toString(fragment.rule.occurrenceCount.intValue()))) {
                        changed = false;
                    }
                } else if (fragment.endsOnRadioButton.isChecked()
                        && ContextUtils.areEqual(fragment.rule.untilDate, fragment.untilDate)) {
                    changed = false;
                }
            }
            // Returning here keeps the activity open until the user confirms leaving.
            if (changed) {
                ContextUtils.showConfirmDialog(this, CommonStrings.confirm_loosing_data_after_exit_string,
                        new ConfirmDialogCallback(this, 3));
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
        a_2 actionBar = l();
        if (actionBar != null) {
            actionBar.W(true);
            actionBar.Y(R.drawable.ic_exit);
        }
        setTitle(R.string.activity_create_recurrence__title);

        // On recreation the fragment manager restores the fragment, so it is looked up by the same
        // tag rather than added again.
        if (savedInstanceState == null) {
            RecurrenceRule rule = (RecurrenceRule) getIntent().getSerializableExtra("key_rule");
            CreateRecurrenceFragment fragment = new CreateRecurrenceFragment();
            Bundle arguments = new Bundle();
            // The rule from the intent is passed on under the same "key_rule" key.
            arguments.putSerializable("key_rule", rule);
            fragment.k0(arguments);
            this.recurrenceFragment = fragment;
            FragmentManager fragmentManager = h();
            androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(fragmentManager);
            fragmentTransaction.j(R.id.activity_create_recurrence__container, this.recurrenceFragment,
                    "tag_fragment_create_recurrence");
            fragmentTransaction.e(false);
        } else {
            this.recurrenceFragment = (CreateRecurrenceFragment) h().C("tag_fragment_create_recurrence");
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The Up button goes through onBackPressed so it gets the same unsaved-changes check.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
