package app.schedule;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.organizer.schedule.ScheduleFragment;
import com.tonicartos.superslim.LayoutManager;

/**
 * Layout manager that follows its fragment's visibility.
 */
public final class ScheduleLayoutManager extends LayoutManager {

    public final ScheduleFragment fragment;

    public ScheduleLayoutManager(ScheduleFragment fragment, FragmentActivity context) {
        super(context);
        this.fragment = fragment;
    }

    /**
     * Reads fragment.isUserVisible on every call and caches nothing. The fragment must be non-null.
     */
    @Override
    public final boolean g() {
        return fragment.isUserVisible;
    }
}
