/*
 * ViewPager of month pages spanning a DateRange, and also the DatePicker that receives day taps.
 * setHandler stores the range and recomputes monthCount, then notifies the adapter. selectDate
 * turns a Calendar into a CalendarDay and counts months from the range's minimum date to get a
 * page index. It marks the day on the page tagged with that index and jumps to that page.
 * onDayClick calls selectDate and then reports the Calendar to the callback.
 */
package com.jaltetec.monthpicker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.jaltetec.didgah.chipsview.TokenPagerAdapter;

import app.organizer.ui.PageChangeListener;

import java.util.Calendar;

import dates.CalendarDay;
import picker.DatePicker;
import picker.MonthPickerCallback;

import calendar.DateRange;
import calendar.ForgatherCallback;

@SuppressWarnings("WeakerAccess")
public class MonthViewPager extends ViewPager implements DatePicker {

    public static final int initialPosition = 0;

    /**
     * Used until setHandler supplies another range.
     */
    public DateRange dateRange = new ForgatherCallback();
    public MonthPickerCallback callback;
    public final TokenPagerAdapter pagerAdapter = new TokenPagerAdapter(3, this);

    public int monthCount;

    public CalendarDay selectedDate;

    public MonthViewPager(Context context) {
        this(context, null);
    }

    public MonthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setAdapter(pagerAdapter);

        this.addOnPageChangeListener(new PageChangeListener(2, this));
    }

    public void setCallback(MonthPickerCallback callback) {
        this.callback = callback;
    }

    /**
     * A null range is ignored, so the previous range and monthCount stay in place.
     */
    public void setHandler(DateRange dateRange) {
        if (dateRange == null)
            return;

        // Example: a minimum of year 1400 month 3 and a maximum of year 1401 month 2 give 1*12 + 2
        // - 3 + 1 = 12 months.
        this.dateRange = dateRange;
        // number of months between the minimum and maximum dates, both included
        this.monthCount = (this.dateRange.getMaxDate().year - this.dateRange.getMinDate().year) * 12 + this.dateRange.getMaxDate().month - this.dateRange.getMinDate().month + 1;
        this.pagerAdapter.notifyDataSetChanged();
    }

    public final void selectDate(Calendar calendar) {
        selectedDate = dateRange.fromCalendar(calendar);
        // The page index is the number of months from the minimum date. For example, a minimum of
        // 1400/3 and a selected date of 1401/1 give 12 + 1 - 3 = 10.
        int index = (selectedDate.year - dateRange.getMinDate().year) * 12 + selectedDate.month - dateRange.getMinDate().month;

        // Pages are tagged with their index as a string. If no view carries that tag, the result
        // is null and no day is marked.
        final MonthView view = this.findViewWithTag("" + index);
        if (view != null && selectedDate != null) {
            view.setSelectedDay(selectedDate.day);
            view.invalidate();
        }

        // Passing false jumps to the page without a smooth-scroll animation.
        this.setCurrentItem(index, false);
    }

    /**
     * A tapped day becomes the selected date and is passed on to the callback.
     */
    @Override
    public void onDayClick(MonthView view, CalendarDay day) {
        // selectDate runs before the callback, so the page already shows the new selection when
        // the listener is told.
        Calendar calendar = dateRange.toCalendar(day);
        selectDate(calendar);
        if (callback != null)
            callback.onDateSelected(calendar);
    }
}
