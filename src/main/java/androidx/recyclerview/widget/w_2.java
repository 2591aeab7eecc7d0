package androidx.recyclerview.widget;

import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.schedule.ScheduleFragment;

import java.util.Calendar;

import app.animation.AnimatorOwner;

/**
 * Scroll listener of the schedule list (kind 1, target the fragment's list holder): while the
 * list scrolls, MainActivity's title and month view follow the date of the first visible row.
 */
public final class w_2 extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object target;

    public w_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        ScheduleFragment fragment = (ScheduleFragment) ((AnimatorOwner) target).second;
        if (!(fragment.getActivity() instanceof MainActivity) || fragment.adapter == null
                || fragment.adapter.rows == null || fragment.adapter.rows.isEmpty()) {
            return;
        }
        MainActivity activity = (MainActivity) fragment.getActivity();
        // Title and month view are left alone while the month picker is open.
        if (!activity.monthPickerShown) {
            Calendar visible = fragment.adapter.getVisibleDate();
            activity.updateTitle(visible);
            if (activity.monthPager != null) {
                activity.monthPager.selectDate(visible);
            }
        }
    }
}
