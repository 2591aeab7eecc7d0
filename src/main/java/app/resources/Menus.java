package app.resources;

import com.jaltetec.didgah.organizer.R;

/**
 * Menu resource ids, as generated in R.
 */
public abstract class Menus {
    public static final int fragment_changes_history = R.menu.fragment_changes_history;
}
