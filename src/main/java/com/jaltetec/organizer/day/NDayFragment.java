/*
 * Hosts a pager of multi-day views and keeps it in step with the host activity. The day count and
 * start time come from the newInstance arguments and are reread in onCreate. The root view is
 * inflated once and kept because the instance is retained, and onViewCreated finds the pager and
 * progress indicator. The pager adapter is built only through setAccessResult, which calls
 * reloadDayViewPager the first time it runs. That happens during view creation unless
 * wait_for_init is set, in which case it waits for an outside call. The callback methods then
 * route refresh, navigation and reload requests to the current day view and its neighbouring
 * pages.
 */
package com.jaltetec.organizer.day;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.listeners.HostActivityRef;

import app.organizer.OrganizerController;

import app.organizer.ui.DayPagerAdapter;
import app.organizer.ui.DayViewCallback;
import app.organizer.ui.PageChangeListener;
import app.organizer.ui.PagerCallback;

import app.event.attendee.CalendarEvent;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.MasterFragment;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;
import java.util.Calendar;

public class NDayFragment extends MasterFragment implements PagerCallback, DayViewCallback {

    /**
     * False until the adapter is first built. A state restore resets it, so the pager is rebuilt
     * on the next setAccessResult.
     */
    public boolean initialized;
    public int dayCount;
    public long startMillis;
    public OrganizerController controller;
    public NDayViewPager viewPager;
    public CircularProgressIndicator progressBar;
    /**
     * Cast to MainActivity wherever activity fields are read, such as calendars or the displayed
     * event.
     */
    public app.listeners.HostActivityRef host;
    public View rootView;

