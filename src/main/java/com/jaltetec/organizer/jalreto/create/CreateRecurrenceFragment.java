/*
 * Shows and edits a recurrence rule for a task: repeat daily or weekly every N units, on chosen
 * weekdays, and end never, after a count or at an end date. On first view creation, onViewCreated
 * reads the RecurrenceRule from the "key_rule" argument, copies its dates and times into the
 * millis fields, and sets up the widgets and click listeners. The date and time picker callbacks
 * write back into those millis fields and refresh the buttons and the duration label. The done
 * menu item checks the widget state, writes it into the same rule object, and passes it to a
 * JalretoTask along with saveCallback. The rule and millis fields are shared by all of these
 * steps.
 */
package com.jaltetec.organizer.jalreto.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import app.calendar.DefaultCalendarSymbols;
import app.jalreto.JalretoTask;
import app.jalreto.RecurrenceFrequency;
import app.jalreto.RecurrenceRule;
import app.net.ProgressMode;

import com.jaltetec.didgah.common.ui.BaseFragment;
import com.jaltetec.didgah.organizer.R;

import util.ContextUtils;

import zenrevia.DelegateHolder;
import zenrevia.RecurrenceClickListener;

import datepicker.DatePickerCallback;
import datepicker.DatePickerDialog;

import timepicker.TimePickerCallback;
import timepicker.TimePickerDialog;

import pool.ObjectPool;

import dates.CalendarException;
import dates.CalendarFactory;
import dates.CalendarType;

