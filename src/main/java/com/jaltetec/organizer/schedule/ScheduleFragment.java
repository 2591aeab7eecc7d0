/*
 * Shows a schedule list built on a RecyclerView and a ScheduleAdapter, and scrolls, reloads and
 * checks that list when the host activity asks. The list, its layout manager, adapter and scroll
 * listener are built once, in setAccessResult. onViewCreated calls setAccessResult directly unless
 * the wait_for_init argument is set and isActivityMissing is false. Until the list is built,
 * listHolder and adapter stay null and most methods return early. Scroll requests are posted to
 * the list as DeferredCall objects, createCursorLoader builds a calendar-instances query for the
 * visible calendars, and onLoadContent decides whether today's part of the list needs its cursor
 * rebound.
 */
package com.jaltetec.organizer.schedule;

import app.animation.AnimatorOwner;
import dates.CalendarFactory;
import app.event.attendee.CalendarEvent;
import app.event.attendee.EventCursorHelper;
import app.listeners.HostActivityRef;
import app.loader.EventsLoader;
import app.galrador.Logger2;
import app.organizer.OrganizerController;
import app.organizer.ui.DeferredCall;
import app.schedule.DayEvents;
import app.schedule.ScheduleAdapter;
import app.schedule.ScheduleLayoutManager;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.w_2;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.MasterFragment;
import com.jaltetec.organizer.calendar.CalendarHelper;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;
import java.util.Calendar;

public class ScheduleFragment extends MasterFragment {

    /**
     * Static, so it counts onLoadContent calls across all instances; each call tags its log lines
     * with its own number.
     */
    public static int          callCount;
    public        AnimatorOwner listHolder;
    public        CircularProgressIndicator progressBar;
    /**
     * Bit flags passed to the adapter. onViewCreated adjusts them and onSaveInstanceState stores
     * them.
     */
    public        int              headerMode;
    public        ScheduleAdapter  adapter;
    public        View             rootView;
    public        OrganizerController manager;
    public        long             eventId = -1;
    public        HostActivityRef  host;
    public        boolean          isUserVisible = true;
    public        boolean          startPending  = true;

    public static ScheduleFragment newInstance(boolean waitForInit, long eventId) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        // eventId is stored on the field, not in the arguments bundle.
        fragment.eventId = eventId;
        args.putBoolean("wait_for_init", waitForInit);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public final void reload() {
        if (adapter != null) {
            // Hands the adapter its own lastFocusedPosition; this does nothing before the list is
            // built.
            adapter.f(adapter.lastFocusedPosition);
        }
    }

    @Override
    public final void setRefreshing(boolean isUserVisible) {
        this.isUserVisible = isUserVisible;
    }

    @Override
    public final void refreshContent() {
        if (adapter != null)
            adapter.updateFocus();
    }

