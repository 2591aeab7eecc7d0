/*
 * Defers one UI step through Runnable: scrolling a day view, loading the events of a pager's
 * selected day, or scrolling a list and then posting a follow-up task.
 */
package app.organizer.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.animation.AnimatorOwner;
import app.worker.UiTask;

import com.jaltetec.organizer.day.NDayView;
import com.jaltetec.organizer.day.NDayViewPager;

/**
 * Runnable whose kind picks both the target's type and what value means: a scroll offset, a page
 * position or a list position.
 */
public final class DeferredCall implements Runnable {

    public final int kind;
    public final int value;
    public final Object target;

    /**
     * value comes first in the parameter list, before kind.
     */
    public DeferredCall(int value, int kind, Object target) {
        this.kind = kind;
        this.value = value;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((NDayView) target).scrollView.scrollTo(0, value);
                break;
            case 1:
                // target is the PageChangeListener that posted this call, and its own target is
                // the pager. The day view is found by a tag equal to the page position as text,
                // and a missing view loads nothing.
                NDayViewPager pager = (NDayViewPager) ((PageChangeListener) target).target;
                pager.dayView = pager.findViewWithTag(value + "");
                if (pager.dayView != null) {
                    pager.dayView.loadEvents();
                }
                break;
            default:
                AnimatorOwner owner = (AnimatorOwner) target;
                RecyclerView r = (RecyclerView) owner.recyclerView;
                // -1 skips the scroll, yet UiTask 29 is still posted, so it runs after the scroll
                // request either way.
                if (value != -1)
                    r.scrollToPosition(value);
                r.post(new UiTask(29, owner));
                break;
        }
    }
}