import jalali.JalaliCalendarSymbols;
import jalali.TimePickerStyle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class CreateRecurrenceFragment extends BaseFragment implements DatePickerCallback, View.OnClickListener, TimePickerCallback
{
    public final ObjectPool helper = new ObjectPool();
    /**
     * Handed to JalretoTask in onOptionsItemSelected as the callback for the save session.
     */
    public final DelegateHolder saveCallback = new DelegateHolder(1, this);

    /**
     * Start and end dates in epoch millis from the date picker or the rule; 0 or less means unset,
     * and the buttons keep their text.
     */
    public long startDateMillis;
    public long endDateMillis;

    /**
     * Full timestamps whose hour and minute are what count; onTimeSet keeps both on the start
     * time's date, and the duration label is their difference.
     */
    public long startTimeMillis;
    public long endTimeMillis;

    public TextView startDateLabel;
    public TextView startTimeLabel;
    public TextView endTimeLabel;
    public TextView durationTextView;
    public Button startDateButton;
    public Button endDateButton;
    public Button startTimeButton;
    public Button endTimeButton;

    public Group dailyIntervalGroup;
    public Group weeklyIntervalGroup;
    public Group daysOfWeekGroup;
    public EditText dailyCountEditText;
    public EditText weeklyCountEditText;
    public EditText occurrencesCountEditText;

    public RadioButton dailyRadioButton;
    public RadioButton weeklyRadioButton;
    public RadioButton endlessRadioButton;
    public RadioButton occurrencesCountRadioButton;
    public RadioButton endDateRadioButton;

    public CheckBox saturdayCheckBox;
    public CheckBox sundayCheckBox;
    public CheckBox mondayCheckBox;
    public CheckBox tuesdayCheckBox;
    public CheckBox wednesdayCheckBox;
    public CheckBox thursdayCheckBox;
    public CheckBox fridayCheckBox;

    /**
     * Filled from the "key_rule" argument, kept across recreation by setRetainInstance, and
     * changed in place on save.
     */
    public RecurrenceRule rule;

    public View rootView;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The instance survives configuration changes, so the fields, rule and rootView persist;
        // onViewCreated depends on this when it skips setup.
        setRetainInstance(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.fragment_create_recurrence, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated once and reused, so a retained instance hands back the same widgets
        // that its fields already point to.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_create_recurrence, container, false);

        return rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // Validation stops at the first failing check, shows a toast, and returns true to consume
        // the event without saving.
        if (item.getItemId() == R.id.menu_fragment_create_recurrence__item_done)
        {
            // With no activity there is nothing to toast or save, but the event still counts as
            // handled.
            if (getActivity() == null)
                return true;

            ContextUtils.hideKeyboard(getActivity());

            // A zero-length span is rejected too, for example 09:00 to 09:00.
            if (endTimeMillis <= startTimeMillis)
            {
                Toast.makeText(getActivity(), R.string.fragment_create_recurrence__error_start_time_after_end_time, Toast.LENGTH_LONG).show();
                return true;
            }

            // The emptiness check must come before the parse check, because Integer.parseInt
            // throws on an empty string.
            if (dailyRadioButton.isChecked() && dailyCountEditText.getText().toString().isEmpty())
            {
                Toast.makeText(getActivity(), R.string.fragment_create_recurrence__error_empty_interval_count, Toast.LENGTH_LONG).show();
                return true;
            }

            if (dailyRadioButton.isChecked() && Integer.parseInt(dailyCountEditText.getText().toString()) < 1)
            {
                Toast.makeText(getActivity(), R.string.fragment_create_recurrence__error_interval_count_less_than_one, Toast.LENGTH_LONG).show();
                return true;
            }

            if (weeklyRadioButton.isChecked() && weeklyCountEditText.getText().toString().isEmpty())
            {
                Toast.makeText(getActivity(), R.string.fragment_create_recurrence__error_empty_interval_count, Toast.LENGTH_LONG).show();
                return true;
            }

            if (weeklyRadioButton.isChecked() && Integer.parseInt(weeklyCountEditText.getText().toString()) < 1)
            {
                Toast.makeText(getActivity(), R.string.fragment_create_recurrence__error_interval_count_less_than_one, Toast.LENGTH_LONG).show();
                return true;
            }

            // Always computed, but only checked when weekly is selected, because daily rules save
            // no weekdays.
            int[] daysOfWeek = getSelectedDaysOfWeek();

            if (weeklyRadioButton.isChecked() && (daysOfWeek == null || daysOfWeek.length == 0))
            {
                Toast.makeText(getActivity(), R.string.fragment_create_recurrence__error_not_choosing_day_of_the_week, Toast.LENGTH_LONG).show();
                return true;
            }

            if (occurrencesCountRadioButton.isChecked() && occurrencesCountEditText.getText().toString().isEmpty())
            {
                Toast.makeText(getActivity(), R.string.fragment_create_recurrence__error_empty_occurrence_count, Toast.LENGTH_LONG).show();
                return true;
            }

            // A count of 1 is rejected; an occurrence limit needs at least two instances.
            if (occurrencesCountRadioButton.isChecked() && Integer.parseInt(occurrencesCountEditText.getText().toString()) < 2)
            {
                Toast.makeText(getActivity(), R.string.fragment_create_recurrence__error_occurrence_count_less_than_two, Toast.LENGTH_LONG).show();
                return true;
            }

            // An end date of 0 means none was picked, since onDateSet is the only place that sets
            // it to a positive value.
            if (endDateRadioButton.isChecked() && endDateMillis <= 0)
            {
                Toast.makeText(getActivity(), R.string.fragment_create_recurrence__error_empty_end_date, Toast.LENGTH_LONG).show();
                return true;
            }

            // An end date on the same millis as the start passes; only an earlier one is rejected.
            if (endDateRadioButton.isChecked() && endDateMillis < startDateMillis)
            {
                Toast.makeText(getActivity(), R.string.fragment_create_recurrence__error_end_date_after_start_date, Toast.LENGTH_LONG).show();
                return true;
            }

            rule.startTime = startTimeMillis;
            rule.endTime = endTimeMillis;
            // The two frequency radios are exclusive, so an unchecked daily button means weekly,
            // and the interval comes from the field that matches.
            rule.frequency = dailyRadioButton.isChecked() ? RecurrenceFrequency.DAILY : RecurrenceFrequency.WEEKLY;
            rule.interval = Integer.parseInt((dailyRadioButton.isChecked() ? dailyCountEditText : weeklyCountEditText).getText().toString());
            // Only the selected end mode keeps a value: weekDays is null for daily,
            // occurrencesCount is null unless count mode is on, and endDate is 0 unless end-date
            // mode is on.
            rule.weekDays = weeklyRadioButton.isChecked() ? daysOfWeek : null;
            rule.startDate = startDateMillis;
            rule.occurrencesCount = occurrencesCountRadioButton.isChecked() ? Integer.valueOf(Integer.parseInt(occurrencesCountEditText.getText().toString())) : null;
            rule.endDate = endDateRadioButton.isChecked() ? endDateMillis : 0;

            // The mutated rule goes to the session with saveCallback; validation has already
            // passed when this runs.
            new JalretoTask(getActivity(), ProgressMode.DISMISS_AUTOMATICALLY, getActivity(), rule, saveCallback).startSession();
            return true;
        }
        return false;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        // After recreation the retained instance already holds bound widgets and state, so
        // rebinding and re-reading arguments would wipe the user's edits.
        if (savedInstanceState != null)
            return;

        startDateLabel = view.findViewById(R.id.fragment_create_recurrence__text_view_jalreto_start_date_label);
        startTimeLabel = view.findViewById(R.id.fragment_create_recurrence__text_view_jalreto_start_time_label);
        endTimeLabel = view.findViewById(R.id.fragment_create_recurrence__text_view_jalreto_end_time_label);
        durationTextView = view.findViewById(R.id.fragment_create_recurrence__text_view_duration);

        dailyIntervalGroup = view.findViewById(R.id.fragment_create_recurrence__group_interval_daily);
        weeklyIntervalGroup = view.findViewById(R.id.fragment_create_recurrence__group_interval_weekly);
        daysOfWeekGroup = view.findViewById(R.id.fragment_create_recurrence__group_days_of_the_week);

        dailyCountEditText = view.findViewById(R.id.fragment_create_recurrence__edit_text_interval_daily_count);
        weeklyCountEditText = view.findViewById(R.id.fragment_create_recurrence__edit_text_interval_weekly_count);

        occurrencesCountEditText = view.findViewById(R.id.fragment_create_recurrence__edit_text_occurrences_count);

        startDateButton = view.findViewById(R.id.fragment_create_recurrence__button_start_date);
        startTimeButton = view.findViewById(R.id.fragment_create_recurrence__button_start_time);
        endDateButton = view.findViewById(R.id.fragment_create_recurrence__button_end_date);
        endTimeButton = view.findViewById(R.id.fragment_create_recurrence__button_end_time);

        dailyRadioButton = view.findViewById(R.id.fragment_create_recurrence__radio_button_daily);
        weeklyRadioButton = view.findViewById(R.id.fragment_create_recurrence__radio_button_weekly);
        endlessRadioButton = view.findViewById(R.id.fragment_create_recurrence__radio_button_endless);
        occurrencesCountRadioButton = view.findViewById(R.id.fragment_create_recurrence__radio_button_occurrences_count);
        endDateRadioButton = view.findViewById(R.id.fragment_create_recurrence__radio_button_end_date);

        saturdayCheckBox = view.findViewById(R.id.fragment_create_recurrence__checkbox_saturday);
        sundayCheckBox = view.findViewById(R.id.fragment_create_recurrence__checkbox_sunday);
        mondayCheckBox = view.findViewById(R.id.fragment_create_recurrence__checkbox_monday);
        tuesdayCheckBox = view.findViewById(R.id.fragment_create_recurrence__checkbox_tuesday);
        wednesdayCheckBox = view.findViewById(R.id.fragment_create_recurrence__checkbox_wednesday);
        thursdayCheckBox = view.findViewById(R.id.fragment_create_recurrence__checkbox_thursday);
        fridayCheckBox = view.findViewById(R.id.fragment_create_recurrence__checkbox_friday);

        if (getArguments() != null)
            rule = (RecurrenceRule) getArguments().getSerializable("key_rule");

        // Widgets are filled and listeners attached only when a rule was passed; with no rule the
        // form stays at its layout defaults.
        if (rule != null)
        {
            startDateMillis = rule.startDate;

            // Seconds and millis are dropped so the stored times match the ones onTimeSet builds
            // and the duration is whole minutes, for example 09:15:42.300 becomes 09:15:00.000.
            startTimeMillis = rule.startTime;
            Calendar startDateTemp = Calendar.getInstance(TimeZone.getDefault());
            startDateTemp.setTimeInMillis(startTimeMillis);
            startDateTemp.set(Calendar.SECOND, 0);
            startDateTemp.set(Calendar.MILLISECOND, 0);
            startTimeMillis = startDateTemp.getTimeInMillis();

            endDateMillis = rule.endDate;

            endTimeMillis = rule.endTime;
            Calendar endDateTemp = Calendar.getInstance(TimeZone.getDefault());
            endDateTemp.setTimeInMillis(endTimeMillis);
            endDateTemp.set(Calendar.SECOND, 0);
            endDateTemp.set(Calendar.MILLISECOND, 0);
            endTimeMillis = endDateTemp.getTimeInMillis();

            // showDailyRule(true) or showWeeklyRule(true) loads the interval fields and weekday
            // boxes from the rule without moving focus or showing the keyboard.
            if (rule.frequency == RecurrenceFrequency.DAILY)
                showDailyRule(true);
            else
                showWeeklyRule(true);

            // The second argument selects the action the listener performs.
            dailyRadioButton.setOnClickListener(new RecurrenceClickListener(this, 7));
            weeklyRadioButton.setOnClickListener(new RecurrenceClickListener(this, 8));

            // Weekday boxes only need their checked state read at save time; the click handler
            // here just clears focus and hides the keyboard.
            saturdayCheckBox.setOnClickListener(this);
            sundayCheckBox.setOnClickListener(this);
            mondayCheckBox.setOnClickListener(this);
            tuesdayCheckBox.setOnClickListener(this);
            wednesdayCheckBox.setOnClickListener(this);
            thursdayCheckBox.setOnClickListener(this);
            fridayCheckBox.setOnClickListener(this);

            if (rule.endDate <= 0)
            {
                // rule.occurrencesCount will only have value, if recurrence ended by specifying exact number of occurrence. and if there is an end date or it is endless, the value will be null.
                if (rule.occurrencesCount == null)
                {
                    // The occurrence field is disabled but set to 2, the smallest count the save
                    // check accepts, so switching to count mode starts with a valid value.
                    occurrencesCountEditText.setEnabled(false);
                    endlessRadioButton.setChecked(true);
                    occurrencesCountEditText.setText(String.valueOf(2));
                }
                else
                {
                    occurrencesCountRadioButton.setChecked(true);
                    occurrencesCountEditText.setEnabled(true);
                    occurrencesCountEditText.setText(String.valueOf(rule.occurrencesCount));
                }
                // The end-date button is usable only in end-date mode; updateEndOption turns it
                // back on when that mode is picked.
                endDateButton.setEnabled(false);
            }
            else
            {
                occurrencesCountEditText.setText(String.valueOf(2));
                endDateRadioButton.setChecked(true);
                occurrencesCountEditText.setEnabled(false);
                endDateButton.setEnabled(true);
                try
                {
                    // If formatting fails, the button keeps the text it had in the layout.
                    endDateButton.setText(CalendarFactory.getInstance(calendarType).formatDate(rule.endDate));
                }
                catch (CalendarException ex)
                {
                }
            }
            endlessRadioButton.setOnClickListener(new RecurrenceClickListener(this, 0));
            occurrencesCountRadioButton.setOnClickListener(new RecurrenceClickListener(this, 1));
            endDateRadioButton.setOnClickListener(new RecurrenceClickListener(this, 2));

            // Passing true makes these refreshes attach the date and time listeners once; later
            // refreshes only update text.
            updateDateViews(true);
            updateTimeViews(true);
            updateDurationText();
        }
    }

    /**
     * Sets the time button texts from the millis fields in the default zone; with first set, the
     * listeners also go on the buttons and on their labels, so tapping either one acts the same.
     */
    public final void updateTimeViews(boolean first)
    {
        if (startTimeMillis > 0)
            startTimeButton.setText(String.valueOf(ContextUtils.formatTime(startTimeMillis, TimeZone.getDefault())));
        if (endTimeMillis > 0)
            endTimeButton.setText(String.valueOf(ContextUtils.formatTime(endTimeMillis, TimeZone.getDefault())));
        if (first)
        {
            RecurrenceClickListener startTimeListener = new RecurrenceClickListener(this, 5);
            startTimeButton.setOnClickListener(startTimeListener);
            startTimeLabel.setOnClickListener(startTimeListener);
            RecurrenceClickListener endTimeListener = new RecurrenceClickListener(this, 6);
            endTimeButton.setOnClickListener(endTimeListener);
            endTimeLabel.setOnClickListener(endTimeListener);
        }
    }

    /**
     * Switches the form to weekly mode. With firstTime, it loads the weekly interval from the
     * rule, sets the daily field to 1, and checks weekdays. Without it, it focuses the weekly
     * count and opens the keyboard for editing.
     */
    public final void showWeeklyRule(boolean firstTime)
    {
        dailyRadioButton.setChecked(false);
        // INVISIBLE keeps the daily group's space in the layout, while the weekday group below is
        // VISIBLE in weekly mode.
        dailyIntervalGroup.setVisibility(View.INVISIBLE);
        weeklyIntervalGroup.setVisibility(View.VISIBLE);
        daysOfWeekGroup.setVisibility(View.VISIBLE);
        if (firstTime)
        {
            dailyCountEditText.setText(String.valueOf(1));
            weeklyCountEditText.setText(String.valueOf(rule.interval));
            weeklyRadioButton.setChecked(true);
            updateDaysOfWeekCheckBoxes();
        }
        else
        {
            weeklyCountEditText.requestFocus();
            ContextUtils.showKeyboard(weeklyCountEditText);
        }
    }

    /**
     * Mirror of showWeeklyRule: the weekday group is GONE, not INVISIBLE, so it takes no space in
     * daily mode, and the weekly field gets 1 as a valid fallback.
     */
    public final void showDailyRule(boolean firstTime)
    {
        weeklyRadioButton.setChecked(false);
        dailyIntervalGroup.setVisibility(View.VISIBLE);
        weeklyIntervalGroup.setVisibility(View.INVISIBLE);
        daysOfWeekGroup.setVisibility(View.GONE);
        if (firstTime)
        {
            dailyRadioButton.setChecked(true);
            dailyCountEditText.setText(String.valueOf(rule.interval));
            weeklyCountEditText.setText(String.valueOf(1));
            // Runs in daily mode too, so the boxes are already checked if the user switches to
            // weekly later.
            updateDaysOfWeekCheckBoxes();
        }
        else
        {
            dailyCountEditText.requestFocus();
            ContextUtils.showKeyboard(dailyCountEditText);
        }
    }

    @Override
    public final void onClick(View v)
    {
        clearFocusAndHideKeyboard();
    }

    /**
     * Clears focus from all three number fields before hiding the keyboard, so no field keeps the
     * cursor after the user taps a checkbox.
     */
    public final void clearFocusAndHideKeyboard()
    {
        dailyCountEditText.clearFocus();
        weeklyCountEditText.clearFocus();
        occurrencesCountEditText.clearFocus();
        ContextUtils.hideKeyboard(getActivity());
    }

    /**
     * Formats the dates with the calendar chosen by calendarType; a CalendarException leaves the
     * button text as it was, and the listeners are still attached when first is true.
     */
    public final void updateDateViews(boolean first)
    {
        try
        {
            if (startDateMillis > 0)
                startDateButton.setText(CalendarFactory.getInstance(calendarType).formatDate(startDateMillis));
            if (endDateMillis > 0)
                endDateButton.setText(CalendarFactory.getInstance(calendarType).formatDate(endDateMillis));
        }
        catch (CalendarException ex)
        {
        }
        if (first)
        {
            RecurrenceClickListener startDateListener = new RecurrenceClickListener(this, 3);
            startDateButton.setOnClickListener(startDateListener);
            startDateLabel.setOnClickListener(startDateListener);
            endDateButton.setOnClickListener(new RecurrenceClickListener(this, 4));
        }
    }

    /**
     * Only ever checks boxes and never clears them. Saved weekdays win; with none saved, the box
     * for the start date's weekday in the default zone is checked, for example a start date on a
     * Monday checks mondayCheckBox.
     */
    public final void updateDaysOfWeekCheckBoxes()
    {
        if (rule.weekDays != null && rule.weekDays.length != 0)
        {
            for (int i = 0; i < rule.weekDays.length; i++)
            {
                // Values are compared with Calendar's weekday constants, the same ones
                // getSelectedDaysOfWeek writes, so a saved rule round-trips.
                switch (rule.weekDays[i])
                {
                    case Calendar.SATURDAY:
                        saturdayCheckBox.setChecked(true);
                        break;
                    case Calendar.SUNDAY:
                        sundayCheckBox.setChecked(true);
                        break;
                    case Calendar.MONDAY:
                        mondayCheckBox.setChecked(true);
                        break;
                    case Calendar.TUESDAY:
                        tuesdayCheckBox.setChecked(true);
                        break;
                    case Calendar.WEDNESDAY:
                        wednesdayCheckBox.setChecked(true);
                        break;
                    case Calendar.THURSDAY:
                        thursdayCheckBox.setChecked(true);
                        break;
                    case Calendar.FRIDAY:
                        fridayCheckBox.setChecked(true);
                        break;
                }
            }
            return;
        }
        Calendar startDateTemp = Calendar.getInstance(TimeZone.getDefault());
        startDateTemp.setTimeInMillis(rule.startDate);
        switch (startDateTemp.get(Calendar.DAY_OF_WEEK))
        {
            case Calendar.SATURDAY:
                saturdayCheckBox.setChecked(true);
                break;
            case Calendar.SUNDAY:
                sundayCheckBox.setChecked(true);
                break;
            case Calendar.MONDAY:
                mondayCheckBox.setChecked(true);
                break;
            case Calendar.TUESDAY:
                tuesdayCheckBox.setChecked(true);
                break;
            case Calendar.WEDNESDAY:
                wednesdayCheckBox.setChecked(true);
                break;
            case Calendar.THURSDAY:
                thursdayCheckBox.setChecked(true);
                break;
            case Calendar.FRIDAY:
                fridayCheckBox.setChecked(true);
                break;
        }
    }

    /**
     * Unchecks every end option and disables both inputs, then enables only the one that matches
     * the tag; an unknown tag leaves all three off.
     */
    public final void updateEndOption(String radioButtonTag)
    {
        endlessRadioButton.setChecked(false);
        occurrencesCountRadioButton.setChecked(false);
        occurrencesCountEditText.setEnabled(false);
        endDateRadioButton.setChecked(false);
        endDateButton.setEnabled(false);
        switch (radioButtonTag)
        {
            case "tag_endless_radio_button":
                endlessRadioButton.setChecked(true);
                break;

            case "tag_occurrences_count_radio_button":
                occurrencesCountRadioButton.setChecked(true);
                occurrencesCountEditText.setEnabled(true);
                occurrencesCountEditText.requestFocus();
                ContextUtils.showKeyboard(occurrencesCountEditText);
                break;

            case "tag_end_date_radio_button":
                endDateRadioButton.setChecked(true);
                endDateButton.setEnabled(true);
                break;
        }
    }

    @Override
    public final void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth)
    {
        // Calendar.set with year, month and day keeps the current clock time from getInstance, so
        // the stored millis carry the moment of picking; the month is zero-based, as Calendar
        // expects.
        Calendar newDate = Calendar.getInstance(TimeZone.getDefault());
        newDate.set(year, monthOfYear, dayOfMonth);
        // The dialog tag is the callbackTag given to showDatePicker; any other tag changes nothing
        // but still refreshes the views.
        if ("tag_start_date_picker_dialog".equals(dialog.getTag()))
        {
            startDateMillis = newDate.getTimeInMillis();
        }
        else if ("tag_end_date_picker_dialog".equals(dialog.getTag()))
        {
            endDateMillis = newDate.getTimeInMillis();
        }

        updateDateViews(false);
    }

    @Override
    public final void onTimeSet(TimePickerDialog dialog, int hour, int minute)
    {
        // Takes the date of the current start time (today's when none is set) with the picked
        // hour and minute, so start and end stay on the same date.
        Calendar temp = Calendar.getInstance();
        if (startTimeMillis > 0)
            temp.setTimeInMillis(startTimeMillis);
        temp.set(Calendar.HOUR_OF_DAY, hour);
        temp.set(Calendar.MINUTE, minute);
        temp.set(Calendar.SECOND, 0);
        temp.set(Calendar.MILLISECOND, 0);

        if ("tag_start_time_picker_dialog".equals(dialog.getTag()))
        {
            // When the start moves later, the end is pushed forward by the old span if its time of
            // day would grow. Example: start 09:00, end 10:00, pick 09:30, and 10:30 is later than
            // 10:00, so the end becomes 10:30.
            long difference = endTimeMillis - startTimeMillis;

            if (temp.getTimeInMillis() > startTimeMillis)
            {
                if (difference > 0 && isLaterTimeOfDay(temp.getTimeInMillis() + difference, endTimeMillis))
                    endTimeMillis = temp.getTimeInMillis() + difference;
            }
            else
            {
                // When the start moves earlier, the end is pulled back by the old span only if the
                // result is not later in the day and is before the current end. Example: start
                // 09:00, end 10:00, pick 08:00, and the end becomes 09:00.
                if (!isLaterTimeOfDay(temp.getTimeInMillis() + difference, endTimeMillis) && difference > 0 && temp.getTimeInMillis() + difference < endTimeMillis)
                    endTimeMillis = temp.getTimeInMillis() + difference;
            }

            startTimeMillis = temp.getTimeInMillis();
        }
        else if ("tag_end_time_picker_dialog".equals(dialog.getTag()))
        {
            // The end time takes the start's date, so an end picked earlier in the day than the
            // start fails the save check and shows 00:00 as the duration.
            endTimeMillis = temp.getTimeInMillis();
        }

        updateTimeViews(false);
        updateDurationText();
    }

    /**
     * Compares only hour and minute in the default zone and ignores the date, so 23:30 on one day
     * is later than 00:15 on the next; equal times return false.
     */
    public static boolean isLaterTimeOfDay(long time1, long time2)
    {
        Calendar date1 = Calendar.getInstance();
        date1.setTimeInMillis(time1);
        Calendar date2 = Calendar.getInstance();
        date2.setTimeInMillis(time2);

        int hour1 = date1.get(Calendar.HOUR_OF_DAY);
        int minute1 = date1.get(Calendar.MINUTE);

        int hour2 = date2.get(Calendar.HOUR_OF_DAY);
        int minute2 = date2.get(Calendar.MINUTE);

        return (hour1 > hour2 || hour1 == hour2 && minute1 > minute2);
    }

    public final void updateDurationText()
    {
        // A negative span shows 00:00 instead of a negative value.
        if (endTimeMillis < startTimeMillis)
            durationTextView.setText(String.format(Locale.getDefault(), "%02d:%02d", 0, 0));
        else
        {
            // Integer division drops leftover seconds; for example, 09:00 to 10:30 is 5,400,000
            // ms, which is 90 minutes and formats as "01:30".
            long duration = (endTimeMillis - startTimeMillis) / 60000; // in minutes
            int hour = (int) (duration / 60);
            int min = (int) ((duration) % 60);

            durationTextView.setText(String.format(Locale.getDefault(), "%02d:%02d", hour, min));
        }
    }

    /**
     * Collects Calendar weekday constants from Saturday through Friday in that order; returns
     * null, not an empty array, when no box is checked, which the save check treats the same as
     * empty.
     */
    public final int[] getSelectedDaysOfWeek()
    {
        ArrayList<Integer> arrayList = new ArrayList<>();
        if (saturdayCheckBox.isChecked())
            arrayList.add(Calendar.SATURDAY);
        if (sundayCheckBox.isChecked())
            arrayList.add(Calendar.SUNDAY);
        if (mondayCheckBox.isChecked())
            arrayList.add(Calendar.MONDAY);
        if (tuesdayCheckBox.isChecked())
            arrayList.add(Calendar.TUESDAY);
        if (wednesdayCheckBox.isChecked())
            arrayList.add(Calendar.WEDNESDAY);
        if (thursdayCheckBox.isChecked())
            arrayList.add(Calendar.THURSDAY);
        if (fridayCheckBox.isChecked())
            arrayList.add(Calendar.FRIDAY);

        if (arrayList.isEmpty())
            return null;

        int[] days = new int[arrayList.size()];
        for (int i = 0; i < days.length; i++)
            days[i] = arrayList.get(i);
        return days;
    }

    /**
     * Opens a date picker on the given date, or on today when millis is 0 or less, using Jalali
     * symbols when calendarType is JALALI; the tag passed to show comes back through
     * dialog.getTag() in onDateSet.
     */
    public final void showDatePicker(String callbackTag, long millis)
    {
        if (getActivity() == null)
            return;

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        if (millis > 0)
            calendar.setTimeInMillis(millis);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, year, month, day,
                calendarType == CalendarType.JALALI ? new JalaliCalendarSymbols() : new DefaultCalendarSymbols());
        datePickerDialog.show(getActivity().getSupportFragmentManager(), callbackTag);
        datePickerDialog.positiveButtonText = getString(R.string.dialog_date_picker__button_positive);
        datePickerDialog.negativeButtonText = getString(R.string.dialog_date_picker__button_negative);
    }

    /**
     * Only -1 makes the picker start at the current time; any other value, 0 included, is read as
     * a timestamp, and its hour and minute in the default zone seed the dialog.
     */
    public final void showTimePicker(String callbackTag, long millis)
    {
        if (getActivity() == null)
            return;

        Calendar time = Calendar.getInstance();

        if (millis != -1)
            time.setTimeInMillis(millis);

        int hour = time.get(Calendar.HOUR_OF_DAY);
        int minute = time.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(this, hour, minute, new TimePickerStyle());
        timePickerDialog.okButtonText = getResources().getString(R.string.datetimepicker_dialog_ok_title);
        timePickerDialog.cancelButtonText = getResources().getString(R.string.cancel);
        timePickerDialog.show(getActivity().getSupportFragmentManager(), callbackTag);
    }
}
