package treeview;

import com.jaltetec.didgah.organizer.R;

/**
 * String resource ids, as generated in R.
 */
public abstract class StringResources {
    public static final int tree_view_parent_child_count = R.string.tree_view_parent_child_count;
}
