/*
 * Re-exports three R.dimen ids as static int constants under the same names, so code in this
 * package can use them.
 */
package treeview;

import com.jaltetec.didgah.organizer.R;

/**
 * Dimen resource ids, as generated in R.
 */
public abstract class DimenResources {
    public static final int depth_margin = R.dimen.depth_margin;
    public static final int list_item_parent__expand_icon_size = R.dimen.list_item_parent__expand_icon_size;
    public static final int list_item_parent__expand_margin_end = R.dimen.list_item_parent__expand_margin_end;
}
