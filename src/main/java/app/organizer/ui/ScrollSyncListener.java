/*
 * Keeps neighboring days scrolled together. When this day view's vertical scroll changes, the new
 * Y is recorded, pushed to the previous and next days through the DayPagerAdapter and the overlay
 * view is removed.
 */
package app.organizer.ui;

import android.view.ViewTreeObserver;

import com.jaltetec.organizer.day.NDayView;

public final class ScrollSyncListener implements ViewTreeObserver.OnScrollChangedListener {

    public final NDayView dayView;

    public ScrollSyncListener(NDayView dayView) {
        this.dayView = dayView;
    }

    @Override
    public void onScrollChanged() {
        int currentYPosition = dayView.scrollView.getScrollY();
        // ViewTreeObserver reports any scroll in the tree, so an unchanged Y ends the call without
        // syncing or touching the overlay.
        if (dayView.scrollPosition == currentYPosition)
            return;
        dayView.scrollPosition = currentYPosition;
        if (dayView.scrollListener != null) {
            DayPagerAdapter dayPagerAdapter = (DayPagerAdapter) dayView.scrollListener;
            if (dayPagerAdapter.previousDay != null)
                dayPagerAdapter.previousDay.scrollToPosition(currentYPosition);
            if (dayPagerAdapter.nextDay != null)
                dayPagerAdapter.nextDay.scrollToPosition(currentYPosition);
        }
        if (dayView.overlayView != null) {
            dayView.eventContainer.removeView(dayView.overlayView);
        }
    }
}
