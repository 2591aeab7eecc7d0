/*
 * Copies R ids for the changes-history and onboarding screens, including one menu item id and the
 * shared toolbar id.
 */
package app.resources;

import com.jaltetec.didgah.organizer.R;

/**
 * View and menu item ids, as generated in R.
 */
public abstract class Ids {
    public static final int activity_changes_history__content = R.id.activity_changes_history__content;
    public static final int activity_on_boarding__fragment_container = R.id.activity_on_boarding__fragment_container;
    public static final int fragment_changes_history__custom_recycler_view_releases = R.id.fragment_changes_history__custom_recycler_view_releases;
    public static final int menu_fragment_changes_history__item_get_new_version = R.id.menu_fragment_changes_history__item_get_new_version;
    /**
     * This is the same R.id.toolbar as app.res.Ids.toolbar, since both copy one generated id.
     */
    public static final int toolbar = R.id.toolbar;
}
