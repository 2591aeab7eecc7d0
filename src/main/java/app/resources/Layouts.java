/*
 * Copies R layout ids for the changes-history and onboarding activities and fragments and for the
 * onboarding list item, for use when inflating views or setting content.
 */
package app.resources;

import com.jaltetec.didgah.organizer.R;

/**
 * Layout resource ids, as generated in R.
 */
public abstract class Layouts {
    public static final int activity_changes_history = R.layout.activity_changes_history;
    public static final int activity_onboarding = R.layout.activity_onboarding;
    public static final int fragment_changes_history = R.layout.fragment_changes_history;
    public static final int fragment_on_boarding = R.layout.fragment_on_boarding;
    public static final int list_item_on_boarding = R.layout.list_item_on_boarding;
}
