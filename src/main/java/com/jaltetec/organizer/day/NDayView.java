/*
 * Shows one or more day columns of calendar events, with all-day events packed into rows above a
 * scrollable hour grid of timed boxes. loadEvents queries the events between day and endDay for
 * the selected calendar ids and hands the query a CallbackAdapter bound to this view. The static
 * layoutEvents turns an event list into all-day items and per-day timed pieces, each with a slot
 * count and a slot index. The static refreshView then builds the header, the all-day rows and the
 * timed boxes, and picks a scroll position. Because both read the lists layoutEvents fills,
 * layoutEvents must run first, and every placement reads the columnWidth that onSizeChanged sets.
 */
package com.jaltetec.organizer.day;

import android.app.Application;
import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.d1;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.calendar.CalendarHelper;
import com.google.android.material.search.h_2;

import app.organizer.ui.CallbackAdapter;
import app.organizer.ui.DayEventItem;
import app.organizer.ui.DayHeaderTouchListener;
import app.organizer.ui.DayViewCallback;
import app.organizer.ui.DeferredCall;
import app.organizer.ui.EventBoxClickListener;
import app.organizer.ui.EventRect;
import app.organizer.ui.MultiSelectLongClickListener;
import app.organizer.ui.PlacedEvent;
import app.organizer.ui.ScrollListener;
import app.organizer.ui.ScrollSyncListener;

import app.event.attendee.CalendarEvent;
import app.event.attendee.EventQueryTask;

import util.ContextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

public class NDayView extends RelativeLayout implements DayHeaderTouchListener {

    /**
     * Zero serves as the "no saved scroll" marker in refreshView and as the plain argument passed
     * to CallbackAdapter, DeferredCall and Time.getJulianDay, where it is a GMT offset of zero.
     */
    public static final int DEFAULT_VALUE = 0;

    public ScrollView scrollView;
    public RelativeLayout eventContainer;
    public RelativeLayout allDayContainer;
    public NDayEventBoxView indicatorBox;
    public NDayEventBoxView nextIndicatorBox;
    public NDayHeaderView headerView;
    public List headerDays;
    public NDayDividersView dividersView;
    public ScrollListener scrollListener;
    public Calendar day;
    public Calendar endDay;
    public int dayCount;
    public int viewType;
    public boolean readOnly;
    public boolean interactive;
    /**
     * Pixels per hour of the timed grid; hour positions are multiplied by it, so 9.5 hours at 100
     * px gives a top of 950.
     */
    public int hourHeight;
    /**
     * Width in pixels of one day column, set in onSizeChanged as the view width minus the hour
     * gutter, divided by dayCount.
     */
    public int columnWidth;
    public int previousColumnWidth;
    public List<CalendarEvent> eventList;
    /**
     * Timed pieces from layoutEvents, one DayEventItem per day an event touches, with positions in
     * hours counted from the first day's midnight, so 9:00 on the second day is 33.
     */
    public final ArrayList eventBoxes = new ArrayList<>();
    public final ArrayList allDayEvents = new ArrayList<>();
    /**
     * One boolean array per all-day row, indexed by day column; it is rebuilt by
     * getAllDayInformation and its size is read by createAllDayParams.
     */
    public ArrayList allDayRows;
    public DayViewCallback eventCallback;
    public int dividerWidth;
    public int scrollPosition;
    public View overlayView;
    /**
     * Scratch result of computeDepth, reset before each piece is measured.
     */
    public int maxDepth;
    public final ScrollSyncListener scrollChangeListener = new ScrollSyncListener(this);

    public NDayView(Context context, Calendar day, int dayCount, boolean readOnly, boolean interactive, List headerDays) {
        super(context);

        this.day = day;
        this.dayCount = dayCount;
        this.interactive = interactive;
        this.headerDays = headerDays;

        updateEndDay();

        this.readOnly = readOnly;

        init();
    }

