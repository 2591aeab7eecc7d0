/*
 * Shows a form for creating a new calendar event or editing an existing one, chosen by the "mode"
 * argument (0 edits, anything else creates). The retained fragment holds a single CalendarEvent in
 * the event field: onCreateView builds it or reads it from the arguments, the picker callbacks
 * change its start and end times, and createNewEvent copies the text fields into it before saving.
 * Both calendar reads and writes go through requestPermissions. Request code 1 (read, edit mode
 * only) loads the event, and code 0 (write, from the done menu item) saves it. Dates are shown
 * with a Jalali converter and times with ContextUtils.
 */
package com.jaltetec.organizer.event;

import androidx.appcompat.app.ActionBar;

import android.Manifest;
import android.app.Application;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.ui.PermissionFragment;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.calendar.CalendarCallbackTask;
import com.jaltetec.organizer.calendar.CalendarInfo;
import com.jaltetec.organizer.calendar.CalendarPickerDialogFragment;
import com.jaltetec.organizer.calendar.LoadCalendarTask;
import com.jaltetec.organizer.calendar.UpdateEventTask;

import app.organizer.ui.CallbackAdapter;

import app.event.attendee.CalendarEvent;
import app.event.attendee.CheckedChangeListener;
import app.event.attendee.ClickListener;
import app.event.attendee.OutputInsertTask;
import app.event.attendee.Reminder;
import app.event.attendee.ReminderMethod;

import app.galrador.Logger2;

import datepicker.DatePickerCallback;
import datepicker.DatePickerDialog;

import timepicker.TimePickerCallback;
import timepicker.TimePickerDialog;

import dates.CalendarConverter;
import dates.CalendarException;
import dates.CalendarFactory;
import dates.CalendarType;

import constants.AppConstants;

