/*
 * Robolectric tests of MainActivity on the device that MainScreenSetup builds: two connected
 * calendars, with a board meeting today, a dentist appointment tomorrow and a planning review
 * eight days ahead. Each test gets a fresh MainScreenSetup and a launched activity. Helpers tap
 * drawer or options-menu items and then settle the paused main looper so that posted work and
 * fragment changes take effect. find walks the view tree, todayPage picks the day-view page that
 * covers today, and boxes lists that page's event titles. The server is static and shared by every
 * test, so tests that edit its meetings or commands put them back in finally blocks.
 */
package com.jaltetec.organizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.navigation.NavigationView;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.monthpicker.MonthView;
import com.jaltetec.monthpicker.MonthViewPager;
import com.jaltetec.organizer.day.NDayEventBoxView;
import com.jaltetec.organizer.day.NDayFragment;
import com.jaltetec.organizer.schedule.ScheduleFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * In PAUSED looper mode, posted work runs only when the test idles the main looper, which is why
 * every action is followed by settle. The fixed screen qualifiers make the pixel positions
 * asserted below repeatable.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MainScreenTest {
    /**
     * This field is rebuilt for every test. Tests read its board and boardEnd times and its
     * calendar ids.
     */
    MainScreenSetup device;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        device = new MainScreenSetup();
        // Tests that need changed server data call device.launch again and replace this activity.
        activity = device.launch();
    }

    private void drawer(int id) throws Exception {
        NavigationView nav = activity.findViewById(R.id.activity_main__nav_view);
        // performIdentifierAction runs the drawer item as if it had been tapped. Calendar rows are
        // also drawer items, with the calendar id as their item id.
        nav.getMenu().performIdentifierAction(id, 0);
        MainScreenSetup.settle();
    }

    private void menu(int id) throws Exception {
        // clickMenuItem sends the item to the activity's options-menu handling. The settle that
        // follows lets the resulting fragment or intent work finish.
        shadowOf(activity).clickMenuItem(id);
        MainScreenSetup.settle();
    }

    private int savedMode() {
        // The value is -1 when no mode has been stored. The tests expect 0 after the day view, 1
        // after the schedule and 2 after the week view.
        return activity.getSharedPreferences("client_config", 0).getInt("key_last_calendar_view_mode", -1);
    }

    /**
     * This is a depth-first, pre-order walk that includes the starting view itself. Matches are
     * appended to out and out is returned, so a caller can pass a new list and use the result
     * directly.
     */
    static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    /** The day view page showing today. */
    private com.jaltetec.organizer.day.NDayView todayPage() {
        // A page covers the epoch days from day(page.day) up to, but not including, that day plus
        // dayCount. For example, a week page that starts three days ago with dayCount 7 contains
        // today at offset 3. The method returns null when no page in the window covers today.
        for (com.jaltetec.organizer.day.NDayView page : find(activity.getWindow().getDecorView(), com.jaltetec.organizer.day.NDayView.class, new ArrayList<>()))
            if (day(page.day.getTimeInMillis()) <= day(System.currentTimeMillis()) && day(System.currentTimeMillis()) < day(page.day.getTimeInMillis()) + page.dayCount)
                return page;
        return null;
    }

    private List<String> boxes() {
        List<String> titles = new ArrayList<>();
        // Titles are collected in view-tree order, so a meeting drawn twice appears twice.
        for (NDayEventBoxView box : find(todayPage(), NDayEventBoxView.class, new ArrayList<>()))
            titles.add(box.event.title);
        return titles;
    }

    /** The local day, counted on across months and years (a day of a clock change is not 24 hours long). */
    private static long day(long millis) {
        // Converting to a LocalDate in the default zone before toEpochDay makes two times on the
        // same local date compare equal, whatever the hour or a clock change.
        return java.time.Instant.ofEpochMilli(millis).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toEpochDay();
    }

    @Test
    public void scheduleIsTheFirstViewAndListsTheEvents() {
        // The schedule is the first master view after launch.
        assertTrue(activity.masterFragment instanceof ScheduleFragment);
        List<String> texts = MainScreenSetup.texts(activity);
        assertTrue(texts.toString(), texts.contains("Board meeting") && texts.contains("Dentist"));
        // a one-hour event's duration: the digit, a space, the unit
        assertTrue(texts.toString(), texts.contains("(" + util.ContextUtils.toLocalDigits("1") + " h)"));
    }

    /** A meeting over the last days of Shahrivar (31 days) or Esfand (29 or 30): each day stands under its own month. */
    @Test
    public void scheduleListsEachDayOfAMonthEndUnderItsMonth() throws Exception {
        // Today's year, month and day in the converted calendar, whose months 6 and 12 are
        // Shahrivar and Esfand.
        dates.DateFields today = dates.CalendarConverter.INSTANCE.fromCalendar(Calendar.getInstance());
        Calendar start = null;
        // the first of these month ends that lies a week or more ahead, within the schedule's year
        for (int year = today.year; start == null; year++)
            for (int month = 6; month <= 12 && start == null; month += 6) {
                // The start is the second-to-last day of the month. For Shahrivar's 31 days that
                // is the 30th, so the event runs over the 30th, the 31st and the 1st of Mehr. The
                // loop tries month 6 and then month 12 of each year until one lies strictly after
                // midnight seven days ahead.
                Calendar c = new dates.DateFields(year, month, dates.CalendarConverter.getDaysInMonth(year, month) - 1).toCalendar();
                if (c.getTimeInMillis() > MainScreenSetup.at(7, 0)) start = c;
            }
        start.set(Calendar.HOUR_OF_DAY, 10);
        // on to 11:00 on the 1st of the next month
        Calendar end = (Calendar) start.clone();
        // Two days later is the 1st of the next month.
        end.add(Calendar.DAY_OF_MONTH, 2);
        end.set(Calendar.HOUR_OF_DAY, 11);
        MainScreenSetup.event(device.deviceCalendar, "Month end", start.getTimeInMillis(), end.getTimeInMillis());
        // The activity is launched again so that the schedule loads the event added after setUp.
        activity = device.launch();
        int banner = 0, days = 0;
        // The test reads a row with count 7 as a month banner whose timestamps[0] holds the month
        // number. It reads a row with count 4 as a day whose timestamps[0] is that day's time. The
        // banner value always holds the latest banner above the current row.
        for (app.schedule.DayEvents row : ((ScheduleFragment) activity.masterFragment).adapter.rows) {
            if (row.count == 7) banner = (int) row.timestamps[0];
            if (row.count == 4 && start.getTimeInMillis() <= row.timestamps[0] && row.timestamps[0] < end.getTimeInMillis()) {
                Calendar day = Calendar.getInstance();
                day.setTimeInMillis(row.timestamps[0]);
                // Each matching day row must sit under the banner of its own month.
                assertEquals(day.getTime().toString(), dates.CalendarConverter.INSTANCE.fromCalendar(day).month, banner);
                days++;
            }
        }
        // Exactly three day rows must match, one for each day of the month-end meeting.
        assertEquals(3, days);
    }

    @Test
    public void dayViewFromTheDrawer() throws Exception {
        drawer(R.id.nav_day);
        assertTrue(activity.masterFragment instanceof NDayFragment);
        // Opening the day view stores mode 0.
        assertEquals(0, savedMode());
        // the view opens on the day the schedule showed at its top; the events are today's
        menu(R.id.menu_activity_main__item_go_to_today);
        assertTrue(boxes().toString(), boxes().contains("Board meeting"));
        for (NDayEventBoxView box : find(todayPage(), NDayEventBoxView.class, new ArrayList<>()))
            if ("Board meeting".equals(box.event.title)) {
                // at its hour, with no multi-day "(day n of m)" in its title, and a long press names it
                Calendar start = Calendar.getInstance();
                start.setTimeInMillis(device.board);
                // The expected top is the start hour plus minutes/60, times hourHeight, within 2
                // pixels. For example, a board meeting at 13:45 gives 13.75 × hourHeight.
                assertEquals((start.get(Calendar.HOUR_OF_DAY) + start.get(Calendar.MINUTE) / 60f) * todayPage().hourHeight, box.getTop(), 2);
                // boardEnd is capped within today, so the box carries no multi-day info.
                assertTrue(box.multiDayInfo == null);
                box.performLongClick();
                assertEquals("Board meeting", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        // the server moves today's meeting from 10:00 to 14:00: after a refresh the page shows it once, at 14:00
        String guid = SyncTest.guid(MainScreenSetup.server, "Budget review");
        MainScreenSetup.server.edit(guid, times(14));
        try {
            menu(R.id.menu_activity_main__item_refresh);
            // A second settle gives the sync that the refresh started time to write its results
            // and redraw the page.
            MainScreenSetup.settle();
            com.jaltetec.organizer.day.NDayView page = todayPage();
            // Only the event container's boxes are counted, which are the timed events rather than
            // any all-day strip.
            List<NDayEventBoxView> timed = find(page.eventContainer, NDayEventBoxView.class, new ArrayList<>());
            List<Integer> tops = new ArrayList<>();
            for (NDayEventBoxView box : timed)
                if ("Budget review".equals(box.event.title)) tops.add(box.getTop());
            // A single 14:00 box means the refresh replaced the 10:00 box instead of adding beside
            // it.
            assertEquals(tops.toString(), 1, tops.size());
            assertEquals(14 * page.hourHeight, tops.get(0), 2);
            // one box for each of the page's timed events: none of the earlier load stays
            assertEquals(boxes().toString(), page.eventBoxes.size(), timed.size());
        } finally {
            // The 10:00 times are put back even when an assertion fails, because the static server
            // is reused by later tests.
            MainScreenSetup.server.edit(guid, times(10));
        }
    }

    /** A one-hour meeting today at this hour, as the server stores its times. */
    private static com.fasterxml.jackson.databind.JsonNode times(int hour) {
        // The times are today's given hour and the next hour, in the server's date format. For
        // example, hour 14 gives 14:00 to 15:00.
        return MainScreenSetup.server.json.createObjectNode().put("StartDateTime", host.ServerStandIn.format(MainScreenSetup.at(0, hour)))
                .put("EndDateTime", host.ServerStandIn.format(MainScreenSetup.at(0, hour + 1)));
    }

    @Test
    public void switchingViewsKeepsTheDayShown() throws Exception {
        // the schedule opens on today, so the day view opened from it shows today, not the 1st of the month
        drawer(R.id.nav_day);
        // Days are compared rather than millis, because the selection may hold any time within the
        // day.
        assertEquals(day(System.currentTimeMillis()), day(activity.masterFragment.getSelectedMillis()));
        // on to tomorrow, then back to the schedule: it opens on tomorrow
        NDayFragment days = (NDayFragment) activity.masterFragment;
        // Moving the pager to tomorrow's page changes the selected day that the schedule picks up
        // next.
        days.viewPager.setCurrentItem(days.viewPager.dayToPosition(MainScreenSetup.at(1, 0)));
        MainScreenSetup.settle();
        drawer(R.id.nav_schedule);
        assertEquals(day(MainScreenSetup.at(1, 0)), day(activity.masterFragment.getSelectedMillis()));
    }

    @Test
    public void weekViewFromTheDrawer() throws Exception {
        // The week view must replace the master fragment and store mode 2.
        drawer(R.id.nav_week);
        assertTrue(activity.masterFragment instanceof NDayFragment);
        assertEquals(2, savedMode());
        menu(R.id.menu_activity_main__item_go_to_today);
        // this week's meeting shows, next week's not
        assertTrue(boxes().toString(), boxes().contains("Board meeting") && !boxes().contains("Planning review"));
        // each box stands under its day in the header, the week's first day on the right
        com.jaltetec.organizer.day.NDayView week = todayPage();
        // a week not starting today opens at the hour of its first event
        if (day(week.day.getTimeInMillis()) != day(System.currentTimeMillis())) {
            // startPosition modulo 24, times hourHeight, gives the pixel row of the first event's
            // hour within its day. For example, 9.5 gives 9.5 × hourHeight.
            int y = (int) (((app.organizer.ui.DayEventItem) week.eventBoxes.get(0)).startPosition % 24 * week.hourHeight);
            // That row must lie inside the scroll view's visible window.
            assertTrue(y + " " + week.scrollView.getScrollY(), week.scrollView.getScrollY() <= y && y < week.scrollView.getScrollY() + week.scrollView.getHeight());
        }
        int[] header = new int[2], at = new int[2];
        week.headerView.getLocationInWindow(header);
        // The header is split into seven equal columns, one for each day.
        float column = week.headerView.getWidth() / 7f;
        for (NDayEventBoxView box : find(week, NDayEventBoxView.class, new ArrayList<>())) {
            box.getLocationInWindow(at);
            // This is the box's day index within the week, where 0 is the page's first day.
            long index = day(box.event.startTime) - day(week.day.getTimeInMillis());
            // The columns run right to left. Index 0 is centred at 6.5 columns from the header's
            // left edge and index 6 at 0.5, within half a column.
            assertEquals(header[0] + column * (6.5f - index), at[0] + box.getWidth() / 2f, column / 2);
        }
        drawer(R.id.nav_schedule);
        assertTrue(activity.masterFragment instanceof ScheduleFragment);
        // Returning to the schedule stores mode 1.
        assertEquals(1, savedMode());
    }

    /** The system kills the app in the background with the week view open: started again from its saved state, it shows this week. */
    @Test
    public void weekViewComesBackAfterTheProcessIsKilled() throws Exception {
        drawer(R.id.nav_week);
        android.os.Bundle saved = new android.os.Bundle();
        // This step saves the state that the system would keep when it kills the process, then
        // destroys the old activity.
        device.controller.pause().stop().saveInstanceState(saved).destroy();
        // A new activity is built from the saved bundle.
        activity = host.Host.launch(MainActivity.class, null).setup(saved).get();
        // onAppReady is called by hand, as launch does, so the activity gets past its start
        // checks.
        activity.onAppReady();
        MainScreenSetup.settle();
        // A dayCount of 7 means the week view was restored rather than the default schedule.
        assertEquals(7, ((NDayFragment) activity.masterFragment).dayCount);
        assertTrue(boxes().toString(), boxes().contains("Board meeting"));
    }

    @Test
    public void monthPickerMovesTheViewToThePickedMonth() throws Exception {
        menu(R.id.menu_activity_main__item_month_picker);
        MonthViewPager pager = activity.monthPager;
        assertNotNull(pager);
        // The pager jumps two months ahead without animation.
        pager.setCurrentItem(pager.getCurrentItem() + 2, false);
        MainScreenSetup.settle();
        // Each month page is tagged with its pager position as a string.
        MonthView month = (MonthView) pager.findViewWithTag("" + pager.getCurrentItem());
        long now = SystemClock.uptimeMillis();
        float x = month.getWidth() / 2f, y = month.getHeight() / 2f;
        // A down and an up event at the same spot form a tap on the middle cell of the month grid.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        MainScreenSetup.settle();
        // picked is the 15th of the month that is shown.
        Calendar picked = month.startOfDay.toCalendar(new dates.CalendarDay(month.year, month.month, 15));
        // the Jalali week runs Saturday to Friday from the right: the middle column is Tuesday
        assertEquals(Calendar.TUESDAY, month.startOfDay.toCalendar(pager.selectedDate).get(Calendar.DAY_OF_WEEK));
        long selected = activity.masterFragment.getSelectedMillis();
        // The tapped cell lies in the middle of the grid, so the selected day must fall within 20
        // days of the 15th.
        assertTrue(Math.abs(selected - picked.getTimeInMillis()) < 20L * 86400000L);
        menu(R.id.menu_activity_main__item_go_to_today);
        // Go to today must move the selection back to today, whatever month was picked.
        assertEquals(day(System.currentTimeMillis()), day(activity.masterFragment.getSelectedMillis()));
    }

    private String next() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // This returns the class name of the next started activity, or null when none was started.
        // Reading it consumes the intent.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void refreshRunsASyncAndEnds() throws Exception {
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        shadowOf(activity).clickMenuItem(R.id.menu_activity_main__item_refresh);
        // The spinner shows at once, before the looper runs any of the sync.
        assertTrue(refresh.isRefreshing());
        MainScreenSetup.settle();
        // Two settles idle the looper for about eight seconds, which gives the sync time to finish
        // and stop the spinner.
        MainScreenSetup.settle();
        assertTrue(!refresh.isRefreshing());
        // The schedule still lists the device event after the refresh.
        assertTrue(MainScreenSetup.texts(activity).contains("Dentist"));
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        drawer(R.id.nav_settings);
        // Settings opens SettingActivity.
        assertEquals(SettingActivity.class.getName(), next());
        drawer(R.id.nav_help);
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.jaltetec.didgah.common.ui.DidgahHelpActivity.class.getName(), help.getComponent().getClassName());
        // The help intent is launched for real to check the screen it opens.
        android.app.Activity helpScreen = host.Host.launch(com.jaltetec.didgah.common.ui.DidgahHelpActivity.class, help).setup().get();
        assertTrue(MainScreenSetup.texts(helpScreen).contains(helpScreen.getString(R.string.help_text)));
        assertTrue(MainScreenSetup.texts(helpScreen).toString(), MainScreenSetup.texts(helpScreen).contains("Help"));
        drawer(R.id.menu_navigation_drawer__item_changes_history);
        // Only the class name's ending is compared.
        assertTrue(String.valueOf(next()).endsWith("ChangeHistoryActivity"));
        drawer(R.id.nav_invitation);
        // The invitations item only has to start some activity.
        assertNotNull(next());
        // a newer version on the server marks the change history item
        NavigationView nav = activity.findViewById(R.id.activity_main__nav_view);
        View badge = nav.getMenu().findItem(R.id.menu_navigation_drawer__item_changes_history).getActionView();
        // No newer version is stored yet, so the history badge is hidden.
        assertTrue(badge.getVisibility() != View.VISIBLE);
        // Integer.MAX_VALUE as the latest version is newer than any installed version.
        activity.getSharedPreferences("client_config", 0).edit().putInt("key_latest_version", Integer.MAX_VALUE).commit();
        activity.onAppReady();
        // The badge is checked right after onAppReady, with no settle in between.
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void drawerListsTheCalendarsAndTappingOneHidesItsEvents() throws Exception {
        ((androidx.drawerlayout.widget.DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(android.view.Gravity.START, false);
        MainScreenSetup.settle();
        List<String> texts = MainScreenSetup.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Calendars", "Didgah", "Personal")));
        // the device calendar holds the board meeting: hidden, its events leave the schedule
        drawer((int) device.deviceCalendar);
        assertTrue(!MainScreenSetup.texts(activity).contains("Board meeting"));
        // A second tap shows the calendar again, so the toggle works both ways.
        drawer((int) device.deviceCalendar);
        assertTrue(MainScreenSetup.texts(activity).contains("Board meeting"));
    }

    @Test
    public void tapAnEventOpensItsDetail() throws Exception {
        drawer(R.id.nav_day);
        menu(R.id.menu_activity_main__item_go_to_today);
        for (NDayEventBoxView box : find(todayPage(), NDayEventBoxView.class, new ArrayList<>()))
            if ("Board meeting".equals(box.event.title)) box.performClick();
        MainScreenSetup.settle();
        // The detail opens as a fragment tagged tag_detail rather than as a new activity.
        androidx.fragment.app.Fragment detail = activity.getSupportFragmentManager().findFragmentByTag("tag_detail");
        assertNotNull(detail);
        assertTrue(MainScreenSetup.texts(activity).toString(), MainScreenSetup.texts(activity).contains("Board meeting"));
    }

    @Test
    public void tapAnEmptySlotOpensTheMeetingForm() throws Exception {
        drawer(R.id.nav_day);
        menu(R.id.menu_activity_main__item_go_to_today);
        com.jaltetec.organizer.day.NDayView day = todayPage();
        View grid = day.eventContainer;
        // a half hour the board meeting leaves free
        int hour = device.board < MainScreenSetup.at(0, 12) ? 20 : 4;
        // Touching the middle of the hour row places the tap at hour + 0.5 rows down the grid.
        float x = grid.getWidth() / 2f, y = (hour + 0.5f) * day.hourHeight;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A tap on an empty slot must place an overlay on it, and clicking the overlay opens the
        // form.
        assertNotNull(day.overlayView);
        day.overlayView.performClick();
        MainScreenSetup.settle();
        // The form's start time must be the tapped hour on today's date.
        Intent form = shadowOf(activity).getNextStartedActivity();
        // the meeting starts on the tapped day at the tapped hour
        assertEquals(MainScreenSetup.at(0, hour), form.getLongExtra("key_start_date_time", 0));
    }

    @Test
    public void createButtonOpensTheMeetingForm() throws Exception {
        View fab = activity.findViewById(R.id.create_didgah_event_floating_action_button);
        // The create button must be visible on the first screen.
        assertTrue(fab.isShown());
        fab.performClick();
        MainScreenSetup.settle();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.jaltetec.organizer.jalreto.create.CreateOrEditJalretoActivity.class.getName(), form.getComponent().getClassName());
    }

    @Test
    public void weekAndScheduleNeedTheirCommand() throws Exception {
        // This edits the static server's command list in place, and the relaunches below read it.
        com.fasterxml.jackson.databind.node.ObjectNode commands = MainScreenSetup.server.configuration.get("commands");
        com.fasterxml.jackson.databind.JsonNode week = null;
        for (com.fasterxml.jackson.databind.JsonNode c : commands.path("Data"))
            if (c.path("Key").asText().equals("ViewWeekAndSchedule")) week = c;
        try {
            // the week and schedule views need the standard subscription, which the user lacks
            ((com.fasterxml.jackson.databind.node.ObjectNode) week).put("SubscriptionType", 1);
            // The relaunch reads the changed subscription.
            activity = device.launch();
            NavigationView nav = activity.findViewById(R.id.activity_main__nav_view);
            // Without the command, neither the week item nor the schedule item is visible.
            assertTrue(!nav.getMenu().findItem(R.id.nav_week).isVisible() && !nav.getMenu().findItem(R.id.nav_schedule).isVisible());
            // Without the schedule, the stored mode falls back to the day view.
            assertEquals(0, savedMode());
            drawer(R.id.nav_week);
            // Tapping the hidden week item still offers the trial registration dialog instead of
            // switching.
            assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("tag_dialog_register_trial"));
            // The week mode must not become current.
            assertTrue(!(activity.currentMode == 2));
            // without the command at all, the no-access dialog
            ((com.fasterxml.jackson.databind.node.ObjectNode) week).put("Key", "None");
            // With the key renamed, the command is missing altogether on the next launch.
            activity = device.launch();
            drawer(R.id.nav_schedule);
            // The no-access dialog is shown instead of the schedule.
            assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("tag_dialog_has_not_access"));
        } finally {
            ((com.fasterxml.jackson.databind.node.ObjectNode) week).put("SubscriptionType", 0).put("Key", "ViewWeekAndSchedule");
        }
    }
}