    /**
     * Rebuilds the child views from the lists left by layoutEvents, so layoutEvents must run first
     * for the same event list. A box is highlighted when the callback is an NDayFragment with
     * access and its host's showingEvent equals that box's event.
     */
    public static void refreshView(NDayView dayView) {

        ArrayList eventBoxes = dayView.eventBoxes;

        dayView.headerView.setFirstDayOfWeek(dayView.day.getTimeInMillis(), dayView.headerDays);

        dayView.allDayContainer.removeAllViews();

        ViewGroup allDayContainer = dayView.allDayContainer;
        allDayContainer.removeAllViews();

        // Row packing happens here, and it also rebuilds allDayRows before createAllDayParams
        // reads its size.
        ArrayList<PlacedEvent> allDayInfo = dayView.getAllDayInformation();
        for (PlacedEvent info : allDayInfo) {
            LayoutParams layoutParams = info.layoutParams;
            DayEventItem item = info.item;
            CalendarEvent event = item.event;

            View view = new NDayEventBoxView(dayView.getContext(), event, dayView.eventCallback != null && ((NDayFragment) dayView.eventCallback).hasAccess() && event.equals(((NDayFragment) dayView.eventCallback).host != null ? ((MainActivity) ((NDayFragment) dayView.eventCallback).host).showingEvent : null), item.holder);
            // Tag 1 marks all-day boxes for the listeners, while the timed boxes in
            // layoutTimedEvents use 0.
            view.setOnClickListener(new EventBoxClickListener(dayView, item, 1));
            view.setOnLongClickListener(new MultiSelectLongClickListener(1, dayView, item));

            view.setLayoutParams(layoutParams);
            allDayContainer.addView(view);
        }

        dayView.layoutTimedEvents();

        // Only view type 1 adjusts the scroll. A scrollPosition of zero means none is kept, so a
        // target is picked: the current time when day is today, else the first timed box in list
        // order, else 7:00. Half an hour is subtracted so the target is not flush with the top;
        // with hourHeight 100 and no events, the scroll goes to 650.
        if (dayView.viewType == 1) {
            int scrollPosition = dayView.scrollPosition;
            if (scrollPosition == DEFAULT_VALUE) {

                Calendar today = Calendar.getInstance();
                boolean scrollToCurrentTime = dayView.day.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                    dayView.day.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                    dayView.day.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);

                if (scrollToCurrentTime)
                    dayView.scrollView.scrollTo(0, dayView.getCurrentTimePosition() - dayView.hourHeight / 2);
                else if (eventBoxes != null && !eventBoxes.isEmpty()) {
                    // Modulo 24 drops the day offset, so a box at 33.5 (the second day at 9:30)
                    // scrolls to 950 before the half-hour step.
                    int y = (int) (((DayEventItem) eventBoxes.get(0)).startPosition % 24 * dayView.hourHeight);
                    dayView.scrollView.scrollTo(0, y - dayView.hourHeight / 2);
                } else
                    dayView.scrollView.scrollTo(0, 7 * dayView.hourHeight - dayView.hourHeight / 2);
            } else
                dayView.scrollView.scrollTo(0, scrollPosition);
        }
    }

    /**
     * Both lists are cleared first, so a null list leaves nothing to draw. Day indices count whole
     * 24-hour steps after day's time, and the division truncates toward zero, so an event that
     * began before the view gets an index of zero or below.
     */
    public static void layoutEvents(NDayView dayView, List eventList) {
        int dayCount = dayView.dayCount;
        ArrayList eventBoxes = dayView.eventBoxes;
        eventBoxes.clear();
        ArrayList allDayEvents = dayView.allDayEvents;
        allDayEvents.clear();

        if (eventList == null)
            return;

        long dayStartMillis = dayView.day.getTimeInMillis();
        // Zone offset without DST, used only for the piece index of a multi-day all-day event in a
        // single-day view.
        long gmt_offset = Calendar.getInstance().get(Calendar.ZONE_OFFSET);

        for (CalendarEvent event : (List<CalendarEvent>) eventList) {

            Calendar calendar = Calendar.getInstance();
            int startDay = (int) ((event.startTime - dayStartMillis) / 86400000L);
            int endDay = (int) ((event.endTime - dayStartMillis) / 86400000L);

            // multi_day and multi_index are passed to d1.a for each piece; all-day events in views
            // of more than one day get zero for both.
            int multi_day = 0, multi_index = 0;
            if (event.getDayCount() > 1) {
                if (event.allDay && 1 == dayCount) {
                    multi_day = event.getDayCount();
                    multi_index = (int) ((dayStartMillis - event.startTime + gmt_offset) / 86400000L) + 1;
                } else if (event.allDay) {
                    multi_day = 0;
                    multi_index = 0;
                } else if (event.getDayCount() > 1) {
                    multi_day = event.getDayCount();
                    if (event.startTime < dayStartMillis) {
                        multi_index = (int) ((dayStartMillis + 86400000L - event.startTime) / 86400000d + 1);
                    } else {
                        multi_index = (int) (((startDay + 1) * 86400000L + dayStartMillis - event.startTime) / 86400000d + 1);
                    }
                }
            }

            // Start and end are clamped to the visible range before their hours are read, so an
            // event from the previous evening begins at position 0 of day 0.
            calendar.setTimeInMillis(Math.max(dayView.getStartTimeMillis(), event.startTime));
            if (startDay < 0)
                startDay = 0;
            double startPosition = calendar.get(Calendar.HOUR_OF_DAY) + (24 * startDay);
            startPosition += calendar.get(Calendar.MINUTE) / 60.0;
            calendar.setTimeInMillis(Math.min(dayView.getEndTimeMillis(), event.endTime));
            // When the event runs past its start day, the first piece stops at the end of that
            // day, and later pieces are added below. calendar still holds the clamped end time,
            // which the last piece reads.
            double endPosition = endDay > startDay ? (24 * (startDay + 1)) : (calendar.get(Calendar.HOUR_OF_DAY) + (24 * endDay) + calendar.get(Calendar.MINUTE) / 60.0);

            DayEventItem item = new DayEventItem(event, startPosition, endPosition, d1.a(multi_index++, multi_day));
            int currentDay = startDay + 1;
            if (event.allDay)
                allDayEvents.add(item);
            else {
                eventBoxes.add(item);
                if (endDay > startDay) {
                    int count = currentDay;
                    // Whole middle days become 24-hour pieces, and count stops the loop at
                    // dayCount. In a 3-day view, an event from 22:00 on day 0 to 02:00 on day 2
                    // gives pieces 22–24 and 24–48, then 48–50 because dayCount 3 is above count
                    // 2.
                    while (currentDay < endDay && dayCount != count++) {
                        double dayStartPosition = 24 * currentDay;
                        double dayEndPosition = dayStartPosition + 24;
                        eventBoxes.add(new DayEventItem(event, dayStartPosition, dayEndPosition, d1.a(multi_index++, multi_day)));
                        currentDay++;
                    }
                    if (dayCount > count) {
                        double dayStartPosition = 24 * endDay;
                        double dayEndPosition = 24 * endDay + calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE) / 60.0;
                        eventBoxes.add(new DayEventItem(event, dayStartPosition, dayEndPosition, d1.a(multi_index++, multi_day)));
                    }
                }
            }
        }

        // Each timed piece records every other piece whose hour range touches it. The tests are
        // inclusive, so a piece ending at 10 and one starting at 10 count as overlapping and share
        // the column width.
        for (DayEventItem eventBox1 : (ArrayList<DayEventItem>) eventBoxes) {
            for (DayEventItem eventBox2 : (ArrayList<DayEventItem>) eventBoxes) {
                if (eventBox1.equals(eventBox2)) continue;

                if (eventBox1.startPosition > eventBox2.endPosition) continue;

                if (eventBox1.endPosition < eventBox2.startPosition) continue;

                eventBox1.overlappingEvents.add(eventBox2);
            }
        }

        // columnIndex first holds the size of the largest set of mutually overlapping pieces that
        // includes this piece, as found by computeDepth; a piece with no overlaps gets 0.
        for (DayEventItem eventBox1 : (ArrayList<DayEventItem>) eventBoxes) {
            dayView.maxDepth = 0;
            HashSet<DayEventItem> visits = new HashSet<>();
            visits.add(eventBox1);
            dayView.computeDepth(eventBox1, eventBox1, visits, 0);
            eventBox1.columnIndex = dayView.maxDepth;
        }

        // Each piece then takes the highest count among its direct overlaps, so neighbours agree
        // on the divisor; the sets are dropped afterwards because nothing below reads them.
        for (DayEventItem eventBox : (ArrayList<DayEventItem>) eventBoxes) {
            for (DayEventItem eventBox2 : (HashSet<DayEventItem>) eventBox.overlappingEvents)
                eventBox.columnIndex = Math.max(eventBox.columnIndex, eventBox2.columnIndex);

            eventBox.overlappingEvents = null;
        }

        ArrayList groupRects = new ArrayList<>();

        for (DayEventItem eventBox : (ArrayList<DayEventItem>) eventBoxes) {

            int columnIndex = eventBox.columnIndex;
            double endPosition = eventBox.endPosition;
            double startPosition = eventBox.startPosition;
            // A count of 0 becomes 1, so columnIndex can serve as the divisor for the column width
            // and is never zero.
            columnIndex = columnIndex == 0 ? ++columnIndex : columnIndex;
            eventBox.columnIndex = columnIndex;

            // groupIndex is the slot within the column. Rectangles use positions over the whole
            // span, so pieces on different days sit 24 hours apart vertically and never collide.
            int indexGroup = eventBox.groupIndex;
            int width = dayView.columnWidth / eventBox.columnIndex;
            int left = width * indexGroup;

            int top = (int) (startPosition * dayView.hourHeight);
            int height = (int) ((endPosition - startPosition) * dayView.hourHeight);
            EventRect rect = new EventRect(left, top, height, width - 5);

            // First-fit search: while the rectangle touches an already placed one, the piece moves
            // to the next slot from its current groupIndex and is checked again against all placed
            // rectangles. For 9–10 and 9:30–11 starting at slot 0, both get divisor 2, and the
            // second collides and moves to slot 1. The 5-pixel trim keeps adjacent slots from
            // touching.
            findPlace:
            while (true) {
                for (EventRect rect2 : (ArrayList<EventRect>) groupRects) {
                    if (rect.width + rect.left >= rect2.left && rect2.left + rect2.width >= rect.left
                            && rect.height + rect.top >= rect2.top && rect2.top + rect2.height >= rect.top) {
                        // Overlaps an already placed event: move to the next group
                        indexGroup = ++eventBox.groupIndex;
                        width = dayView.columnWidth / eventBox.columnIndex;
                        top = (int) (startPosition * dayView.hourHeight);
                        height = (int) ((endPosition - startPosition) * dayView.hourHeight);
                        rect = new EventRect(width * indexGroup, top, height, width - 5);
                        continue findPlace;
                    }
                }

                groupRects.add(rect);
                break;
            }
        }
    }

    /**
     * Packs all-day items first-fit: each item goes to the lowest row whose covered columns are
     * all free, or else opens a new row at the bottom. In a three-day view, an item on days 0–1
     * takes row 0, an item on day 1 opens row 1, and an item on day 2 still fits in row 0.
     */
    private ArrayList<PlacedEvent> getAllDayInformation() {

        // placement of each all day event.
        ArrayList<PlacedEvent> allDayInfo = new ArrayList<>();

        // each row marks the day columns already taken by all day events.
        allDayRows = new ArrayList<>();

        events:
        for (DayEventItem eventBox : (ArrayList<DayEventItem>) allDayEvents) {
            CalendarEvent event = eventBox.event;

            // determine the columns the event covers
            int col_left = (int) ((Math.max(event.startTime + day.get(Calendar.DST_OFFSET), day.getTimeInMillis()) - day.getTimeInMillis()) / 86400000L);
            // The end is clamped to just past the last visible day, and one is subtracted, so an
            // event ending exactly at midnight does not claim the next column.
            int col_right = (int) ((Math.min(getEndTimeMillis() + 1L + day.get(Calendar.DST_OFFSET), event.endTime) - day.getTimeInMillis()) / 86400000L) - 1;

            // look for an existing row where the event fits.
            rows:
            for (int i = 0; i < allDayRows.size(); i++) {
                // check to see if this event will fit
                for (int x = col_left; x <= col_right; x++) {
                    // if there isn't enough space, try the next row
                    if (((boolean[]) allDayRows.get(i))[x])
                        continue rows;
                }

                // add this event to allDayInfo
                allDayInfo.add(new PlacedEvent(createAllDayParams(eventBox, i), eventBox));
                // fill in all columns that the event occupies
                for (int col = col_left; col <= col_right; col++)
                    ((boolean[]) allDayRows.get(i))[col] = true;

                // the event is placed, go on with the next one.
                continue events;
            }

            // create a new row to host this all day event
            boolean[] new_row = new boolean[dayCount];
            // createAllDayParams runs before new_row is appended, so the row index there equals
            // allDayRows.size() and the extra bottom margin is applied.
            allDayInfo.add(new PlacedEvent(createAllDayParams(eventBox, allDayRows.size()), eventBox));
            // mark the columns taken by the event in the new row
            for (int col = col_left; col <= col_right; col++)
                new_row[col] = true;
            allDayRows.add(new_row);
        }

        return allDayInfo;
    }

    /**
     * Pixel offset of the current local time within a day column; 14:30 with hourHeight 100 gives
     * 1450.
     */
    private int getCurrentTimePosition() {
        Calendar currentTime = Calendar.getInstance();
        double currentHour = currentTime.get(Calendar.HOUR_OF_DAY);
        double currentMinute = currentTime.get(Calendar.MINUTE);

        return (int) ((currentHour + (currentMinute / 60.0)) * hourHeight);
    }

    /**
     * Last millisecond of the visible range: dayCount whole days after getStartTimeMillis, minus
     * one.
     */
    private long getEndTimeMillis() {
        return getStartTimeMillis() + 86400000L * dayCount - 1L;
    }

    /**
     * Copies day into a default-zone calendar and sets its hour, minute, second and millisecond
     * fields to zero; layoutEvents clamps event starts to this value.
     */
    private long getStartTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(day.getTimeInMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Changing the first day moves endDay with it, updates the dividers and starts a new query
     * through loadEvents.
     */
    public void setDay(Calendar day) {
        this.day = day;
        updateEndDay();
        if (dividersView != null) dividersView.setFirstDate(day);
        loadEvents();
    }

    public void setDayViewType(int type) {
        viewType = type;
    }

    public void setEventCallBack(DayViewCallback callBack) {
        eventCallback = callBack;
    }

    public void setOnScrollListener(ScrollListener dayScrollListener) {
        scrollListener = dayScrollListener;
    }

    /**
     * Replaces the event boxes in eventContainer with fresh views built from eventBoxes. Child 0
     * is kept, because index 1 is removed repeatedly until one child remains.
     */
    public final void layoutTimedEvents() {
        int childCount = eventContainer.getChildCount();
        for (int i = 1; i < childCount; i++)
            eventContainer.removeViewAt(1);

        ArrayList eventBoxes = this.eventBoxes;
        for (DayEventItem eventBox : (ArrayList<DayEventItem>) eventBoxes) {
            // Add the new eventBox view
            View eventView = new NDayEventBoxView(getContext(), eventBox.event, eventCallback != null && ((NDayFragment) eventCallback).hasAccess() && eventBox.event.equals(((NDayFragment) eventCallback).host != null ? ((MainActivity) ((NDayFragment) eventCallback).host).showingEvent : null), eventBox.holder);
            eventView.setOnClickListener(new EventBoxClickListener(this, eventBox, 0));
            eventView.setOnLongClickListener(new MultiSelectLongClickListener(0, this, eventBox));

            int columnWidth = this.columnWidth;
            // Layout the eventBox view
            int hourWidth = dividersView.getHourWidth();

            // calculate and set the starting position of the eventBox.
            int startCountFromMidnight = (int) (eventBox.startPosition / 24);
            // top uses the hour within the day, and left adds the day column, the hour gutter and
            // the slot. With startPosition 33.5, hourHeight 100, columnWidth 300, divisor 2, slot
            // 1 and gutter 60, this gives top 950, left 510 and width 145.
            int top = (int) ((eventBox.startPosition % 24) * hourHeight);
            int left = (int) ((columnWidth * 1.0) / eventBox.columnIndex * eventBox.groupIndex + hourWidth) + startCountFromMidnight * columnWidth;

            // calculate and set the height of the eventView
            int bottom = top + (int) ((eventBox.endPosition - eventBox.startPosition) * hourHeight);
            int eventHeight = bottom - top;
            // Five pixels come off both width and height to leave a gap between neighbouring
            // boxes.
            LayoutParams layoutParams = new LayoutParams(((int) ((columnWidth * 1.0) / eventBox.columnIndex)) - 5, eventHeight - 5);

            // align eventView on the screen
            layoutParams.topMargin = top;
            layoutParams.setMarginStart(left);
            eventContainer.addView(eventView, layoutParams);
        }
    }

    /**
     * Boxes are half an hour tall. Here col_right is the number of days from the clipped start to
     * the event end and serves as the span, so width covers that many columns minus 10, and left
     * is the start column plus 5. Row 2 with height 50 and dividerWidth 2 gets a top of 106.
     */
    public final LayoutParams createAllDayParams(DayEventItem eventBox, int row) {
        int width = this.columnWidth;
        int height = (int) (hourHeight * 0.5);
        CalendarEvent event = eventBox.event;
        int col_left = (int) ((Math.max(event.startTime, day.getTimeInMillis()) - day.getTimeInMillis()) / 86400000L);
        int col_right = (int) ((event.endTime - Math.max(event.startTime, day.getTimeInMillis())) / 86400000L);
        width = width * col_right - 10;

        int left = this.columnWidth * col_left + 5;

        LayoutParams layoutParams = new LayoutParams(width, height);
        int top = row * height + (dividerWidth * (row + 1));

        // setMarginStart below replaces the start margin with the column offset, while the
        // divider-based top and end margins stay.
        layoutParams.setMargins(dividerWidth * (row + 1), top, dividerWidth * (row + 1), 0);
        if (row == allDayRows.size())
            layoutParams.bottomMargin = dividerWidth;

        layoutParams.setMarginStart(left);

        return layoutParams;
    }

    /**
     * Header and all-day container are shifted by the hour gutter so they line up with the day
     * columns. init ends with loadEvents, so day, endDay, dayCount and headerDays must be set
     * before it runs.
     */
    public final void init() {
        hourHeight = getResources().getDimensionPixelOffset(R.dimen.day_view_date_default_height);
        dividerWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.week_view_divider);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.day_view, this, false);
        addView(view);

        headerView = view.findViewById(R.id.header);
        headerView.setDayHeaderTouchListener(this);
        headerView.setDayCount(dayCount, headerDays);

        allDayContainer = view.findViewById(R.id.all_day_events_container);

        scrollView = view.findViewById(R.id.scroll_view);

        dividersView = view.findViewById(R.id.line_view);
        dividersView.setDayCount(dayCount);
        dividersView.setFirstDate(day);

        ViewGroup.MarginLayoutParams layoutParams;
        layoutParams = (LayoutParams) headerView.getLayoutParams();
        layoutParams.setMarginStart(dividersView.getHourWidth());
        headerView.setLayoutParams(layoutParams);

        layoutParams = (LayoutParams) allDayContainer.getLayoutParams();
        layoutParams.setMarginStart(dividersView.getHourWidth());
        allDayContainer.setLayoutParams(layoutParams);

        eventContainer = view.findViewById(R.id.event_container);
        // The grid gets a touch handler only when the view is editable and interactive; the
        // attribute constructors leave both flags false.
        if (!readOnly && interactive)
            eventContainer.setOnTouchListener(new h_2(2, this));

        loadEvents();
    }

    /**
     * Depth-first search over the overlap sets that extends visits only with pieces that overlap
     * every piece already in it. Reaching the origin again from depth d records d+1, so maxDepth
     * ends as the size of the largest such set containing origin; three mutually overlapping
     * pieces give 3. Each branch copies visits, so sibling branches do not see each other's
     * choices.
     */
    public final void computeDepth(DayEventItem origin, DayEventItem eventBox1, HashSet<DayEventItem> visits, int depth) {
        boolean noConflict;
        for (DayEventItem eventBox2 : (HashSet<DayEventItem>) eventBox1.overlappingEvents) {
            if (eventBox2.equals(origin))
                maxDepth = Math.max(maxDepth, depth + 1);
            else if (!visits.contains(eventBox2)) {
                noConflict = true;

                // every visited event has to overlap the candidate
                for (DayEventItem visit : visits) {
                    if (visit.startPosition <= eventBox2.endPosition && visit.endPosition >= eventBox2.startPosition)
                        continue;

                    noConflict = false;
                    break;
                }

                if (!noConflict)
                    continue;

                HashSet<DayEventItem> visited = new HashSet<>(visits);
                visited.add(eventBox2);
                computeDepth(origin, eventBox2, visited, depth + 1);
                continue;
            }
        }
    }

    /**
     * Without an application nothing is queried. With no calendar ids, null is handed to the
     * callback and no query runs.
     */
    public final void loadEvents() {
        if (dividersView != null)
            dividersView.invalidate();

        Application application = ContextUtils.getApplication(getContext());
        if (application == null) {
            return;
        }

        final CallbackAdapter callback = new CallbackAdapter(DEFAULT_VALUE, this);

		Calendar startDay = day;
		Calendar endDay = this.endDay;

		// Each bound is moved to a UTC calendar with the same wall-clock time by adding the local
		// zone and DST offsets, where the UTC DST offset is zero, so getJulianDay with offset 0
		// yields the local date.
		Calendar start = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		start.setTimeInMillis(startDay.getTimeInMillis() + startDay.get(Calendar.ZONE_OFFSET) + startDay.get(Calendar.DST_OFFSET) - start.get(Calendar.DST_OFFSET));
		final Calendar end = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		end.setTimeInMillis(endDay.getTimeInMillis() + endDay.get(Calendar.ZONE_OFFSET) + endDay.get(Calendar.DST_OFFSET) - end.get(Calendar.DST_OFFSET));
		int startJulianDay = Time.getJulianDay(start.getTimeInMillis(), DEFAULT_VALUE);
        int endJulianDay = Time.getJulianDay(end.getTimeInMillis(), DEFAULT_VALUE);

        long[] calendarList = CalendarHelper.toLongArray(android.support.v4.media.session.g_2.r(application));

        if (calendarList.length == 0) {
            callback.setEvents(null);
            return;
        }

        // One placeholder per id, so three ids give calendar_id IN (?,?,?), with the ids passed as
        // string arguments.
        StringBuilder builder = new StringBuilder().append("calendar_id").append(" IN ").append("(?");
        for (int i = 1; i < calendarList.length; i++)
            builder.append(",?");
        builder.append(")");
        String whereClause = builder.toString();

        final String[] selectionArgs = new String[calendarList.length];
        for (int i = 0; i < calendarList.length; i++)
            selectionArgs[i] = String.valueOf(calendarList[i]);

        final EventQueryTask task = new EventQueryTask((BaseApplication) application, callback, application, startJulianDay, endJulianDay, whereClause, selectionArgs, callback);
        task.execute();
    }

    public int getCurrentPosition() {
        return scrollView.getScrollY();
    }

    /**
     * Stops scroll syncing and takes the overlay view, if any, out of the grid.
     */
    public final void detachScrollListener() {
        if (scrollView != null)
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollChangeListener);
        if (overlayView != null)
            eventContainer.removeView(overlayView);
    }

    public final void scrollToPosition(int firstCell) {
        // Posted, so the scroll runs later on the UI thread rather than during this call.
        if (scrollView != null)
            scrollView.post(new DeferredCall(firstCell, DEFAULT_VALUE, this));
    }

    /**
     * endDay is created once in day's time zone and then reused; it lies dayCount minus one
     * 24-hour steps after day, so a 7-day view ends on the seventh date.
     */
    public final void updateEndDay() {
        if (endDay == null)
            endDay = Calendar.getInstance(day.getTimeZone());
        endDay.setTimeInMillis(day.getTimeInMillis() + 86400000L * (dayCount - 1));
    }

    /**
     * Moves the indicator from the current box to the pending nextIndicatorBox and clears the
     * pending one; a null pending box just hides the indicator.
     */
    public final void updateIndicator() {
        if (indicatorBox != null)
            indicatorBox.setShowIndicator(false);
        indicatorBox = nextIndicatorBox;
        if (indicatorBox != null)
            indicatorBox.setShowIndicator(true);
        nextIndicatorBox = null;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Column width follows the new size, so width 960 with a 60 px gutter over 3 days gives
        // 300. Timed boxes are rebuilt only when the width changed and some boxes exist; all-day
        // boxes keep their earlier params.
        super.onSizeChanged(w, h, oldw, oldh);
        // Recompute the width of a day column.
        int hourWidth = dividersView.getHourWidth();
        columnWidth = (w - hourWidth) / dayCount;

        ArrayList eventBoxes = this.eventBoxes;

        if (eventBoxes != null && !eventBoxes.isEmpty())
            if (columnWidth != previousColumnWidth)
                layoutTimedEvents();
        previousColumnWidth = columnWidth;
    }

    public NDayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Built from XML: shows today as a single column, with readOnly and interactive left false.
     */
    public NDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        day = Calendar.getInstance();
        dayCount = 1;
        updateEndDay();
        init();
    }
}