import util.ContextUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class AddOrEditEventFragment extends PermissionFragment implements DatePickerCallback, TimePickerCallback
{
    /**
     * Formats the date views in the Jalali calendar. The onTimeSet and onDateSet methods declare a
     * local java.util.Calendar with the same name, which hides this field inside them.
     */
    public final CalendarConverter calendar = (CalendarConverter) CalendarFactory.create (CalendarType.JALALI);
    public CalendarEvent event;
    public Button calendarButton;
    public boolean editMode;
    public EditText titleField;
    public EditText locationField;
    public EditText descriptionField;
    public ImageView titleImage;
    public SwitchCompat allDaySwitch;
    public TextView endTimeView;
    public TextView endDateView;
    public TextView startTimeView;
    public TextView startDateView;
    public String[] reminderOptions;
    public Button reminderButton;
    /**
     * -1 means no reminder was chosen. Any other value is an index into
     * AppConstants.REMINDER_MINUTES, read in createNewEvent.
     */
    public int reminderIndex = -1;
    public TimePickerDialog startTimePicker;
    public TimePickerDialog endTimePicker;
    public DatePickerDialog startDatePicker;
    public DatePickerDialog endDatePicker;
    public CalendarInfo calendarInfo;
    /**
     * One callback object, tied to this fragment, is passed to the load, update and insert tasks
     * alike.
     */
    public final CallbackAdapter taskCallback = new CallbackAdapter(1, this);
    public View rootView;
    public Toolbar toolbar;

    @Override
    public final void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is not called, so the done item
        // would not appear.
        setHasOptionsMenu(true);
        // The instance survives configuration changes, so rootView and the view fields keep their
        // values. That is why onCreateView checks them for null before building anything.
        setRetainInstance(true);
    }

    @Override
    public final void onCreateOptionsMenu (Menu menu, MenuInflater inflater)
    {
        inflater.inflate (R.menu.menu_add_edit_event, menu);
    }

    @Override
    public final boolean onOptionsItemSelected (MenuItem item)
    {
        int id = item.getItemId();

        // Saving waits for the write permission. onPermissionsGranted runs createNewEvent when
        // code 0 is granted.
        if (id == R.id.action_done)
        {
            // request code 0: write permission, needed to save the event
            this.requestPermissions (0, new String[]{
                    Manifest.permission.WRITE_CALENDAR
            });

            return true;
        }
        else if (id == android.R.id.home)
        {
            // The home button, drawn with the exit icon, behaves exactly like the back button.
            requireActivity().onBackPressed();
            return true;
        }
        // Returning false lets the activity or other fragments handle any other item.
        return false;
    }

    @Override
    public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (rootView == null)
            rootView = inflater.inflate (R.layout.event_add_edit, container, false);

        // Lookups, defaults and listeners are set up only once per fragment instance, not when the
        // inflated view is reused.
        if (titleField == null)
        {
            titleField = (EditText) rootView.findViewById (R.id.title_field);
            locationField = (EditText) rootView.findViewById (R.id.location_new);
            allDaySwitch = (SwitchCompat) rootView.findViewById (R.id.all_day);
            startDateView = (TextView) rootView.findViewById (R.id.start_date);
            startTimeView = (TextView) rootView.findViewById (R.id.start_time);
            endDateView = (TextView) rootView.findViewById (R.id.end_date);
            endTimeView = (TextView) rootView.findViewById (R.id.end_time);
            calendarButton = (Button) rootView.findViewById (R.id.calendar);

            toolbar = (Toolbar) rootView.findViewById (R.id.toolbar);
            ((AppCompatActivity) requireActivity()).setSupportActionBar (toolbar);

            // getSupportActionBar can return null, so the up and exit setup is guarded.
            ActionBar ab = ((AppCompatActivity) requireActivity()).getSupportActionBar();
            if (ab != null)
            {
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setHomeAsUpIndicator(R.drawable.ic_exit);
            }

            reminderOptions = getResources()
                    .getStringArray (R.array.reminder_list_content);

            titleImage = (ImageView) rootView.findViewById (R.id.title_image);

            ((AppCompatActivity) requireActivity())
                    .setSupportActionBar (toolbar);

            descriptionField = (EditText) rootView.findViewById (R.id.description);

            // mode 0: edit an existing event
            if (getArguments() != null && getArguments().getInt ("mode") == 0)
            {
                // editMode later hides the calendar chooser and sends the save to UpdateEventTask
                // instead of an insert.
                editMode = true;
                // The event may be null if the arguments carry none. Only the toolbar title is
                // guarded against that here.
                event = (CalendarEvent) getArguments().getSerializable ("event");
                if (event != null)
                    toolbar.setTitle (event.title);
                // request code 1: read permission, needed to load the event
                this.requestPermissions (1, new String[]{
                        Manifest.permission.READ_CALENDAR
                });
            }
            else
            {
                editMode = false;
                // With no activity the event stays null. populateViews then returns early because
                // it checks for the same condition.
                if (getActivity() != null)
                {
                    event = new CalendarEvent();

                    event.title = "";
                    event.locationTitle = "";
                    event.allDay = false;

                    // -1 is the "no date given" marker. It is used both when the key is absent and
                    // when there are no arguments at all.
                    long date = getArguments() != null ? getArguments().getLong ("date", -1) : -1;
                    if (date != -1)
                    {
                        event.startTime = date;
                        // 30 * 60 * 1000 = 1,800,000 ms, so an event starting at 09:00 ends at
                        // 09:30.
                        event.endTime = date + 30 * 60 * 1000;
                    }
                    else
                    {
                        event.startTime = Calendar.getInstance().getTimeInMillis();
                        // The clock is read again here, so the end can sit a few milliseconds more
                        // than 30 minutes after the start.
                        event.endTime = Calendar.getInstance().getTimeInMillis() + 30 * 60 * 1000;
                    }

                    CalendarInfo calendarPicker = new CalendarInfo();
                    Application application = getActivity().getApplication();
                    CalendarCallbackTask callbackTask = new CalendarCallbackTask (1, this, calendarPicker);

                    // default calendar id stored in the persistent client preferences
                    long defaultCalendarId = application != null
                            ? (TextUtils.isEmpty ("client_persist_config")
                            ? PreferenceManager.getDefaultSharedPreferences (application)
                            : application.getSharedPreferences ("client_persist_config", 0))
                            .getLong ("default_calendar_id", -1) : -1;

                    // Starts a background task with the CalendarInfo holder, the application and
                    // the stored default calendar id (-1 when none is stored). The TextUtils check
                    // above is made on a non-empty literal, so the named preferences file, opened
                    // in private mode, is always the one read. Results return through
                    // callbackTask, which holds this fragment and the same holder.
                    new LoadCalendarTask(calendarPicker, (BaseApplication) application, callbackTask, 6,
                            application, defaultCalendarId, callbackTask, 6).start();
                }

                // Only the new-event branch fills the form here. The edit branch does not call
                // populateViews at this point.
                populateViews();
            }

            allDaySwitch.setVisibility (View.INVISIBLE);
            allDaySwitch.setVisibility (View.VISIBLE);

            ((GradientDrawable) titleImage.getDrawable()).setColor (event.color);

            // The second argument tells the shared listener class which view was tapped: 0 start
            // date, 1 start time, 2 end date, 3 end time, 4 calendar button, 5 reminder button.
            startDateView.setOnClickListener (new ClickListener(this, 0));
            startTimeView.setOnClickListener (new ClickListener(this, 1));
            endDateView.setOnClickListener (new ClickListener(this, 2));
            endTimeView.setOnClickListener (new ClickListener(this, 3));
            allDaySwitch.setOnCheckedChangeListener (new CheckedChangeListener(0, this));
            // This is set after the listener is attached. If event.allDay is true, the state
            // change reaches the listener just as a user toggle would.
            allDaySwitch.setChecked (event.allDay);

            if (editMode)
            {
                // An existing event keeps its calendar, so the calendar chooser and its icon are
                // removed from the layout.
                rootView.findViewById (R.id.calendar_image).setVisibility (View.GONE);
                calendarButton.setVisibility (View.GONE);
            }
            else
            {
                calendarButton.setOnClickListener (new ClickListener(this, 4));
            }
            // This is looked up outside the mode branch, so both modes get the reminder chooser.
            reminderButton = (Button) rootView.findViewById (R.id.reminder);
            reminderButton.setOnClickListener (new ClickListener(this, 5));
        }

        return rootView;
    }

    public final void populateViews ()
    {
        if (getActivity() == null) return;

        // With no event to show, the screen is closed by popping this fragment's back stack entry.
        if (event == null)
        {
            getActivity().getSupportFragmentManager().popBackStack();
        }
        else
        {
            // For all-day events, one millisecond is subtracted so the end shows the day before
            // midnight. For example, an end ending in ...000 becomes ...999 and is shown a day
            // earlier at 23:59. The result ends in 9, so repeated calls do not subtract again.
            if (event.allDay && event.endTime % 10 == 0)
                event.endTime--;

            ((GradientDrawable) titleImage.getDrawable()).setColor (event.color);

            titleField.setText (event.title);

            if (editMode)
            {
                toolbar.setTitle (event.title);
                titleField.requestFocus();
                // The event colour is applied to the toolbar only in the light theme. In night
                // mode the toolbar keeps its default colour.
                if ((getActivity().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO)
                {
                    toolbar.setBackgroundColor (event.color);
                }
            }
            else
                toolbar.setTitle (R.string.title_new);

            locationField.setText (event.locationTitle);

            allDaySwitch.setChecked (event.allDay);

            // If formatting fails, the date views keep their previous text. The time views below
            // are still filled.
            try
            {
                startDateView.setText (calendar.formatDate (event.startTime, event.getTimeZone()));
                endDateView.setText (calendar.formatDate (event.endTime, event.getTimeZone()));
            }
            catch (CalendarException ignored)
            {

            }

            startTimeView.setText (ContextUtils.formatTime (event.startTime, event.getTimeZone()));
            endTimeView.setText (ContextUtils.formatTime (event.endTime, event.getTimeZone()));

            descriptionField.setText (event.description);
        }
    }

    private void createNewEvent()
    {
        event.title = titleField.getText().toString();
        event.locationTitle = locationField.getText().toString();
        event.allDay = allDaySwitch.isChecked();
        // A reminder is only written when one was chosen. It replaces the whole reminders list
        // with one ALERT entry. When the index is -1, the event keeps the reminders it already
        // had.
        if (reminderIndex != -1)
        {
            Reminder reminder = new Reminder();
            reminder.minutesBefore = (Integer) AppConstants.REMINDER_MINUTES.get(reminderIndex);
            reminder.method = ReminderMethod.ALERT;

            ArrayList<Reminder> reminders = new ArrayList<>();
            reminders.add(reminder);
            event.reminders = reminders;
        }
        event.description = descriptionField.getText().toString();

        // Edit mode updates the existing event in place. New mode inserts it. Both report back
        // through taskCallback.
        if (editMode)
        {
            if (getActivity() != null)
            {
                Application application = getActivity().getApplication();
                new UpdateEventTask (event, (BaseApplication) application, taskCallback, application, taskCallback).start();
            }
        }
        else
        {
            if (getActivity() != null)
            {
                // Any exception thrown while building or starting the insert task is swallowed, so
                // the save fails without any message.
                try
                {
                    Application application = getActivity().getApplication();
                    new OutputInsertTask (event, (BaseApplication) application, taskCallback, application, taskCallback, 0).start();
                }
                catch (Exception ignored)
                {
                }
            }
        }
    }

    @Override
    public final void onTimeSet (TimePickerDialog dialog, int hour, int minute)
    {
        try
        {
            // Each dialog is told apart by reference against the stored picker fields, so those
            // fields must hold the dialog instances that were shown.
            if (dialog == startTimePicker)
            {
                long milliSeconds = event.startTime;
                Calendar calendar = Calendar.getInstance (event.getTimeZone());
                calendar.setTimeInMillis (milliSeconds);
                // Only the hour and minute change. The seconds and milliseconds of the old start
                // are kept.
                calendar.set (Calendar.HOUR_OF_DAY, hour);
                calendar.set (Calendar.MINUTE, minute);
                milliSeconds = calendar.getTimeInMillis();
                // The end moves by the same amount as the start, which keeps the duration. For
                // example, 09:00–10:00 with a new start of 11:30 shifts by 2.5 h and becomes
                // 11:30–12:30.
                event.endTime = event.endTime + milliSeconds - event.startTime;
                event.startTime = milliSeconds;
                updateDateTimeViews();
            }
            else if (dialog == endTimePicker)
            {
                long milliSeconds = event.endTime;
                Calendar calendar = Calendar.getInstance (event.getTimeZone());
                calendar.setTimeInMillis (milliSeconds);
                calendar.set (Calendar.HOUR_OF_DAY, hour);
                calendar.set (Calendar.MINUTE, minute);
                milliSeconds = calendar.getTimeInMillis();
                event.endTime = milliSeconds;

                // an end before the start swaps the two
                if (event.endTime <= event.startTime)
                {
                    event.endTime = event.startTime;
                    event.startTime = milliSeconds;
                }

                updateDateTimeViews();
            }
        }
        catch (CalendarException e)
        {
            // The event times are already changed when the view update throws, so only the display
            // is left stale.
            Logger2.getInstance().logError ("AddOrEditEventFragment", e);
        }
    }

    @Override
    public final void onDateSet (DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth)
    {
        try
        {
            if (dialog == startDatePicker)
            {
                long milliSeconds = event.startTime;
                Calendar calendar = Calendar.getInstance (event.getTimeZone());
                calendar.setTimeInMillis (milliSeconds);
                // The picker values go straight into java.util.Calendar fields, with the month
                // counted from 0. The time of day from the old start is kept.
                calendar.set (year, monthOfYear, dayOfMonth);
                milliSeconds = calendar.getTimeInMillis();
                // As in onTimeSet, the end is shifted by the same amount to keep the event's
                // length.
                event.endTime = event.endTime + milliSeconds - event.startTime;
                event.startTime = milliSeconds;
                updateDateTimeViews();
            }
            else if (dialog == endDatePicker)
            {
                long milliSeconds = event.endTime;
                Calendar calendar = Calendar.getInstance (event.getTimeZone());
                calendar.setTimeInMillis (milliSeconds);
                calendar.set (year, monthOfYear, dayOfMonth);
                milliSeconds = calendar.getTimeInMillis();
                event.endTime = milliSeconds;

                // an end before the start swaps the two
                if (event.endTime <= event.startTime)
                {
                    event.endTime = event.startTime;
                    event.startTime = milliSeconds;
                }

                updateDateTimeViews();
            }
        }
        catch (CalendarException e)
        {
            Logger2.getInstance().logError ("AddOrEditEventFragment", e);
        }
    }

    @Override
    public final void onPermissionsDenied (int requestCode)
    {
        if (getActivity() == null) return;
        // Only a denied read (code 1) closes the screen, because the event cannot be loaded. A
        // denied write (code 0) leaves the form open so the user can try again.
        if (requestCode == 1)
            getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public final void onPermissionsGranted (int i, String[] strings)
    {
        if (getActivity() == null) return;
        if (i == 0)
        {
            createNewEvent();
        }
        else if (i == 1)
        {
            // Starts an asynchronous load with operation code 3, using the event's id and its
            // current start and end. The results are delivered to taskCallback.
            event.startAsync (3, getActivity().getApplication(), taskCallback, event.id, event.startTime, event.endTime);
        }
    }

    /**
     * The time views are set before the date views. If formatDate throws, the times are already
     * updated but the dates are not, and the exception goes back to the caller.
     */
    public final void updateDateTimeViews() throws CalendarException
    {
        endTimeView.setText (ContextUtils.formatTime (event.endTime, event.getTimeZone()));
        startTimeView.setText (ContextUtils.formatTime (event.startTime, event.getTimeZone()));
        startDateView.setText (calendar.formatDate (event.startTime, event.getTimeZone()));
        endDateView.setText (calendar.formatDate (event.endTime, event.getTimeZone()));
    }
}
