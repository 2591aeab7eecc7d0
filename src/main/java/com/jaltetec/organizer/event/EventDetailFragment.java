/*
 * Shows the details of one calendar event and lets the user edit it. The event comes from the
 * arguments bundle under "event" and is read in onCreateView. onViewCreated tints the edit button
 * and, unless "should_wait_for_init" is true, calls refreshContent. While the fragment is not
 * initialized, refreshContent starts an asynchronous load through event.startAsync with
 * eventCallback; once it is initialized, refreshContent redraws through updateViews. updateViews
 * fills every view, marks the fragment initialized and invalidates the options menu, and
 * onCreateOptionsMenu adds items only after that point. Editing goes to EventActivity with request
 * code 10, and an OK result reloads the event and sets isEdited, which shouldInterceptBack
 * reports.
 */
package com.jaltetec.organizer.event;

import app.listeners.HostActivityRef;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.d0_2;

import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.DetailFragment;
import com.jaltetec.organizer.MainActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.organizer.ui.CallbackAdapter;

import app.event.attendee.CalendarEvent;
import events.EventDetailClickListener;
import app.event.attendee.Reminder;

import java.util.Calendar;

import dates.CalendarType;
import dates.CalendarException;
import dates.CalendarFactory;

import util.ContextUtils;

/**
 * {@link Fragment} that shows the details of an {@link CalendarEvent}
 */
public class EventDetailFragment extends DetailFragment {

    /**
     * The event being shown, assigned only from the arguments in onCreateView; it must be non-null
     * by onViewCreated, which reads its color.
     */
    public CalendarEvent event;
    /**
     * Set true only at the end of updateViews; it makes refreshContent redraw instead of load, and
     * lets onCreateOptionsMenu add menu items.
     */
    public boolean isInitialized;
    /**
     * Set once an edit returns RESULT_OK and never cleared here; shouldInterceptBack returns it.
     */
    public boolean isEdited;
    /**
     * Set true in onViewCreated and false at the end of updateViews, so an initialized fragment
     * redraws at most once per view creation.
     */
    public boolean isWaitingForInit;

    /**
     * Obtained again in each onCreateView; it supplies the layout resource to inflate and builds
     * the menu.
     */
    public d0_2 actionBarDelegate;

    public TextView textViewTitle;
    public TextView textViewCalendar;
    public TextView textViewDate;
    public TextView textViewLocation;
    public TextView textViewReminder;
    public TextView textViewDescription;
    public TextView textViewDelete;
    /**
     * Text shown instead of an empty or null event title, loaded in onViewCreated.
     */
    public String emptyTitle;
    public FloatingActionButton fabEdit;
    public View deleteContainer;
    public View divider;

    /**
     * Callback handed to both startAsync and loadAsync for the event's asynchronous work.
     */
    public final CallbackAdapter eventCallback = new CallbackAdapter(2, this);