    public final EventsLoader createCursorLoader() {
        long start = CalendarFactory.getRangeStart().getTimeInMillis();
        long finish = CalendarFactory.getRangeEnd().getTimeInMillis();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        // Example: with three visible calendars the clause becomes "calendar_id IN (?,?,?)", and
        // selectionArgs holds the three IDs as strings, one per placeholder.
        long[] visibleCalendarsID = CalendarHelper.toLongArray(g_2.r(activity));

        //Construct the query with the desired date range.
        int length = visibleCalendarsID.length;
        StringBuilder where = new StringBuilder("calendar_id IN (?");
        for (int i = 1; i < length; i++) {
            where.append(",?");
        }
        where.append(")");
        String[] selectionArgs = new String[visibleCalendarsID.length];
        for (int i = 0; i < visibleCalendarsID.length; i++) {
            selectionArgs[i] = String.valueOf(visibleCalendarsID[i]);
        }
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // The instances URI takes the start and end millis of the range as two appended path
        // segments, in that order.
        ContentUris.appendId(builder, start);
        ContentUris.appendId(builder, finish);
        Uri uri = builder.build();
        return new EventsLoader(activity, uri, EventCursorHelper.PROJECTION, where.toString(), selectionArgs);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        // Because the instance is retained, fields such as rootView, adapter and listHolder
        // survive activity recreation. That is why onCreateView reuses rootView and points
        // adapter.host at the new activity.
        this.setRetainInstance(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        host = (HostActivityRef) getActivity();
        if (rootView == null) {
            rootView = inflater.inflate(com.jaltetec.didgah.organizer.R.layout.schedule_fragment, container, false);
        }
        if (adapter != null)
            adapter.host = host;
        return rootView;
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // Only headerMode is saved, and onViewCreated reads it back.
        outState.putInt("key_header_mode", headerMode);
    }

    @Override
    public final void onViewCreated(View rootView, Bundle savedInstanceState) {
        ((MainActivity) requireActivity()).displayController.onSaveState(savedInstanceState);
        // Keep bit 8 of the current mode and always set bits 2 and 0x10.
        headerMode = headerMode & 0x10 | (headerMode & 8 | 2) | 0x10;
        progressBar = rootView.findViewById(com.jaltetec.didgah.organizer.R.id.progress_bar);
        // A saved mode replaces the one just computed. The resource default is used only when the
        // bundle lacks the key.
        if (savedInstanceState != null)
            headerMode = savedInstanceState.getInt("key_header_mode",
                    getResources().getInteger(com.jaltetec.didgah.organizer.R.integer.default_header_display));

        manager = OrganizerController.create(requireActivity().getApplication());
        // If there are no arguments, setAccessResult is not called here and the list is not built.
        if (getArguments() != null && (!getArguments().getBoolean("wait_for_init") || isActivityMissing))
            setAccessResult(((MainActivity) requireActivity()).meetingAccess);
    }

    @Override
    public final long getSelectedMillis() {
        // Returns 0 before the list is built; otherwise it returns the adapter's visible date in
        // millis.
        if (adapter == null) return 0;
        return adapter.getVisibleDate().getTimeInMillis();
    }

    @Override
    public final void setCalendarField(Calendar calendar, int scroll) {
        if (listHolder == null)
            return;

        if (adapter == null)
            return;

        int position = adapter.findPositionForDate(scroll, calendar.getTimeInMillis());

        ((RecyclerView) listHolder.listView).post(new DeferredCall(position, 5, listHolder));
    }

    @Override
    public final void reloadEvents() {
        if (listHolder == null)
            return;

        if (adapter == null)
            return;

        // Scrolls back to the adapter's position for today.
        int position = adapter.todayPosition;

        ((RecyclerView) listHolder.listView).post(new DeferredCall(position, 5, listHolder));
    }

    @Override
    public final void setAccessResult(Configuration.AccessResult accessResult) {
        super.setAccessResult(accessResult);
        if (getActivity() == null)
            return;
        // The list is built only on the first call; later calls only refresh the adapter's host.
        // The adapter's create permission comes from manager.canCreate, which reads
        // this.accessResult after the super call.
        if (listHolder == null) {
            if (getActivity() != null) {
                listHolder = new AnimatorOwner(this, rootView);
                ScheduleLayoutManager layoutManager = new ScheduleLayoutManager(this, getActivity());
                ((RecyclerView) listHolder.listView).setLayoutManager(layoutManager);
                adapter = new ScheduleAdapter(getActivity(), headerMode, (RecyclerView) listHolder.listView, host,
                        manager.canCreate(this.accessResult));
                ((RecyclerView) listHolder.listView).setAdapter(adapter);
                ((RecyclerView) listHolder.listView).addOnScrollListener(new w_2(1, listHolder));
            }
            AnimatorOwner.of(this).start(this);
        }
        if (adapter != null)
            adapter.host = host;
    }

    @Override
    public final boolean hasContent() {
        // Returns false when there is no activity or host, or when the showing event still has an
        // instance within its start and end times. It returns true otherwise, including when no
        // event is showing.
        if (getActivity() == null || host == null)
            return false;
        CalendarEvent e = ((MainActivity) host).showingEvent;
        if (e != null) {
            boolean has = false;
            Context context = getActivity();
            if (context != null) {
                Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
                ContentUris.appendId(builder, e.startTime);
                ContentUris.appendId(builder, e.endTime);
                // Counts the instances of the event's id within the event's own time range. Only
                // _ID is projected, because only the count is used.
                Cursor instances = context.getContentResolver()
                        .query(builder.build(), new String[]{CalendarContract.Instances._ID}, CalendarContract.Instances.EVENT_ID + " = ?",
                               new String[]{Long.toString(e.id)}, null);
                if (instances != null) {
                    has = instances.getCount() > 0;
                    instances.close();
                }
            }
            if (has)
                return false;
        }
        return true;
    }

    @Override
    public final void onLoadContent() {
        // The call number captured here tags every log line of this run.
        int prevCallCount = callCount;
        callCount++;
        Logger2.getInstance().log("Tag1", "Start " + prevCallCount);
        if (listHolder == null)
            return;
        if (adapter == null)
            return;
        if (adapter.cursor == null)
            return;

        Logger2.getInstance().log("Tag2", "Call " + prevCallCount);

        ScheduleAdapter adapter = this.adapter;
        ArrayList<DayEvents> rows = adapter.rows;

        // Continues only when todayPosition indexes an existing row.
        if (adapter.todayPosition < 0 || rows == null || adapter.todayPosition >= rows.size()) {
            Logger2.getInstance().log("Tag3", "End " + prevCallCount);
            return;
        }

        DayEvents cr = rows.get(adapter.todayPosition);
        // The row at todayPosition must have count 2. Its first timestamp is then compared with
        // the current day, month and year, and any other day forces a refresh. For example, a row
        // stamped yesterday sets refresh without scanning.
        if (cr.count != 2) {
            Logger2.getInstance().log("Tag4", "End " + prevCallCount);
            return;
        }

        Calendar stam = Calendar.getInstance();
        stam.setTimeInMillis(cr.timestamps[0]);
        boolean refresh = false;
        Calendar today = Calendar.getInstance();
        if (stam.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH) && stam.get(Calendar.MONTH) == today.get(Calendar.MONTH) && stam.get
                (Calendar.YEAR) == today.get(Calendar.YEAR)) {
            boolean hasCurrent = false;
            // Scans the rows after today's row until one with count 5. A count-6 row with bit 2 of
            // selectedIndex and a past first timestamp forces a refresh. A count-6 row with only
            // bit 1 marks hasCurrent, and after that any count-4 row with a past first timestamp
            // also forces a refresh.
            for (int i = adapter.todayPosition + 1; i < rows.size(); i++) {
                DayEvents row = rows.get(i);
                if (row.count == 5) {
                    break;
                } else if (row.count == 6) {
                    if ((row.selectedIndex & 2) == 2) {
                        if (row.timestamps[0] < System.currentTimeMillis()) {
                            refresh = true;
                            break;
                        }
                    } else if ((row.selectedIndex & 1) == 1) {
                        hasCurrent = true;
                    }
                } else if (hasCurrent && row.count == 4) {
                    if (row.timestamps[0] < System.currentTimeMillis()) {
                        refresh = true;
                        break;
                    }
                }
            }
        } else {
            refresh = true;
        }
        Logger2.getInstance().log("Tag5", "End " + prevCallCount + " " + refresh);
        if (refresh) {
            Cursor cursor = adapter.cursor;
            // The field is cleared before changeCursor receives the same cursor, so adapter.cursor
            // does not already hold it when changeCursor runs.
            adapter.cursor = null;
            adapter.changeCursor(cursor);
        }
    }

    @Override
    public final void updateViews() {
        if (getActivity() == null)
            return;
        // Makes the same AnimatorOwner start call as the first list build, but only while the
        // fragment is attached to an activity.
        AnimatorOwner.of(this).start(this);
    }
}
