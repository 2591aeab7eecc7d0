/*
 * Reacts to page changes for three pager kinds. Kind 0, a day pager, syncs the fragment's start
 * day and the activity title and month picker, then loads the day's events. Kind 1, a PDF viewer,
 * keeps the page slider on the shown page. Any other kind, a month pager, turns the page into a
 * year and month and updates the title. Scroll state and scroll offset callbacks do nothing.
 */
package app.organizer.ui;

import android.os.Handler;
import android.os.Looper;

import dates.CalendarDay;
import dates.CalendarFactory;
import app.listeners.CalendarRefreshRunnable;
import app.pager.PageChangeCallback;

import com.jaltetec.didgah.didgahfile.view.PDFViewerFragment;
import com.jaltetec.monthpicker.MonthViewPager;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.day.NDayFragment;
import com.jaltetec.organizer.day.NDayViewPager;

import java.util.Calendar;

public final class PageChangeListener implements PageChangeCallback {

    public final int kind;
    public final Object target;

    public PageChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        switch (kind) {
        }
    }

    @Override
    public void onPageSelected(final int position) {
        int newPosition;
        int currentPage;
        switch (kind) {
            case 0:
                NDayViewPager pager = ((NDayViewPager) target);
                // The adapter turns the page position into the day's start time in milliseconds.
                pager.currentDay = pager.dayAdapter.getDayInMillis(position);
                if (pager.pagerCallback != null) {
                    NDayFragment fragment = (NDayFragment) pager.pagerCallback;
                    fragment.startMillis = pager.currentDay;
                    Calendar selected = Calendar.getInstance();
                    selected.setTimeInMillis(fragment.startMillis);
                    Calendar today = Calendar.getInstance();
                    today.set(Calendar.HOUR_OF_DAY, 0);
                    today.set(Calendar.MINUTE, 0);
                    today.set(Calendar.SECOND, 0);
                    today.set(Calendar.MILLISECOND, 0);
                    Calendar origin = CalendarFactory.getRangeStart();
                    origin.set(Calendar.HOUR_OF_DAY, 0);
                    origin.set(Calendar.MINUTE, 0);
                    origin.set(Calendar.SECOND, 0);
                    origin.set(Calendar.MILLISECOND, 0);
                    Calendar selectedDayStart = Calendar.getInstance();
                    selectedDayStart.setTimeInMillis(fragment.startMillis);
                    selectedDayStart.set(Calendar.HOUR_OF_DAY, 0);
                    selectedDayStart.set(Calendar.MINUTE, 0);
                    selectedDayStart.set(Calendar.SECOND, 0);
                    selectedDayStart.set(Calendar.MILLISECOND, 0);
                    // day numbers counted from the reference date
                    int todayIndex = (int) Math.round((today.getTimeInMillis() - origin.getTimeInMillis()) / 86400000d);
                    int selectedIndex = (int) Math.round((selectedDayStart.getTimeInMillis() - origin.getTimeInMillis()) / 86400000d);
                    // If today falls inside the days shown, today wins. For example, todayIndex
                    // 10, selectedIndex 8 and dayCount 3 cover days 8 to 10, so today is shown;
                    // with selectedIndex 11, the selected day is shown. The title and month picker
                    // are not touched while the month picker is open.
                    if (todayIndex >= selectedIndex && todayIndex < selectedIndex + fragment.dayCount) {
                        MainActivity activity = (MainActivity) fragment.host;
                        if (!activity.monthPickerShown) {
                            activity.updateTitle(today);
                            activity.monthPager.selectDate(today);
                        }
                    } else {
                        MainActivity activity = (MainActivity) fragment.host;
                        if (!activity.monthPickerShown) {
                            activity.updateTitle(selected);
                            activity.monthPager.selectDate(selected);
                        }
                    }
                }
                // Posted, so loading runs later on the pager's message queue, through DeferredCall
                // kind 1.
                pager.post(new DeferredCall(position, 1, this));
                break;
            case 1:
                PDFViewerFragment b = (PDFViewerFragment) target;
                int slider = Math.round(b.pageSlider.getValue());
                // The slider counts from 1 and pages from 0, and the slider is set only when it
                // differs.
                newPosition = position + 1;
                if (slider != newPosition)
                    b.pageSlider.setValue(newPosition);
                break;
            default:
                MonthViewPager v = (MonthViewPager) target;
                // Months count from 0 here, and newPosition holds the year. For example, start
                // year Y, start month 10 and position 5 give currentPage 15, which becomes year Y
                // + 1 and month 3.
                currentPage = position + v.dateRange.getStartDate().month;
                newPosition = v.dateRange.getStartDate().year + currentPage / 12;
                int newMonth = currentPage % 12;
                if (v.callback != null) {
                    Calendar cal = v.dateRange.toCalendar(new CalendarDay(newPosition, newMonth, 1));
                    MainActivity act = (MainActivity) v.callback;
                    if (act.monthPickerShown && act.masterFragment != null) {
                        // The refresh runs 100 ms later, only while the month picker is open with
                        // a master fragment; the title updates every time.
                        new Handler(Looper.getMainLooper()).postDelayed(new CalendarRefreshRunnable(act, cal, 0), 100);
                    }
                    act.updateTitle(cal);
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(final int position, final float offset) {
        switch (kind) {
        }
    }
}
