package resources;

import com.jaltetec.didgah.organizer.R;

/**
 * View ids, as generated in R.
 */
public abstract class ViewIds {
    public static final int navigation_view_divider = R.id.navigation_view_divider;
}