    /**
     * Use this factory method to create a new instance of this fragment with the provided parameters
     *
     * @param event The {@link CalendarEvent} to be shown.
     * @return A new instance of {@link EventDetailFragment}.
     */
    public static EventDetailFragment newInstance(CalendarEvent event, boolean shouldWaitForInit) {
        final EventDetailFragment fragment = new EventDetailFragment();
        final Bundle args = new Bundle();
        args.putSerializable("event", event);
        // When this flag is true, onViewCreated skips refreshContent and leaves the first load to
        // a later call.
        args.putBoolean("should_wait_for_init", shouldWaitForInit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance keeps event and the flags when the activity is recreated, and only
        // the views are rebuilt.
        this.setRetainInstance(true);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.actionBarDelegate = d0_2.i(this);
        final View rootView = inflater.inflate(this.actionBarDelegate.j(false), container, false);

        final Bundle arguments = getArguments();
        if (arguments != null) {
            // The event is re-read on every view creation; if there are no arguments, the previous
            // value stays.
            this.event = (CalendarEvent) arguments.getSerializable("event");
        }

        this.textViewTitle = rootView.findViewById(R.id.fragment_event_detail__text_view_title);
        this.textViewDate = rootView.findViewById(R.id.fragment_event_detail__text_view_date_detail);
        this.textViewLocation = rootView.findViewById(R.id.fragment_event_detail__text_view_location_detail);
        this.fabEdit = rootView.findViewById(R.id.edit);
        this.textViewCalendar = rootView.findViewById(R.id.fragment_event_detail__image_view_calendar);
        this.textViewReminder = rootView.findViewById(R.id.fragment_event_detail__text_view_reminder_detail);
        this.textViewDescription = rootView.findViewById(R.id.fragment_event_detail__text_view_description);
        this.divider = rootView.findViewById(R.id.divider);
        this.textViewDelete = rootView.findViewById(R.id.delete);
        this.deleteContainer = rootView.findViewById(R.id.delete_container);

        this.actionBarDelegate.s(rootView, null, false);

        return rootView;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arms the single redraw that refreshContent performs once the event is initialized.
        this.isWaitingForInit = true;
        this.emptyTitle = this.requireActivity().getResources().getString(R.string.empty_title);
        this.actionBarDelegate.w(getString(R.string.fragment_event_detail__title));
        // OR-ing with 0xFF000000 forces full opacity, e.g. a stored color of 0x00336699 becomes
        // 0xFF336699.
        final int eventColor = this.event.color | 0xFF000000;
        if (this.fabEdit != null)
            this.fabEdit.setBackgroundTintList(ColorStateList.valueOf(eventColor));

        final Bundle arguments = getArguments();
        // Missing arguments also skip the refresh, in the same way as a true wait flag.
        if (arguments != null && !arguments.getBoolean("should_wait_for_init")) {
            this.refreshContent();
        }
    }

    @Override
    public final void refreshContent() {
        if (getActivity() == null) {
            return;
        }
        // The first call passes request code 0 with the event's id, start and end; later calls
        // only redraw, and only while isWaitingForInit is true.
        if (!this.isInitialized) {
            if (getActivity() != null)
                this.event.startAsync(0, getActivity().getApplication(), this.eventCallback, this.event.id, this.event.startTime, this.event.endTime);
        } else {
            if (this.isWaitingForInit)
                this.updateViews();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            this.requireActivity().onBackPressed();
        } else if (id == R.id.action_edit) {
            startEditActivity();
        } else {
            // Returning false leaves other menu items to other handlers.
            return false;
        }

        return true;
    }

    public final void startEditActivity() {
        if (this.getActivity() == null) {
            return;
        }

        final Intent intent = new Intent(this.getActivity(), EventActivity.class);
        // Request code 10 is the one onActivityResult matches to reload the event after an edit.
        intent.putExtra("mode", 0);
        intent.putExtra("event", this.event);
        startActivityForResult(intent, 10);
    }

    @Override
    public final void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
        // The menu is cleared first so that no items appear until the event is initialized;
        // updateViews invalidates the menu so that it is rebuilt with the event's editability.
        menu.clear();

        if (this.isInitialized) {
            this.actionBarDelegate.o(menu, inflater, this.event.isEditable);
        }
    }

    /**
     * Opens the specified uri in a matching app, if there is one
     */
    public final void openUri(final Uri uri) {
        if (this.getActivity() == null) {
            return;
        }

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);

