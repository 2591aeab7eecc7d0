package androidx.appcompat.app;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.DetailFragment;
import com.jaltetec.organizer.MainActivity;

import app.organizer.pane.DayDetailDelegate;
import app.organizer.pane.DualPaneCallback;
import app.organizer.pane.SinglePaneCallback;
import app.organizer.pane.ToolbarDelegate;
import app.organizer.pane.WeekDetailDelegate;

/**
 * Toolbar utils of a detail fragment: a is the fragment, b the toolbar it shows. This base serves
 * hosts other than MainActivity (EventActivity); i picks the delegate for MainActivity's layout.
 */
public class d0_2 {
    public final Object a;
    public Object b;

    public d0_2(DetailFragment fragment) {
        a = fragment;
    }

    public static d0_2 i(DetailFragment fragment) {
        if (fragment.getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) fragment.getActivity();
            if (activity.displayController instanceof DualPaneCallback) {
                return new WeekDetailDelegate(fragment, 1);
            }
            if (activity.displayController instanceof SinglePaneCallback) {
                return new DayDetailDelegate(fragment, 1);
            }
            return new ToolbarDelegate(fragment, 0);
        }
        return new d0_2(fragment);
    }

    /** Layout of the detail screen. */
    public int j(boolean isDidgahEventDetailFragment) {
        return isDidgahEventDetailFragment ? R.layout.didgah_event_detail_week : R.layout.event_detail_week;
    }

    public void o(Menu menu, MenuInflater menuInflater, boolean isOrganizerReferenceEvent) {
        if (isOrganizerReferenceEvent) {
            menuInflater.inflate(R.menu.menu_event_detail, menu);
        }
    }

    public void s(View contentView, View view, boolean showBackButton) {
        DetailFragment fragment = (DetailFragment) a;
        if (fragment.getActivity() != null) {
            b = (Toolbar) contentView.findViewById(R.id.toolbar);
            ((AppCompatActivity) fragment.getActivity()).setSupportActionBar((Toolbar) b);
        }
    }

    public void w(String detailTitle) {
        if (b != null) {
            ((Toolbar) b).setTitle(detailTitle);
        }
    }

    /** True when the host is MainActivity and must be told of a changed event. */
    public boolean x() {
        return false;
    }

    /** Rebuilds the host's menu. */
    public void r() {
        DetailFragment fragment = (DetailFragment) a;
        if (fragment.getActivity() != null) {
            fragment.getActivity().invalidateOptionsMenu();
        }
    }
}
