/*
 * Passes its fragment and type straight to ToolbarDelegate and adds no behaviour of its own.
 */
package app.organizer.pane;

import com.jaltetec.organizer.DetailFragment;

public final class DayDetailDelegate extends ToolbarDelegate {
    public DayDetailDelegate(DetailFragment fragment, int i){
        super(fragment, i);
    }
}
