/*
 * Shows one meeting (a Jalreto) in a two-page ViewPager: a detail page bound through
 * AttendeeManager, an agenda page bound through EventDetailState, and a response panel that offers
 * either a delete button or accept, decline and tentative buttons. onCreateView reads the launch
 * options that newInstance put in the arguments, inflates both pages and wires their views into
 * those two helpers. onViewCreated then sets up the tabs and, unless told to wait, calls
 * refreshContent. The first call of refreshContent fetches the configuration, and later calls
 * rebind through loadAccessResults and bindEventDetails. The options menu is filled only after a
 * bind; its actions open other screens (request codes 5, 8 and 2) or confirmation and reminder
 * dialogs whose listeners call back into this fragment. Tab position, recurrence mode and attendee
 * state are written by onPostCreated or onSaveInstanceState, and under MainActivity they are read
 * back from its savedState.
 */
package com.jaltetec.organizer.event;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.d0_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import app.agenda.ui.AgendaChildClickListener;
import app.agenda.ui.AgendaGroupClickListener;
import app.agenda.ui.AgendaGroupCollapseListener;
import app.agenda.ui.AgendaGroupExpandListener;
import app.agenda.ui.EventDetailState;
import app.jalreto.JalretoCallback;
import app.agenda.ui.OutputListAdapter;
import app.agenda.ui.SearchTouchListener;
import alert.AlertDialogBuilder;
import app.animation.AnimatorOwner;
import attendee.AttendeeLayoutManager;
import app.event.attendee.AttendeeManager;
import attendee.AttendeeStatusCallback;
import app.event.attendee.AttendeeStatusHandlerCallback;
import attendee.DetailClickListener;
import app.event.attendee.EventActionClickListener;
import app.event.attendee.EventOperationCallback;
import app.event.attendee.EventReminderClickListener;
import app.event.attendee.Reminder;
import app.event.attendee.TimeSelectionCallback;
import dates.CalendarException;
import dates.CalendarFactory;
import dates.CalendarType;
import calendarbase.CalendarStrings;
import com.jaltetec.didgah.common.configuration.Command;
import configuration.ConfigurationCallback;
import configuration.ConfigurationData;
import constants.AppConstants;
import app.dialog.AlertDialogFragment;
import app.file.FileKind;
import app.jalreto.AttendanceReminder;
import app.jalreto.EventType;
import app.jalreto.Jalreto;
import app.jalreto.JalretoRequestTask;
import app.invitation.CommentDialogFragment;
import app.listeners.HostActivityRef;
import app.jalreto.member.AttendeeResponse;
import app.jalreto.member.JalretoMember;
import app.onboarding.trial.TrialOnBoardingCallback;
import app.organizer.OrganizerController;
import pool.ObjectPool;
import account.SubscriptionType;
import com.google.android.material.tabs.TabLayout;
import timepicker.TimePickerCallback;
import timepicker.TimePickerDialog;
import util.ContextUtils;
import app.worker.UiTask;
import app.worker.WorkerDispatcher;

import com.jaltetec.didgah.chipsview.TokenPagerAdapter;
import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.onboarding.ItemListAdapter;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.common.version.AppVersion;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.didgah.taskmanagerreference.OrganizerReference;
import com.jaltetec.organizer.DetailFragment;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.MasterFragment;
import com.jaltetec.organizer.calendar.CalendarListAdapter;
import com.jaltetec.organizer.calendar.CalendarLoadTask;
import com.jaltetec.organizer.jalreto.category.SelectCategoryActivity;
import com.jaltetec.organizer.jalreto.create.CreateOrEditJalretoActivity;
import com.jaltetec.organizer.invitation.ShowInCalendarActivity;
import com.google.android.material.internal.z_2;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Detail screen for a Jalreto with detail and agenda tabs, invitation responses and event
 * actions. Dialog clicks and picked times are routed back here.
 */