    /**
     * The day count, start time and wait_for_init go into the arguments Bundle, so the day count
     * and start time are restored when the fragment is recreated.
     */
    public static NDayFragment newInstance(int dayCount, long startMillis, boolean waitForInit) {
        NDayFragment fragment = new NDayFragment();
        fragment.dayCount = dayCount;
        fragment.startMillis = startMillis;
        Bundle args = new Bundle();
        args.putBoolean("wait_for_init", waitForInit);
        args.putInt("day_count", dayCount);
        args.putLong("start_millis", startMillis);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void reload() {
        // Hides the indicator icon on the current day view's indicator box, if that box exists.
        if (viewPager != null && viewPager.dayView != null && viewPager.dayView.indicatorBox != null)
            viewPager.dayView.indicatorBox.setShowIndicator(false);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Swiping is enabled exactly when refreshing is true.
        if (viewPager != null)
            viewPager.setSwipeEnabled(refreshing);
    }

    @Override
    public void refreshContent() {
        if (viewPager != null && viewPager.dayView != null)
            viewPager.dayView.updateIndicator();
    }

    @Override
    public long getSelectedMillis() {
        return viewPager.getCurrentDay();
    }

    public final void reloadDayViewPager(int daySpan, long dayToLoad) {
        // Both callbacks are cleared before the adapter swap and restored afterwards, so the swap
        // and the jump to startMillis don't call into this fragment while it is half set up.
        viewPager.setDayViewPagerCallback(null);
        viewPager.setDayViewCallback(null);

        dayCount = daySpan;
        startMillis = dayToLoad;

        // The access check uses the accessResult stored by setAccessResult, and the adapter
        // receives the outcome.
        boolean hasAccess = controller.canCreate(accessResult);
        ArrayList calendars = host == null ? null : ((MainActivity) host).calendars;

        // The page change listener is detached while the adapter is replaced.
        PageChangeListener pageChangeListener = viewPager.pageChangeListener;
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(viewPager.dayAdapter = new DayPagerAdapter(viewPager, daySpan, hasAccess, calendars));
        viewPager.addOnPageChangeListener(pageChangeListener);

        viewPager.setDayViewPagerCallback(this);
        // Runs after the pager callback is restored but before the day-view callback is set again.
        viewPager.setCurrentItem(viewPager.dayToPosition(startMillis));
        viewPager.setDayViewCallback(this);
    }

    public final boolean hasAccess() {
        // True only when a host exists and its display controller reports a two-pane layout.
        return host != null && ((MainActivity) host).displayController.isTwoPane();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Values from the arguments win, and the fields set by newInstance serve only as
            // fallbacks.
            dayCount = args.getInt("day_count", dayCount);
            startMillis = args.getLong("start_millis", startMillis);
        }

        // A retained instance keeps rootView, initialized and the other fields across
        // configuration changes.
        setRetainInstance(true);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only once, so a retained fragment hands back the same view tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_day, container, false);
        }
        host = ((app.listeners.HostActivityRef) getActivity());
        return rootView;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ((MainActivity) requireActivity()).displayController.onSaveState(savedInstanceState);

        progressBar = view.findViewById(R.id.progress_bar);

        if (savedInstanceState != null) {
            // On a state restore, a 4-day count is widened to 7.
            if (dayCount == 4)
                dayCount = 7;

            // Forces reloadDayViewPager to run again on the next setAccessResult, since the pager
            // view is new.
            initialized = false;
        }

        viewPager = view.findViewById(R.id.fragment_day__day_view_pager);

        controller = OrganizerController.create(requireActivity().getApplication());
        // Builds the pager right away unless wait_for_init is true; isActivityMissing also forces
        // the immediate build.
        if ((getArguments() != null && !getArguments().getBoolean("wait_for_init")) || isActivityMissing)
            setAccessResult(((MainActivity) requireActivity()).meetingAccess);
    }

    @Override
    public void setCalendarField(Calendar day, int field) {
        viewPager.setCurrentItem(viewPager.dayToPosition(day.getTimeInMillis()));
    }

    @Override
    public void reloadEvents() {
        viewPager.setCurrentItem(viewPager.dayToPosition(Calendar.getInstance().getTimeInMillis()));
    }

    @Override
    public void setAccessResult(Configuration.AccessResult accessResult) {
        super.setAccessResult(accessResult);

        // Only the first call builds the pager and hides the progress indicator. Later calls just
        // store the result through super.
        if (!initialized) {
            reloadDayViewPager(dayCount, startMillis);
            initialized = true;
            progressBar.hide();
        }
    }

    @Override
    public boolean hasContent() {
        // Returns false when the activity's displayed event is among the current day's events.
        // Otherwise it returns true whenever a day view exists.
        if (viewPager != null && viewPager.dayView != null)
            if (viewPager.dayView.eventList != null)
                for (CalendarEvent event : viewPager.dayView.eventList) {
                    HostActivityRef eventHost = ((NDayFragment) viewPager.dayView.eventCallback).host;
                    if (event.equals(eventHost == null ? null : ((MainActivity) eventHost).showingEvent))
                        return false;
                }

        return viewPager != null && viewPager.dayView != null;
    }

    @Override
    public void onLoadContent() {
        // Redraws only the grid view, and only once the pager has been built.
        if (viewPager != null && initialized && viewPager.dayView != null && viewPager.dayView.dividersView != null)
            viewPager.dayView.dividersView.invalidate();
    }

    @Override
    public void updateViews() {
        // Pages are tagged with their position as a string. For example, position 500 has the tag
        // "500", and its neighbours are "499" and "501".
        if (viewPager.dayView == null) viewPager.dayView = (NDayView) viewPager
                .findViewWithTag("" + viewPager.dayToPosition(viewPager.currentDay));

        NDayView previousView = (NDayView) viewPager
                .findViewWithTag("" + (viewPager.dayToPosition(viewPager.currentDay) - 1));

        NDayView nextView = (NDayView) viewPager
                .findViewWithTag("" + (viewPager.dayToPosition(viewPager.currentDay) + 1));

        // Loads events for the current page and both adjacent pages, so a swipe lands on a page
        // that is already filled.
        if (viewPager.dayView != null) viewPager.dayView.loadEvents();
        if (previousView != null) previousView.loadEvents();
        if (nextView != null) nextView.loadEvents();
    }
}