        // Without a matching activity, startActivity would throw ActivityNotFoundException, so the
        // intent is dropped instead.
        if (intent.resolveActivity(this.getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Copies the event into the views, then invalidates the menu and sets the flags; with a null
     * event, only the menu and flags change.
     */
    public final void updateViews() {
        if (getActivity() == null) {
            return;
        }
        if (this.event != null) {
            if (this.textViewTitle != null) {
                this.textViewTitle.setText(TextUtils.isEmpty(this.event.title) ? this.emptyTitle : this.event.title);
            }
            this.textViewCalendar.setText(this.event.calendarName);

            // An all-day event fits in one day when it lasts at most a day; any other event when it
            // starts and ends on the same weekday and lasts at most 24 hours
            final boolean isSingleDay;
            if (this.event.allDay) {
                // 86,400,000 ms is one day, so an all-day event ending exactly one day after its
                // start still counts as a single day.
                isSingleDay = this.event.endTime - this.event.startTime <= 86400000L;
            } else {
                final Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTimeInMillis(this.event.startTime);
                final Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTimeInMillis(this.event.endTime);
                // For example, 22:00 on a Monday to 01:00 on a Tuesday lasts 3 hours but is on two
                // weekdays, so it is shown as a multi-day event.
                isSingleDay = startCalendar.get(Calendar.DAY_OF_WEEK) == endCalendar.get(Calendar.DAY_OF_WEEK)
                        && (this.event.endTime - this.event.startTime) / 3600000L <= 24L;
            }

            final StringBuilder dateString = new StringBuilder();

            if (!isSingleDay) {
                // On CalendarException the date text keeps whatever was appended before the
                // failure, which may be nothing.
                try {
                    // The first line holds the start date, plus the start time for timed events,
                    // and the second line holds the end in the same form.
                    dateString.append(CalendarFactory.getInstance(CalendarType.JALALI).formatDate(this.event.startTime, this.event.getTimeZone()));
                    if (!this.event.allDay) {
                        dateString.append(" - ");

                        dateString.append(ContextUtils.formatTimeZone(this.event.startTime, this.event.getTimeZone()));
                    }
                    dateString.append("\n");

                    long end = this.event.endTime;
                    if (this.event.allDay) {
                        // All-day events are shown one day before endTime, e.g. an end at midnight
                        // starting day 3 prints as day 2.
                        end -= 86400000L;
                    }
                    dateString.append(CalendarFactory.getInstance(CalendarType.JALALI).formatDay(end));

                    if (!this.event.allDay) {
                        dateString.append(" - ");

                        dateString.append(ContextUtils.formatTimeZone(this.event.endTime, this.event.getTimeZone()));
                    }
                } catch (final CalendarException ignored) {
                }
            } else {
                try {
                    // Single-day events show the date, and timed ones add a second line "start -
                    // end".
                    dateString.append(CalendarFactory.getInstance(CalendarType.JALALI).formatDate(this.event.startTime, this.event.getTimeZone()));
                    if (!this.event.allDay) {
                        dateString.append("\n");

                        dateString.append(CalendarFactory.getInstance(CalendarType.JALALI).formatTime(getContext(), this.event.startTime));

                        dateString.append(" - ");

                        dateString.append(CalendarFactory.getInstance(CalendarType.JALALI).formatTime(getContext(), this.event.endTime));
                    }
                } catch (final CalendarException ignored) {
                }
            }
            this.textViewDate.setText(dateString.toString());
            if (this.getActivity() != null) {
                // A null or empty reminder list clears the field, so no stale text is left from an
                // earlier event.
                if (this.event.reminders != null && !this.event.reminders.isEmpty()) {
                    // Seeding the builder with the first reminder puts newlines only between
                    // entries, e.g. three reminders give two newlines.
                    final StringBuilder reminderString = new StringBuilder(((Reminder) this.event.reminders.get(0)).getReminderText(this.getActivity()));
                    for (int i = 1; i < this.event.reminders.size(); i++) {
                        reminderString.append("\n").append(((Reminder) this.event.reminders.get(i)).getReminderText(this.getActivity()));
                    }
                    this.textViewReminder.setText(reminderString.toString());
                } else {
                    this.textViewReminder.setText("");
                }
            }

            this.textViewDescription.setText(this.event.description);
            this.textViewLocation.setText(this.event.locationTitle);
            // The location, the delete row and the edit button each get an
            // EventDetailClickListener, told apart by the values 0, 2 and 1.
            this.textViewLocation.setOnClickListener(new EventDetailClickListener(this, 0));

            // The delete row, its divider and its container are shown only for editable events.
            if (this.event.isEditable) {
                this.textViewDelete.setVisibility(View.VISIBLE);
                this.divider.setVisibility(View.VISIBLE);
                this.deleteContainer.setVisibility(View.VISIBLE);
            } else {
                this.textViewDelete.setVisibility(View.GONE);
                this.divider.setVisibility(View.GONE);
                this.deleteContainer.setVisibility(View.GONE);
            }
            this.textViewDelete.setOnClickListener(new EventDetailClickListener(this, 2));
            if (this.fabEdit != null) {
                if (this.event.isEditable)
                    this.fabEdit.show();
                else
                    this.fabEdit.hide();
                // The button is tinted again because a reloaded event may carry a new color.
                this.fabEdit.setBackgroundTintList(ColorStateList.valueOf(this.event.color | 0xFF000000));
                this.fabEdit.setOnClickListener(new EventDetailClickListener(this, 1));
            }
        }

        // Rebuilding the menu lets onCreateOptionsMenu add the edit items once isInitialized is
        // true.
        this.getActivity().invalidateOptionsMenu();

        // From now on, refreshContent no longer starts loads for this instance.
        this.isInitialized = true;
        this.isWaitingForInit = false;
    }

    @Override
    public final boolean shouldInterceptBack() {
        return this.isEdited;
    }

    @Override
    public final void onPermissionsDenied(int requestCode) {
        // Only a denial of request 0 leaves the screen, by popping the back stack.
        if (getActivity() != null && requestCode == 0) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public final void onPermissionsGranted(int requestCode, String[] grantedPermissions) {
        if (getActivity() != null && requestCode == 1) {
            // Only a grant for request 1 reloads the event, using the same callback with request
            // code 1.
            this.event.loadAsync(1, getActivity().getApplication(), eventCallback);
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A confirmed edit reloads the event, marks the fragment edited and passes the event to
        // MainActivity when that is the host.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            if (this.getActivity() != null)
                this.event.startAsync(0, getActivity().getApplication(), this.eventCallback, this.event.id, this.event.startTime, this.event.endTime);
            if (this.getActivity() != null) {
                this.isEdited = true;
                if (this.getActivity() instanceof MainActivity) {
                    ((MainActivity) this.getActivity()).updateShowingEvent(this.event);
                }
                if (this.actionBarDelegate.x()) {
                    ((MainActivity) (HostActivityRef) this.getActivity()).updateShowingEvent(this.event);
                }
            }
        }
    }
}
