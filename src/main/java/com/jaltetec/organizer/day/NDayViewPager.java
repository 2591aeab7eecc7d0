/*
 * ViewPager of day pages whose swiping can be switched off, and which maps a date to its page
 * index by counting whole local days from the adapter's base date, reversing the order for Farsi.
 */
package com.jaltetec.organizer.day;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import app.organizer.ui.DayPagerAdapter;
import app.organizer.ui.DayPagerConfig;
import app.organizer.ui.DayViewCallback;
import app.organizer.ui.PageChangeListener;
import app.organizer.ui.PagerCallback;

import java.util.Locale;
import java.util.TimeZone;

public class NDayViewPager extends ViewPager {

    public DayPagerAdapter dayAdapter;
    public long currentDay;
    public boolean swipeEnabled = true;
    public NDayView dayView;
    public PagerCallback pagerCallback;
    public final PageChangeListener pageChangeListener = new PageChangeListener(0, this);

    public NDayViewPager(Context context) {
        super(context);
    }

    public NDayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // With swiping off, touches are neither handled nor intercepted by the pager, so they
        // reach the child views.
        return swipeEnabled && super.onTouchEvent(event);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        // Returns null, so no pager state is saved.
        super.onSaveInstanceState();
        return null;
    }

    public long getCurrentDay() {
        return currentDay;
    }

    public void setDayViewCallback(DayViewCallback callBack) {
        // Has no effect until an adapter is set.
        if (dayAdapter != null)
            dayAdapter.callback = callBack;
    }

    public void setDayViewPagerCallback(PagerCallback callBack) {
        pagerCallback = callBack;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public final int dayToPosition(long date) {
        DayPagerConfig config = dayAdapter.config;
        TimeZone tz = TimeZone.getDefault();
        long base = config.getBaseMillis();
        // Both instants get their local offsets, so the difference counts calendar days. With
        // pageDays 7, a date 20 days after base gives page 2; in Farsi with pageCount 100, that
        // becomes 97.
        int spaceDays = (int) (((date + tz.getOffset(date)) - (base + tz.getOffset(base))) / 86400000L);

        int position = spaceDays / config.pageDays;
        // position of array for farsi is reversed
        if (Locale.getDefault().getLanguage().equals("fa"))
            position = config.pageCount - position - 1;
        return position;
    }
}