public class DidgahEventDetailFragment
        extends DetailFragment
        implements DialogInterface.OnClickListener, TimePickerCallback {

    public final ObjectPool mPool = new ObjectPool();

    public ViewPager mViewPager;
    /**
     * The event being shown. It is taken from the "event" argument only before the first bind and
     * is replaced by setEvent. With it null, the response panel is left untouched and
     * onCreateOptionsMenu leaves the menu empty.
     */
    public Jalreto mJalreto;
    public String mAlertId;
    public OrganizerReference mOrganizerReference;
    public TabLayout mTabLayout;
    public CircularProgressIndicator mProgressBar;
    public EventDetailState mEventDetailState;
    public AttendeeManager mAttendeeManager;
    public RelativeLayout mDetailResponse;
    /**
     * Copied from the arguments in onCreateView. mFromInvitation sends every response straight to
     * the comment dialog. It also makes a finished edit or category change close the host activity
     * with RESULT_OK instead of refreshing MainActivity.
     */
    public boolean mFromInvitation, mFromDidgah;
    /**
     * When true, onCreateOptionsMenu leaves the menu empty. The show-recurrence action passes it
     * as true to the series screen it opens.
     */
    public boolean mShowRecurrence;
    /**
     * Created anew in each showCommentDialog call and handed to the comment dialog through its
     * progressDialog field.
     */
    public Dialog mCommentProgressDialog;
    /**
     * Labels for the reminder dialog, loaded in onViewCreated. The dialog preselects the entry at
     * the manager's selectedReminderIndex.
     */
    public String[] mReminderList;
    /**
     * Stays false until the first bindEventDetails. While it is false, refreshContent fetches
     * configuration instead of binding and the menu stays empty. Because setRetainInstance keeps
     * the instance, the flag stays true across view recreation, and onCreateView then keeps the
     * current mJalreto.
     */
    public boolean mViewCreated;
    /**
     * Pager positions of the two pages, computed in onViewCreated and swapped for right-to-left
     * locales.
     */
    public int mIndexOfAgenda;
    public int mIndexOfDetail;
    public d0_2 mToolbarUtils;
    public boolean mRefreshResultReceived;
    /**
     * Set by notifyMainActivityEventChanged and not cleared anywhere in this class. Once it is
     * true, shouldInterceptBack returns true.
     */
    public boolean mJalretoChanged;
    /**
     * The EventType mode the event is viewed in; INSTANCE and RECURRENCE are the values tested. It
     * comes from the "key_recurrence_mode" argument, or from MainActivity.savedState when that
     * argument is null. It decides several menu items and whether an invitation response needs a
     * request first.
     */
    public EventType mRecurrenceType;
    public OrganizerController mOrganizerController;
    public ConfigurationData mConfigurationData;
    public Configuration.AccessResult mCalendarEditAccess;
    /**
     * Assigned in bindEventDetails, and only on the branch that shows the three response buttons.
     * Until that branch has run they are null.
     */
    public Button mAcceptBtn;
    public Button mDeclineBtn;
    public Button mTentativeBtn;
    public final EventOperationCallback mUpdateEventOperationCallback = new EventOperationCallback(this, 1);

    /**
     * Puts every launch option into the arguments that onCreateView reads. key_alert_id and
     * key_organizer_reference are not set here, so onCreateView reads them as null. With
     * waitForInit true, onViewCreated skips its refreshContent call and nothing binds until
     * refreshContent is called from elsewhere.
     */
    public static DidgahEventDetailFragment newInstance(
            Jalreto jalreto,
            boolean fromInvitation,
            boolean showRecurrence,
            boolean waitForInit,
            EventType jalretoType) {
        DidgahEventDetailFragment eventDetailFragment = new DidgahEventDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("event", jalreto);
        bundle.putBoolean("key_from_invitation", fromInvitation);
        bundle.putBoolean("key_show_recurrence", showRecurrence);
        bundle.putBoolean("key_from_didgah", false);
        bundle.putBoolean("should_wait_for_init", waitForInit);
        // Invitations always open in RECURRENCE mode regardless of jalretoType. key_from_didgah
        // is always false from this factory.
        bundle.putSerializable("key_recurrence_mode", fromInvitation ? EventType.RECURRENCE : jalretoType);
        eventDetailFragment.setArguments(bundle);
        return eventDetailFragment;
    }

    @Override
    public final void refreshContent() {
        if (getActivity() == null) {
            return;
        }
        // The first call fetches the configuration asynchronously instead of binding. Later calls
        // rebind only when onViewCreated has flagged a new result, because bindEventDetails clears
        // mRefreshResultReceived.
        if (!mViewCreated) {
            if (getActivity() != null) {
                FragmentActivity activity = getActivity();
                Application application = getActivity().getApplication();
                TrialOnBoardingCallback onBoardingCallback = new TrialOnBoardingCallback(3, this);
                OrganizerController organizerController = mOrganizerController;
                // The request carries the access codes that the controller computes from the
                // application. The result travels through the ConfigurationCallback built from the
                // controller and the onboarding callback.
                Configuration.getConfiguration(
                        0, activity, application,
                        new ConfigurationCallback(organizerController, onBoardingCallback),
                        organizerController.getAccessCodeRequests(application));
            }
        } else if (mRefreshResultReceived) {
            loadAccessResults();
            bindEventDetails();
        }
    }

    /**
     * These are the keys that onViewCreated reads back from MainActivity.savedState. Renaming
     * either side breaks restoring the tab position and the recurrence mode.
     */
    @Override
    public final void onPostCreated(Bundle outState) {
        outState.putInt("key_tab_position", mViewPager.getCurrentItem());
        outState.putSerializable("key_recurrence_mode", mRecurrenceType);
        // The attendee manager adds its own keys to the same bundle. onCreateView passes that
        // bundle back into the manager's constructor.
        mAttendeeManager.saveState(outState);
    }

    @Override
    public final boolean shouldInterceptBack() {
        return mJalretoChanged;
    }

    /**
     * Handles a tap on a response together with its tag. First, the subscription check for
     * RespondToMeetingInvitations goes through the activity's handleAccessResultWithCommand. While
     * mConfigurationData is still null, hasAccess stays false and the response is dropped without
     * any message.
     */
    public final void respondToInvitation(final AttendeeResponse response, final int tag) {
        if (getActivity() == null) {
            return;
        }
        BaseActivity baseActivity = (BaseActivity) getActivity();
        Configuration configuration = mConfigurationData;
        boolean hasAccess;
        if (configuration == null) {
            hasAccess = false;
        } else {
            hasAccess = baseActivity.handleAccessResultWithCommand(
                    configuration.checkSubscriptionType(AppVersion.ORGANIZER,
                            ((BaseApplication) baseActivity.getApplication()).subscriptionType,
                            Command.RespondToMeetingInvitations),
                    Command.RespondToMeetingInvitations, null);
        }
        if (!hasAccess) {
            return;
        }

        // Invitations, non-recurring events and views already in recurrence mode go straight to
        // the comment dialog. Only a recurring event viewed outside recurrence mode runs
        // JalretoRequestTask first. Its result reaches AttendeeStatusHandlerCallback, which
        // carries the same response and tag.
        if (mFromInvitation || mJalreto.type != EventType.RECURRENCE) {
            showCommentDialog(response, tag);
            return;
        }
        if (mRecurrenceType == EventType.RECURRENCE) {
            showCommentDialog(response, tag);
            return;
        }
        AttendeeStatusHandlerCallback statusHandler = new AttendeeStatusHandlerCallback(this, response, tag);
        if (getActivity() == null) {
            return;
        }
        Application application = getActivity().getApplication();
        // The task gets the current mJalreto. Its result reaches the status handler through an
        // AttendeeStatusCallback of kind 1.
        new JalretoRequestTask(mJalreto, application, application,
                new AttendeeStatusCallback(this, statusHandler, 1), 2).startSession();
    }

    /**
     * Copies four access results out of mConfigurationData into the helpers and the edit-access
     * field. mConfigurationData must already be set before this runs, because it is read without a
     * null check. All four results depend on the subscription type held by BaseApplication.
     */
    public final void loadAccessResults() {
        if (getActivity() == null) {
            return;
        }
        SubscriptionType subscriptionType = ((BaseApplication) getActivity().getApplication()).subscriptionType;
        // The same jalreto access result goes to both the pending state and the attendee
        // manager. mCalendarEditAccess gates the edit, delete, cut and category actions.
        Configuration.AccessResult canEditResult = mConfigurationData.getJalretoAccessResult(subscriptionType);
        mEventDetailState.accessResult = mConfigurationData.getAgendaAccessResult(subscriptionType);
        mEventDetailState.pendingAccessResult = canEditResult;
        mAttendeeManager.accessResult = canEditResult;
        mCalendarEditAccess = mConfigurationData.getCalendarEditAccessResult(subscriptionType);
    }

    /**
     * Replaces the shown event and rebinds at once. It needs the views that onCreateView created,
     * because bindEventDetails writes into them.
     */
    public final void setEvent(Jalreto jalreto) {
        if (getActivity() == null) {
            return;
        }
        // The menu is invalidated so onCreateOptionsMenu re-evaluates against the new event. The
        // manager and the state receive the event before bindEventDetails reads it.
        getActivity().invalidateOptionsMenu();
        mJalreto = jalreto;
        mAttendeeManager.setJalreto(jalreto);
        mEventDetailState.event = mJalreto;
        bindEventDetails();
    }

    /**
     * Marks the event as changed and pushes mJalreto to MainActivity. Under any other host, only
     * the flag is set.
     */
    public final void notifyMainActivityEventChanged() {
        if (getActivity() == null) {
            return;
        }
        mJalretoChanged = true;
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateShowingEvent(mJalreto);
            if (mJalretoChanged && !mFromInvitation && mToolbarUtils.x()) {
                ((MainActivity) getActivity()).updateShowingEvent(mJalreto);
            }
        }
    }

    /**
     * Dims all three response buttons to 0.54 alpha, then gives full alpha back to the one that
     * matches attendeeStatus. Any other status leaves all three dimmed. The buttons must already
     * be assigned by bindEventDetails.
     */
    public final void updateResponseButtons() {
        mAcceptBtn.setAlpha(.54f);
        mDeclineBtn.setAlpha(.54f);
        mTentativeBtn.setAlpha(.54f);
        switch (mJalreto.attendeeStatus) {
            case ATTENDEE_STATUS_ACCEPTED:
                mAcceptBtn.setAlpha(1f);
                break;
            case ATTENDEE_STATUS_DECLINED:
                mDeclineBtn.setAlpha(1f);
                break;
            case ATTENDEE_STATUS_TENTATIVE:
                mTentativeBtn.setAlpha(1f);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (getActivity() == null) {
            return;
        }
        // Request code 1 with RESULT_OK reloads the event through CalendarLoadTask, provided
        // state.fragment's getActivity() is not null.
        EventDetailState state = mEventDetailState;
        androidx.fragment.app.Fragment stateFragment = state.fragment;
        if (stateFragment.getActivity() != null && resultCode == Activity.RESULT_OK && requestCode == 1) {
            Jalreto event = state.event;
            Application application = stateFragment.getActivity().getApplication();
            JalretoCallback callback = state.listener;
            // The reload works on state.event and passes state.listener in both callback slots.
            // The application comes from the state's own fragment, not from this one.
            new CalendarLoadTask(event, (BaseApplication) application, callback, application, callback).execute();
        }

        // Edit or category change finished: refresh the shown event
        if ((requestCode == 5 || requestCode == 8) && resultCode == Activity.RESULT_OK) {
            // Opened from an invitation, the host activity finishes with RESULT_OK and nothing is
            // refreshed here.
            if (mFromInvitation) {
                getActivity().setResult(Activity.RESULT_OK, null);
                getActivity().finish();
                return;
            }
            // Outside invitations this path requires the host to be a MainActivity. It then pushes
            // the event, starts a refresh, clears showingEvent and reloads the master list when
            // one is attached.
            MainActivity mainActivity = (MainActivity) (HostActivityRef) getActivity();
            mainActivity.updateShowingEvent(mJalreto);
            mainActivity.startRefresh();
            mainActivity.showingEvent = null;
            MasterFragment masterFragment = mainActivity.masterFragment;
            if (masterFragment != null) {
                masterFragment.reload();
            }
        }
    }

    /**
     * Opens the comment dialog for the chosen response and tag. It uses the tag under which
     * onViewCreated finds the dialog again after recreation.
     */
    public final void showCommentDialog(AttendeeResponse response, int tag) {
        if (getActivity() == null) {
            return;
        }
        CommentDialogFragment commentDialogFragment = CommentDialogFragment.newInstance(mJalreto, response, tag);
        mCommentProgressDialog = AppConstants.createProgressDialog(getActivity());
        // This listener must match the one onViewCreated builds for a restored dialog. Keep the
        // two in step when either one changes.
        commentDialogFragment.commentListener = new AnimatorOwner(11, commentDialogFragment, new z_2(18, this));
        commentDialogFragment.progressDialog = mCommentProgressDialog;
        commentDialogFragment.show(getActivity().getSupportFragmentManager(), "tag_comment_dialog");
    }

    /**
     * Fills the screen from three separate sources: the response panel from mJalreto, the detail
     * page from the manager's eventDetail, and the agenda page from the state's event. Each part
     * checks its own object for null and is skipped when that object is missing. The method must
     * run after onCreateView has assigned the views.
     */
    public final void bindEventDetails() {
        mToolbarUtils.w(getString(R.string.fragment_didgah_event_detail__title));
        if (mJalreto != null) {
            // A cancelled meeting (status 2 or 0) gets only the delete button. Organizers and requesters get no panel,
            // and everyone else gets the three response buttons. With a null event the panel keeps
            // its previous state.
            if (mJalreto.status == 2 || mJalreto.status == 0) {
                final Button deleteJalretoBtn = mDetailResponse.findViewById(R.id.didgah_event_detail__delete_btn);
                deleteJalretoBtn.setVisibility(View.VISIBLE);

                mDetailResponse.findViewById(R.id.accept).setVisibility(View.GONE);
                mDetailResponse.findViewById(R.id.decline).setVisibility(View.GONE);
                mDetailResponse.findViewById(R.id.tentative).setVisibility(View.GONE);
                mDetailResponse.findViewById(R.id.fragment_didgah_event__status_label).setVisibility(View.GONE);

                deleteJalretoBtn.setOnClickListener(new EventActionClickListener(this, 0));
                mDetailResponse.setVisibility(View.VISIBLE);
            } else if (mJalreto.isOrganizer || TextUtils.equals(mJalreto.requesterGuid, mJalreto.calSyncId)) {
                mDetailResponse.setVisibility(View.GONE);
            } else {
                mDetailResponse.findViewById(R.id.didgah_event_detail__delete_btn).setVisibility(View.GONE);
                mDetailResponse.findViewById(R.id.fragment_didgah_event__status_label).setVisibility(View.VISIBLE);

                final LinearLayout accept = mDetailResponse.findViewById(R.id.accept);
                final LinearLayout decline = mDetailResponse.findViewById(R.id.decline);
                final LinearLayout tentative = mDetailResponse.findViewById(R.id.tentative);
                accept.setVisibility(View.VISIBLE);
                decline.setVisibility(View.VISIBLE);
                tentative.setVisibility(View.VISIBLE);

                mAcceptBtn = accept.findViewById(R.id.didgah_event_detail__accept_btn);
                mDeclineBtn = decline.findViewById(R.id.didgah_event_detail__decline_btn);
                mTentativeBtn = tentative.findViewById(R.id.didgah_event_detail__tentative_btn);

                // The listener's second argument selects the action: 0 for the delete button
                // above, and 1 to 3 for accept, decline and tentative.
                mAcceptBtn.setOnClickListener(new EventActionClickListener(this, 1));
                mDeclineBtn.setOnClickListener(new EventActionClickListener(this, 2));
                mTentativeBtn.setOnClickListener(new EventActionClickListener(this, 3));
                updateResponseButtons();
                mDetailResponse.setVisibility(View.VISIBLE);
            }
        }

        // m is the manager and f the fragment it belongs to. Everything from here to the agenda
        // block is skipped while m.eventDetail is null.
        AttendeeManager m = mAttendeeManager;
        androidx.fragment.app.Fragment f = m.fragment;
        if (m.eventDetail != null) {
            // An empty or null title falls back to the empty_title string.
            m.titleView.setText(TextUtils.isEmpty(m.eventDetail.title) ?
                    f.getResources().getString(R.string.empty_title) : m.eventDetail.title);

            if (ContextUtils.isNullOrEmpty(m.eventDetail.categories)) {
                m.categoriesRecyclerView.setVisibility(View.GONE);
            } else {
                m.categoriesRecyclerView.setVisibility(View.VISIBLE);
                m.categoriesRecyclerView.setAdapter(new ItemListAdapter(1, m.eventDetail.categories));
            }

            m.calendarView.setText(m.eventDetail.calendarName);

            // An event within a single day shows its date once, followed by the time range
            boolean withinOneDay;
            if (m.eventDetail.allDay) {
                // A span of at most 86,400,000 ms (one day) counts as a single day. For example,
                // an all-day event from one midnight to the next has a difference of exactly
                // 86,400,000 and passes.
                withinOneDay = m.eventDetail.endTime - m.eventDetail.startTime <= 86400000L;
            } else {
                Calendar start = Calendar.getInstance();
                start.setTimeInMillis(m.eventDetail.startTime);
                Calendar end = Calendar.getInstance();
                end.setTimeInMillis(m.eventDetail.endTime);
                // A timed event must start and end on the same calendar day in the default time
                // zone and last at most 24 whole hours. For example, 09:00 to 17:30 on one day
                // passes. 23:00 to 01:00 the next day fails the DAY_OF_YEAR test and gets the
                // two-line layout.
                withinOneDay = end.get(Calendar.YEAR) == start.get(Calendar.YEAR)
                        && start.get(Calendar.DAY_OF_YEAR) == end.get(Calendar.DAY_OF_YEAR)
                        && (m.eventDetail.endTime - m.eventDetail.startTime) / 3600000L <= 24L;
            }

            if (!withinOneDay) {

                // The multi-day text has two lines, start and then end. Each is a Jalali full
                // date, with the clock time added for timed events.
                StringBuilder s = new StringBuilder();

                try {
                    s.append(CalendarFactory.getInstance(CalendarType.JALALI)
                            .formatFullDate(m.eventDetail.startTime, m.eventDetail.getTimeZone()));

                    if (!m.eventDetail.allDay) {
                        s.append(" - ")
                                .append(ContextUtils.formatTime(m.eventDetail.startTime, m.eventDetail.getTimeZone()));
                    }

                    s.append("\n");

                    // For all-day events one day is subtracted from the end. An end lying at the
                    // midnight after the last day therefore shows that last day, not the day
                    // after.
                    s.append(CalendarFactory.getInstance(CalendarType.JALALI)
                            .formatFullDate(m.eventDetail.allDay ? m.eventDetail.endTime - 86400000L : m.eventDetail.endTime,
                                    m.eventDetail.getTimeZone()));

                    if (!m.eventDetail.allDay) {
                        s.append(" - ")
                                .append(ContextUtils.formatTime(m.eventDetail.endTime, m.eventDetail.getTimeZone()));
                    }

                } catch (CalendarException e) {
                    // Ignore
                }

                // If formatting threw, the text appended before the exception, possibly empty, is
                // what gets shown.
                m.dateView.setText(s.toString());

            } else {
                StringBuilder s = new StringBuilder();

                try {
                    // Single-day text is the date alone for all-day events. For timed events it is
                    // the date followed by a line with the start and end times.
                    s.append(CalendarFactory.getInstance(CalendarType.JALALI)
                            .formatFullDate(m.eventDetail.startTime, m.eventDetail.getTimeZone()));
                    if (!m.eventDetail.allDay) {
                        s.append("\n")
                                .append(ContextUtils.formatTime(m.eventDetail.startTime, m.eventDetail.getTimeZone()))
                                .append(" - ")
                                .append(ContextUtils.formatTime(m.eventDetail.endTime, m.eventDetail.getTimeZone()));
                    }

                } catch (CalendarException e) {
                    // Ignore
                }

                m.dateView.setText(s.toString());
            }

            // With a project, the date view is rebuilt as HTML: the current date text, a line
            // break, then the project name in small gray text. When eventDataHolder is RECURRENCE
            // or showRecurrence is set, only the project line remains and the date text is
            // dropped.
            if (!TextUtils.isEmpty(m.eventDetail.projectId)) {
                String s = (m.eventDataHolder != EventType.RECURRENCE && !m.showRecurrence)
                        ? m.dateView.getText().toString() + "<br />" : "";
                String projectColor = "<small> <font color=gray>" + ContextUtils.localizeDigits(m.eventDetail.projectName)
                        + "</font></small>";
                s += projectColor;

                m.dateView.setText(Html.fromHtml(s));
            }

            m.locationView.setText(m.eventDetail.locationTitle);

            // The location becomes clickable only when it has an address or coordinates.
            if (m.eventDetail.location != null
                    && (!TextUtils.isEmpty(m.eventDetail.location.address) || m.eventDetail.location.hasCoordinates())) {
                m.locationView.setOnClickListener(new DetailClickListener(m, 3));
            }

            m.numberView.setText(ContextUtils.localizeDigits(m.eventDetail.number));

            if (m.eventDetail.reminders != null && !m.eventDetail.reminders.isEmpty()) {
                // The index is the position of the first reminder's minutesBefore in
                // reminderMinutes, plus one. For example, position 2 gives 3, and a value not in
                // the list gives -1 + 1 = 0. With no reminders, the previous index is kept; this
                // value preselects the reminder dialog entry.
                m.selectedReminderIndex =
                        AppConstants.reminderMinutes.indexOf(((Reminder) m.eventDetail.reminders.get(0)).minutesBefore) + 1;
            }

            if (f.getActivity() != null) {
                String reminderText;
                if (f.getActivity() == null) {
                    reminderText = "";
                } else {
                    // alertTime is in minutes. 0 shows the "none" text, and a value
                    // AttendanceReminder knows uses its own label. Otherwise the text uses the
                    // largest unit that divides the value evenly, checking weeks (10080), days
                    // (1440) and hours (60) in that order. For example, 2880 gives 2 days and 90
                    // gives the minute string with 90, provided AttendanceReminder.get returns
                    // NONE for them.
                    int reminderMinutes = m.eventDetail.alertTime;
                    if (reminderMinutes == 0) {
                        reminderText = f.getString(R.string.attendance_reminder_none);
                    } else {
                        AttendanceReminder attendanceReminder = AttendanceReminder.get(reminderMinutes);
                        if (attendanceReminder != AttendanceReminder.NONE) {
                            reminderText = attendanceReminder.toString(f.getActivity());
                        } else {
                            int minutes = m.eventDetail.alertTime;
                            if (minutes % 10080 == 0) {
                                Resources resources = f.getResources();
                                int weeks = m.eventDetail.alertTime / 10080;
                                reminderText = resources.getQuantityString(R.plurals.attendance_reminder_week,
                                        weeks, weeks);
                            } else if (minutes % 1440 == 0) {
                                Resources resources = f.getResources();
                                int days = m.eventDetail.alertTime / 1440;
                                reminderText = resources.getQuantityString(R.plurals.attendance_reminder_day,
                                        days, days);
                            } else if (minutes % 60 == 0) {
                                Resources resources = f.getResources();
                                int hours = m.eventDetail.alertTime / 60;
                                reminderText = resources.getQuantityString(R.plurals.attendance_reminder_hour,
                                        hours, hours);
                            } else {
                                reminderText = f.getString(R.string.attendance_reminder_minute, minutes);
                            }
                        }
                    }
                }
                // Digits are localized after the text is built, so the numbers inside the plural
                // strings are converted too.
                m.attendanceReminderView.setText(ContextUtils.localizeDigits(reminderText));
            }

            m.descriptionView.setText(m.eventDetail.description);

            // The copy button exists only while there is a description to copy.
            if (TextUtils.isEmpty(m.eventDetail.description)) {
                m.copyDescriptionButton.setVisibility(View.GONE);
            } else {
                m.copyDescriptionButton.setVisibility(View.VISIBLE);

                m.copyDescriptionButton.setOnClickListener(new DetailClickListener(m, 4));
            }

            if (f.getActivity() != null) {
                // These titles need an activity context, so this block is skipped while the
                // manager's fragment is detached.
                m.holdingTypeView.setText(m.eventDetail.holdingManner.toString(f.getActivity()));

                m.requesterView.setText(m.eventDetail.requesterTitle);

                m.securityView.setText(m.eventDetail.securityTitle);

                m.jalretoTypeView.setText(m.eventDetail.jalretoTypeTitle);

                // Only the member whose ownerGuid equals the event's calSyncId fills these views,
                // and the loop stops at the first match. If nothing matches, the presence, role
                // and invitation description views keep their earlier content.
                if (m.eventDetail.members != null) {
                    for (JalretoMember member : m.eventDetail.members) {
                        if (!TextUtils.equals(member.ownerGuid, m.eventDetail.calSyncId)) {
                            continue;
                        }

                        m.presenceTypeView.setText(member.presenceType != null ? member.presenceType.getTitle(f.getActivity()) : "");
                        m.roleView.setText(member.role != null ? member.role.getTitle(f.getActivity()) : "");

                        if (TextUtils.isEmpty(member.description)) {
                            m.invitationDescriptionLabel.setVisibility(View.GONE);
                            m.invitationDescriptionView.setVisibility(View.GONE);
                        } else {
                            m.invitationDescriptionLabel.setVisibility(View.VISIBLE);
                            m.invitationDescriptionView.setVisibility(View.VISIBLE);

                            m.invitationDescriptionView.setText(member.description);
                        }

                        if (TextUtils.isEmpty(member.statusDescription)) {
                            m.invitationStatusDescriptionLabel.setVisibility(View.GONE);
                            m.invitationStatusDescriptionView.setVisibility(View.GONE);
                        } else {
                            m.invitationStatusDescriptionLabel.setVisibility(View.VISIBLE);
                            m.invitationStatusDescriptionView.setVisibility(View.VISIBLE);

                            m.invitationStatusDescriptionView.setText(member.statusDescription);
                        }

                        break;
                    }
                }

                // Each expand button gets its listener (kinds 1 and 2), and the manager's matching
                // update method runs right after it.
                m.didgahInfoButton.setOnClickListener(new DetailClickListener(m, 1));

                m.updateAdditionalContainer();

                m.invitationInformationButton.setOnClickListener(new DetailClickListener(m, 2));

                m.updateInvitationContainer();
            }

            String time = null;
            // The registration time is shown after the organizer as a Jalali date plus a clock
            // time that follows the device's 24-hour setting. For example, 14:05 appears as
            // "14:05" with "HH:mm", or as "02:05 PM" with "hh:mm aa". Any exception leaves time
            // null, and then only the organizer title is shown.
            if (m.eventDetail.registerDateTime > 0) {
                try {
                    CalendarFactory calendarFactory = CalendarFactory.getInstance(CalendarType.JALALI);
                    Context context = m.rootView.getContext();
                    long creationTime = m.eventDetail.registerDateTime;
                    if (creationTime != -1L) {
                        if (DateFormat.is24HourFormat(context)) {
                            time = context.getString(CalendarStrings.calendar_base__date_time,
                                    calendarFactory.formatDate(creationTime),
                                    new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(creationTime)));
                        } else {
                            time = context.getString(CalendarStrings.calendar_base__date_time,
                                    calendarFactory.formatDate(creationTime),
                                    new SimpleDateFormat("hh:mm aa", Locale.getDefault()).format(new Date(creationTime)));
                        }
                    }
                } catch (Exception e) {
                    // Ignore
                }
            }

            // When time is set, it is joined to the organizer title with the comma_space string.
            m.organizerView.setText(m.eventDetail.organizerTitle
                    + (time != null ? m.rootView.getResources().getString(R.string.comma_space) + time : ""));

            // Attachments show only for an active event with at least one file. A ParseException
            // during conversion leaves the file adapter unchanged, but the attachment views still
            // become visible.
            if (m.eventDetail.attachments != null && !m.eventDetail.attachments.isEmpty() && !m.eventDetail.isDeActive) {
                try {
                    m.attachmentList.setFileAdapter(m.presenceCallback,
                            AppConstants.toFileItems(m.eventDetail.attachments, FileKind.ATTACHMENT));
                } catch (ParseException e) {
                    // Ignore
                }

                m.attachmentImageView.setVisibility(View.VISIBLE);
                m.attachmentTextView.setVisibility(View.VISIBLE);

                m.attachmentList.setVisibility(View.VISIBLE);
            } else {
                m.attachmentImageView.setVisibility(View.GONE);
                m.attachmentTextView.setVisibility(View.GONE);

                m.attachmentList.setVisibility(View.GONE);
            }

            if (f.getActivity() != null) {
                m.inviteesDivider.setVisibility(m.eventDetail.invitees != null && !m.eventDetail.invitees.isEmpty()
                        ? View.VISIBLE : View.GONE);
                // A new CalendarListAdapter and AttendeeLayoutManager are installed on every bind.
                m.calendarInfo = new CalendarListAdapter(2, m);
                m.memberList.setLayoutManager(new AttendeeLayoutManager());
                m.memberList.setAdapter(m.calendarInfo);

                m.sendAttendanceButton.setOnClickListener(new DetailClickListener(m, 0));
                // The send-attendance button shows only when every test passes. The event is not
                // finished, the screen was opened neither from an invitation nor from Didgah, and
                // there are invitees. The user must also be organizer, secretary or requester, the
                // event must not be RECURRENCE, and access must not be HAS_NOT_ACCESS.
                if (m.eventDetail.isFinished() || m.fromInvitation || m.fromDidgah
                        || m.eventDetail.invitees == null || m.eventDetail.invitees.isEmpty() ||
                        !(m.eventDetail.isOrganizer || m.eventDetail.isSecretary || TextUtils.equals(m.eventDetail.requesterGuid, m.eventDetail.calSyncId)) ||
                        m.eventDetail.type == EventType.RECURRENCE ||
                        m.accessResult == Configuration.AccessResult.HAS_NOT_ACCESS) {
                    m.sendAttendanceButton.setVisibility(View.GONE);
                } else {
                    m.sendAttendanceButton.setVisibility(View.VISIBLE);
                }
            }
        }

        EventDetailState state = mEventDetailState;
        if (state.event != null) {
            // A deactivated event shows the access-denied text instead of new data; the list keeps
            // whatever it held before.
            if (state.event.isDeActive) {
                state.emptyView.setVisibility(View.VISIBLE);
                state.emptyView.setText(R.string.fragment_event_detail_agenda__access_denied);
            } else {
                // The old list is cleared only when it is a different object, so the event's own
                // agendas are never emptied. After that, the state shares the event's list
                // directly.
                if (state.agendaItems != state.event.agendas) {
                    state.agendaItems.clear();
                }
                state.agendaItems = state.event.agendas;
                BaseExpandableListAdapter currentAdapter = state.adapter;
                // The adapter and the four list listeners are created once per state. Later binds
                // only notify the existing adapter.
                if (currentAdapter == null) {
                    state.listView.setOnTouchListener(new SearchTouchListener(0));
                    OutputListAdapter outputListAdapter = new OutputListAdapter(state);
                    state.adapter = outputListAdapter;
                    state.listView.setAdapter(outputListAdapter);
                    state.listView.setOnGroupClickListener(new AgendaGroupClickListener(state));
                    state.listView.setOnChildClickListener(new AgendaChildClickListener(state));
                    state.listView.setOnGroupCollapseListener(new AgendaGroupCollapseListener(state));
                    state.listView.setOnGroupExpandListener(new AgendaGroupExpandListener(state));
                } else {
                    currentAdapter.notifyDataSetChanged();
                }
                // The list height is recomputed after both the first set-up and every refresh,
                // because the item count may have changed.
                ContextUtils.adjustListHeight(state.listView);
            }
            // The progress view receives the event even when it is deactivated.
            state.progressView.setJalreto(state.event);
        }

        // The task is posted to the detail root view's message queue, so it runs after this bind
        // has returned.
        mAttendeeManager.rootView.post(new UiTask(16, this));

        // mViewCreated makes later refreshContent calls rebind and lets onCreateOptionsMenu fill
        // the menu. Clearing mRefreshResultReceived stops refreshContent from rebinding until
        // onViewCreated sets it again.
        mViewCreated = true;
        mRefreshResultReceived = false;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping this instance across configuration changes is what preserves mViewCreated and a
        // replaced mJalreto when the view is recreated.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        // One controller is built per fragment instance and answers every menu permission question
        // below.
        mOrganizerController = OrganizerController.create(requireActivity().getApplication());
    }

    @Override
    public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The menu is cleared first, so it stays empty before the first bind, while showing
        // recurrence, or with no event.
        menu.clear();
        if (mViewCreated && mJalreto != null && !mShowRecurrence) {
            inflater.inflate(R.menu.menu_didgah_event_detail, menu);
            menu.findItem(R.id.menu_didgah_event_detail__edit_event)
                    .setVisible(mOrganizerController.canEditItem(mJalreto, mCalendarEditAccess));

            // With a null mRecurrenceType, the reminder and show-in-calendar items are visible and
            // the cut-rule item is hidden.
            menu.findItem(R.id.menu_didgah_event_detail__set_reminder_interval)
                    .setVisible(mRecurrenceType != EventType.INSTANCE);

            menu.findItem(R.id.menu_didgah_event_detail__show_recurrence)
                    .setVisible(mJalreto.type == EventType.INSTANCE);

            menu.findItem(R.id.menu_didgah_event_detail__show_in_calendar)
                    .setVisible(mRecurrenceType != EventType.RECURRENCE);

            menu.findItem(R.id.menu_didgah_event_detail__delete_event)
                    .setVisible(mOrganizerController.canDeleteItem(mJalreto, mCalendarEditAccess));

            menu.findItem(R.id.menu_didgah_event_detail__cut_rule_end_date)
                    .setVisible(mRecurrenceType == EventType.RECURRENCE
                            && mOrganizerController.canCutRuleEndDate(mJalreto, mCalendarEditAccess));

            menu.findItem(R.id.menu_didgah_event_detail__update_category)
                    .setVisible(mOrganizerController.canUpdateCategory(mCalendarEditAccess));
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mToolbarUtils = d0_2.i(this);
        View v = inflater.inflate(mToolbarUtils.j(true), container, false);
        // Arguments are required: without them mAttendeeManager and mEventDetailState stay null
        // and the binding below throws. mJalreto is read from them only before the first bind,
        // so an event passed to setEvent survives view recreation.
        if (getArguments() != null) {
            if (!mViewCreated) {
                mJalreto = (Jalreto) getArguments().getSerializable("event");
            }
            mAlertId = getArguments().getString("key_alert_id");
            mOrganizerReference = (OrganizerReference) getArguments().getSerializable("key_organizer_reference");
            mFromInvitation = getArguments().getBoolean("key_from_invitation");
            mShowRecurrence = getArguments().getBoolean("key_show_recurrence");
            mFromDidgah = getArguments().getBoolean("key_from_didgah");
            mRecurrenceType = (EventType) getArguments().getSerializable("key_recurrence_mode");

            // Under MainActivity, attendee state is restored from MainActivity.savedState rather
            // than savedInstanceState. onSaveInstanceState skips saving in that case.
            mAttendeeManager = new AttendeeManager(this, mJalreto, mFromInvitation, mFromDidgah, mShowRecurrence,
                    getActivity() instanceof MainActivity ? ((MainActivity) getActivity()).savedState : savedInstanceState);
            mEventDetailState = new EventDetailState(this, mJalreto, mFromInvitation, mFromDidgah);
        }

        // The detail page is inflated here and its views are stored in the manager's fields, which
        // bindEventDetails later reads through m.
        AttendeeManager m = mAttendeeManager;
        View detailView = inflater.inflate(R.layout.didgah_basic_event_detail, container, false);
        m.rootView = detailView;
        m.titleView = detailView.findViewById(R.id.fragment_basic_event_detail__text_view_title);
        m.dateView = detailView.findViewById(R.id.fragment_basic_event_detail__text_view_date_detail);
        m.locationView = detailView.findViewById(R.id.fragment_basic_event_detail__text_view_location_detail);
        m.numberView = detailView.findViewById(R.id.fragment_basic_event_detail__text_view_number);
        m.calendarView = detailView.findViewById(R.id.fragment_basic_event_detail__text_view_calendar);
        m.attendanceReminderView = detailView.findViewById(
                R.id.fragment_basic_event_detail__text_view_attendance_reminder_detail);
        m.descriptionView = detailView.findViewById(R.id.fragment_basic_event_detail__text_view_description);
        m.copyDescriptionButton = detailView.findViewById(
                R.id.fragment_basic_event_detail__image_button_copy_description);
        m.securityView = detailView.findViewById(R.id.fragment_basic_event_detail__text_view_security_value);
        m.requesterView = detailView.findViewById(R.id.fragment_basic_event_detail__text_view_requester_value);
        m.holdingTypeView = detailView.findViewById(R.id.fragment_basic_event_detail__text_view_holding_type_value);
        m.jalretoTypeView = detailView.findViewById(R.id.fragment_basic_event_detail__text_view_jalreto_type);
        m.roleView = detailView.findViewById(R.id.fragment_basic_event_detail__text_view_role);
        m.presenceTypeView = detailView.findViewById(R.id.fragment_basic_event_detail__text_view_presence_type);
        m.invitationDescriptionLabel = detailView.findViewById(
                R.id.didgah_basic_event_detail__text_view_invitation_description_label);
        m.invitationDescriptionView = detailView.findViewById(
                R.id.didgah_basic_event_detail__text_view_invitation_description);
        m.invitationStatusDescriptionLabel = detailView.findViewById(
                R.id.didgah_basic_event_detail__text_view_invitation_status_description_label);
        m.invitationStatusDescriptionView = detailView.findViewById(
                R.id.didgah_basic_event_detail__text_view_invitaion_status_description);
        m.memberList = detailView.findViewById(R.id.fragment_basic_event_detail__jalreto_members_list);
        m.inviteesDivider = detailView.findViewById(R.id.fragment_didgah_basic_event_detail__invitees_divider);
        m.sendAttendanceButton = detailView.findViewById(R.id.fragment_basic_event_detail__send_attendance);
        m.organizerView = detailView.findViewById(R.id.fragment_basic_event_detail__text_view_organizer_value);
        m.attachmentImageView = detailView.findViewById(R.id.fragment_basic_event_detail__image_view_attachment);
        m.attachmentTextView = detailView.findViewById(R.id.fragment_basic_event_detail__text_view_attachment);
        m.attachmentList = detailView.findViewById(
                R.id.fragment_basic_event_detail__recycler_view_attachment_files);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and false keeps the layout unreversed.
        m.attachmentList.setLayoutManager(new LinearLayoutManager(detailView.getContext(), 0, false));
        m.categoriesRecyclerView = detailView.findViewById(R.id.fragment_basic_event_detail__recycler_view_categories);
        m.categoriesRecyclerView.setLayoutManager(new LinearLayoutManager(detailView.getContext(), 0, false));
        m.didgahInfoButton = detailView.findViewById(R.id.didgah_info);
        m.additionalContainer = detailView.findViewById(R.id.additional_container);
        m.invitationInformationButton = detailView.findViewById(
                R.id.didgah_basic_event_detail__button_invitation_information);
        m.invitationAdditionalContainer = detailView.findViewById(
                R.id.didgah_basic_event_detail__relative_layout_invitation_additional_container);
        // the manager shows and hides the two containers under these names
        m.additionalDetailContainer = m.additionalContainer;
        m.expandAdditionalButton = (Button) m.didgahInfoButton;
        m.invitationContainer = m.invitationAdditionalContainer;
        m.expandInvitationButton = (Button) m.invitationInformationButton;

        EventDetailState state = mEventDetailState;
        // The agenda page is inflated separately and held by the state, which bindEventDetails
        // fills.
        View agendaView = inflater.inflate(R.layout.agenda_view, container, false);
        state.view = agendaView;
        state.listView = agendaView.findViewById(R.id.expandableListView);
        state.emptyView = agendaView.findViewById(R.id.agenda_view__text_view_empty);
        state.progressView = agendaView.findViewById(R.id.progress_bar);

        mTabLayout = v.findViewById(R.id.tab);
        mViewPager = v.findViewById(R.id.pager);
        mProgressBar = v.findViewById(R.id.progress_bar);
        mDetailResponse = v.findViewById(R.id.detail_response);
        mToolbarUtils.s(v, mAttendeeManager.rootView, true);

        // Init recurrence type
        if (mRecurrenceType != null) {
            // A null mode leaves the helpers' own defaults. onViewCreated may later read the mode
            // from MainActivity.savedState, but only into mRecurrenceType, not into the helpers.
            mAttendeeManager.eventDataHolder = mRecurrenceType;
            mEventDetailState.recurrenceType = mRecurrenceType;
        }
        return v;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            requireActivity().onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.menu_didgah_event_detail__show_in_calendar) {
            Intent showInCalendarIntent = new Intent(getActivity(), ShowInCalendarActivity.class);
            showInCalendarIntent.putExtra("key_event_detail", mJalreto);
            startActivity(showInCalendarIntent);
            return true;
        } else if (item.getItemId() == R.id.menu_didgah_event_detail__set_reminder_interval) {
            if (getActivity() != null) {
                ContextUtils.hideKeyboard(getActivity());

                AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
                builder.setTitle(R.string.reminder_list_title);
                // This preselects the selectedReminderIndex computed in bindEventDetails.
                // mReminderList is filled in onViewCreated.
                builder.setSingleChoiceItems(mReminderList,
                        mAttendeeManager.selectedReminderIndex,
                        new EventReminderClickListener(this, 2));
                builder.create().show();
            }
            return true;
        } else if (item.getItemId() == R.id.menu_didgah_event_detail__edit_event) {
            // Edit, cut, delete and category actions all check mCalendarEditAccess and log their
            // command first. Edit uses request code 5 and category uses 8; both are handled in
            // onActivityResult.
            if (getActivity() != null && ((BaseActivity) getActivity()).handleAccessResult(mCalendarEditAccess)) {
                ((BaseActivity) getActivity()).logCommandEvent(Command.EditMeeting);
                Intent intent = new Intent(getActivity(), CreateOrEditJalretoActivity.class);
                intent.putExtra("key_event", mJalreto);
                intent.putExtra("key_jalreto_type", mRecurrenceType);
                startActivityForResult(intent, 5);
            }
            return true;
        } else if (item.getItemId() == R.id.menu_didgah_event_detail__show_recurrence) {
            if (getActivity() == null) {
                return true;
            }
            // The series is read into a new Jalreto, so mJalreto stays untouched even when the
            // lookup fails. The query URI also comes from this new object's withAccountUri.
            Jalreto recurrenceEvent = new Jalreto();
            try {
                Context context = getActivity();
                long eventId = mJalreto.id;
                if (context != null) {
                    // The series row is looked up by eventId in the calendar provider's Events
                    // table, or by the series guid for an occurrence with its own row. If no row
                    // or no recurrence rule is found, the failure toast shows and nothing opens.
                    // Any exception shows the same toast.
                    String seriesGuid = mJalreto.recurrenceGuid;
                    Cursor cursor = context.getContentResolver()
                            .query(recurrenceEvent.withAccountUri(CalendarContract.Events.CONTENT_URI),
                                    Jalreto.INSTANCE_PROJECTION, seriesGuid != null ? "_sync_id=?" : "_id=?",
                                    new String[]{seriesGuid != null ? seriesGuid : String.valueOf(eventId)}, null);
                    // Only the first matching row is read, and the cursor is closed whether or not
                    // it had rows.
                    if (cursor != null && cursor.moveToFirst()) {
                        recurrenceEvent.fromCursor(context, cursor);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                if (recurrenceEvent.rule == null) {
                    Toast.makeText(getActivity(), R.string.show_recurrence_failure_message, Toast.LENGTH_LONG).show();
                    return true;
                }

                // The series opens in EventActivity with mode 2 and RECURRENCE mode, under request
                // code 2.
                Intent intent = new Intent(getActivity(), EventActivity.class);
                intent.putExtra("mode", 2);
                intent.putExtra("event", recurrenceEvent);
                intent.putExtra("key_show_recurrence", true);
                intent.putExtra("key_recurrence_mode", EventType.RECURRENCE);
                startActivityForResult(intent, 2);

            } catch (Exception e) {
                Toast.makeText(getActivity(), R.string.show_recurrence_failure_message, Toast.LENGTH_LONG).show();
            }
            return true;
        } else if (item.getItemId() == R.id.menu_didgah_event_detail__cut_rule_end_date) {
            if (getActivity() != null && ((BaseActivity) getActivity()).handleAccessResult(mCalendarEditAccess)) {
                ((BaseActivity) getActivity()).logCommandEvent(Command.CutRuleEndDate);

                // The confirmation dialog has no title and can be cancelled, and only its positive
                // button acts. It uses listener kind 0 here, kind 1 for delete and kind 2 for the
                // reminder list.
                AlertDialogFragment dialogFragment = new AlertDialogFragment();
                dialogFragment.messageResId = R.string.fragment_didgah_event__confirm_cut_rule_end_date_message;
                dialogFragment.title = null;
                dialogFragment.negativeButtonTitle = getString(R.string.dialog__negative_button_title_return);
                dialogFragment.negativeButtonListener = null;
                dialogFragment.positiveButtonTitle =
                        getString(R.string.fragment_didgah_event__confirm_cut_rule_end_date_positive);
                dialogFragment.positiveButtonListener = new EventReminderClickListener(this, 0);
                dialogFragment.cancelable = true;
                dialogFragment.show(getActivity().getSupportFragmentManager(), "tag_dialog_cut_rule_end_date_confirm");
            }
            return true;
        } else if (item.getItemId() == R.id.menu_didgah_event_detail__delete_event) {
            if (getActivity() != null && ((BaseActivity) getActivity()).handleAccessResult(mCalendarEditAccess)) {
                ((BaseActivity) getActivity()).logCommandEvent(Command.DeleteMeeting);

                AlertDialogFragment dialogFragment = new AlertDialogFragment();
                dialogFragment.messageResId = R.string.fragment_didgah_event__confirm_canceling_message;
                dialogFragment.title = null;
                dialogFragment.negativeButtonTitle = getString(R.string.dialog__negative_button_title_return);
                dialogFragment.negativeButtonListener = null;
                dialogFragment.positiveButtonTitle = getString(R.string.fragment_didgah_event__confirm_canceling_positive);
                dialogFragment.positiveButtonListener = new EventReminderClickListener(this, 1);
                dialogFragment.cancelable = true;
                dialogFragment.show(getActivity().getSupportFragmentManager(), "tag_dialog_delete_confirm");
            }
            return true;
        } else if (item.getItemId() == R.id.menu_didgah_event_detail__update_category) {
            if (getActivity() != null && ((BaseActivity) getActivity()).handleAccessResult(mCalendarEditAccess)) {
                ((BaseActivity) getActivity()).logCommandEvent(Command.UpdateCategory);

                Intent intent = new Intent(getActivity(), SelectCategoryActivity.class);
                intent.putExtra("key_jalreto", mJalreto);
                intent.putExtra("key_type", mRecurrenceType);
                startActivityForResult(intent, 8);
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // Outside MainActivity the attendee state goes into the normal instance state, which
        // onCreateView passes back to the manager's constructor.
        if (getActivity() instanceof MainActivity) {
            return;
        }
        mAttendeeManager.saveState(outState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On a recreated view of a retained instance, mViewCreated is already true. Because this
        // flag is set, the refreshContent call below then rebinds into the new views.
        mRefreshResultReceived = true;

        TokenPagerAdapter adapter = new TokenPagerAdapter(1, this);
        mIndexOfDetail = getResources().getBoolean(R.bool.locale_is_rtl) ? 1 : 0;
        // Detail is page 0 and agenda page 1, swapped when locale_is_rtl is true. XOR with 1 gives
        // agenda 1 for left-to-right and 0 for right-to-left.
        mIndexOfAgenda = 1 ^ (getResources().getBoolean(R.bool.locale_is_rtl) ? 1 : 0);

        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

        if (mJalreto != null) {
            mToolbarUtils.w(getString(R.string.fragment_didgah_event_detail__title));
        }

        // The position comes from MainActivity.savedState under the key that onPostCreated writes,
        // and defaults to the detail page. Other hosts always start on the detail page.
        int tabPosition = getActivity() instanceof MainActivity
                ? ((MainActivity) getActivity()).savedState.getInt("key_tab_position", mIndexOfDetail) : mIndexOfDetail;
        mViewPager.setCurrentItem(tabPosition);

        // A mode taken from the arguments wins over the saved one.
        if (mRecurrenceType == null && getActivity() instanceof MainActivity) {
            mRecurrenceType = (EventType) ((MainActivity) getActivity()).savedState.getSerializable("key_recurrence_mode");
        }

        // This is loaded here because the reminder dialog in onOptionsItemSelected reads it.
        mReminderList = getResources().getStringArray(R.array.reminder_list_content);

        // A missing arguments bundle also skips the refresh.
        if (getArguments() != null && !getArguments().getBoolean("should_wait_for_init")) {
            refreshContent();
        }

        // A comment dialog still in the fragment manager under the tag used by showCommentDialog
        // gets the listener again, bound to this fragment instance.
        CommentDialogFragment commentDialog = (CommentDialogFragment) requireActivity().getSupportFragmentManager().findFragmentByTag("tag_comment_dialog");
        if (commentDialog != null) {
            commentDialog.commentListener = new AnimatorOwner(11, commentDialog, new z_2(18, this));
        }
    }

    @Override
    public final void onTimeSet(TimePickerDialog timePickerDialog, int newHour, int newMinute) {

        AttendeeManager m = mAttendeeManager;
        // This is ignored when no target awaits a time or the manager's fragment's getActivity() is
        // null.
        if (m.currentMember == null || m.fragment.getActivity() == null) {
            return;
        }

        // The picked time is applied to today's date in the default time zone, with seconds and
        // milliseconds zeroed. For example, 14:30 becomes today at 14:30:00.000.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, newHour);
        c.set(Calendar.MINUTE, newMinute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long volumeDate = c.getTimeInMillis();
        // For a recurring event the time is wrapped in TimeSelectionCallback and passed through
        // runWithRecurrence. Other events go straight to onTimeSelected.
        if (m.eventDetail.type == EventType.RECURRENCE) {
            m.runWithRecurrence(new TimeSelectionCallback(m, timePickerDialog, volumeDate));
        } else {
            m.onTimeSelected(timePickerDialog, volumeDate);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (getActivity() == null) {
            return;
        }
        // which is not checked, so any button runs operation 4 on mJalreto.
        mJalreto.loadAsync(4, getActivity().getApplication(), new EventOperationCallback(this, 0));
    }

    @Override
    public final void onPermissionsDenied(int requestCode) {
    }

    @Override
    public final void onPermissionsGranted(int requestCode, String[] permissions) {
        // The manager is null when onCreateView ran without arguments, or before it ran at all.
        if (mAttendeeManager != null) {
            WorkerDispatcher w = mAttendeeManager.attachmentManager;
            // Only request code 3 resumes the pending worker.
            if (w != null && requestCode == 3) {
                w.runWithActivity();
            }
        }
    }
}
