/*
 * Supplies the pages of the day pager. Each page asks DayPagerConfig for its first day, builds an
 * NDayView of daySpan days from it, and tags it with its position as a decimal string.
 * setPrimaryItem records the shown page on the pager and finds the pages at position minus one and
 * plus one by those tags, keeping them in previousDay and nextDay. Every page gets this adapter as
 * its scroll listener, and destroyItem detaches that listener before removing the page.
 */
package app.organizer.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.jaltetec.organizer.day.NDayView;
import com.jaltetec.organizer.day.NDayViewPager;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Builds the pages of the day pager, each an NDayView of daySpan days tagged with its position as
 * a string. The pages beside the current one follow its scrolling.
 */
public final class DayPagerAdapter extends PagerAdapter implements ScrollListener {

    public final NDayViewPager pager;
    public final int daySpan;
    public final boolean hasAccess;
    public final ArrayList holidays;
    public final DayPagerConfig config;
    /**
     * callback is read when a page is built, so it must be set before the pager asks for pages;
     * pages built earlier keep the value they were given.
     */
    public DayViewCallback callback;
    public NDayView previousDay;
    public NDayView nextDay;

    public DayPagerAdapter(NDayViewPager pager, int daySpan, boolean hasAccess, ArrayList holidays) {
        this.pager = pager;
        this.daySpan = daySpan;
        this.hasAccess = hasAccess;
        this.holidays = holidays;
        this.config = new DayPagerConfig(daySpan);
    }

    public long getDayInMillis(int position) {
        return config.getDayInMillis(position);
    }

    @Override
    public int getCount() {
        return config.pageCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Without create access the page is read-only.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(getDayInMillis(position));

        NDayView dayView = new NDayView(container.getContext(), day, daySpan, !hasAccess, true, holidays);
        dayView.setDayViewType(1);
        dayView.setEventCallBack(callback);
        dayView.setOnScrollListener(this);
        dayView.scrollView.getViewTreeObserver().addOnScrollChangedListener(dayView.scrollChangeListener);
        // The tag must be exactly the position as a string, because setPrimaryItem finds the
        // neighbour pages with findViewWithTag of position minus one and plus one.
        dayView.setTag("" + position);
        container.addView(dayView);
        return dayView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        NDayView dayView = (NDayView) object;
        dayView.detachScrollListener();
        container.removeView(dayView);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        pager.dayView = (NDayView) object;
        // At the first or last page, or when a neighbour has not been built yet, findViewWithTag
        // finds nothing and the field becomes null.
        previousDay = pager.findViewWithTag("" + (position - 1));
        nextDay = pager.findViewWithTag("" + (position + 1));
    }
}
