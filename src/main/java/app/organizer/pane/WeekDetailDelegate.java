/*
 * Adapts detail layout, menu, toolbar and title to MainActivity's currentMode, treating mode 2
 * apart from the others. Outside mode 2 in a MainActivity it uses the superclass layout, the
 * detail menu and the activity's own toolbar, and leaves the title alone; in mode 2 it picks week
 * layouts, skips the menu and lets the title be set.
 */
package app.organizer.pane;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.DetailFragment;
import com.jaltetec.organizer.MainActivity;

public final class WeekDetailDelegate extends ToolbarDelegate {
    /**
     * Example: a MainActivity in mode 2 with false gives event_detail_week; mode 2 with true, or a
     * host that is not MainActivity, gives didgah_event_detail_week; any other mode returns the
     * superclass layout.
     */
    @Override
    public final int j(boolean isDidgahEventDetailFragment) {
        DetailFragment fragment = (DetailFragment) this.a;
        if (fragment.getActivity() instanceof MainActivity) {
            if (((MainActivity) fragment.getActivity()).currentMode != 2) {
                return super.j(isDidgahEventDetailFragment);
            } else if (!isDidgahEventDetailFragment) {
                return R.layout.event_detail_week;
            }
        }
        return R.layout.didgah_event_detail_week;
    }

    /**
     * Inflates menu_event_detail only for a MainActivity host outside mode 2 with a true flag;
     * otherwise the menu is left as it was.
     */
    @Override
    public final void o(Menu menu, MenuInflater menuInflater, boolean isOrganizerReferenceEvent) {
        DetailFragment fragment = (DetailFragment) this.a;
        if (fragment.getActivity() instanceof MainActivity && isOrganizerReferenceEvent) {
            if (((MainActivity) fragment.getActivity()).currentMode != 2) {
                menuInflater.inflate(R.menu.menu_event_detail, menu);
            }
        }
    }

    /**
     * The superclass runs first, so outside mode 2 the activity's toolbar found here replaces the
     * one installed from the content view.
     */
    @Override
    public final void s(View contentView, View view, boolean showBackButton) {
        super.s(contentView, view, showBackButton);
        DetailFragment fragment = (DetailFragment) this.a;

        if(fragment.getActivity() == null){
            return;
        }
        if (fragment.getActivity() instanceof MainActivity && ((MainActivity)fragment.getActivity()).currentMode
                != 2) {
            b = (Toolbar) fragment.getActivity().findViewById(R.id.toolbar);
            ((AppCompatActivity)fragment.getActivity()).setSupportActionBar((Toolbar) b);
        }
    }

    @Override
    public final void w(String detailTitle) {
        DetailFragment fragment = (DetailFragment) this.a;
        // The title is set for a non-MainActivity host or in mode 2; && binds tighter than ||, so
        // a detached fragment always returns early.
        if (fragment.getActivity() == null || fragment.getActivity() instanceof MainActivity
                && ((MainActivity)fragment.getActivity()).currentMode != 2) {
            return;
        }
        super.w(detailTitle);
    }

    public WeekDetailDelegate(DetailFragment fragment, int i){
        super(fragment, i);
    }
}
