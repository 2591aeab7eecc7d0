package treeview;

import com.jaltetec.didgah.organizer.R;

/**
 * Drawable resource ids, as generated in R.
 */
public abstract class DrawableResources {
    public static final int ic_parent = R.drawable.ic_parent;
    public static final int ic_child = R.drawable.ic_child;
}
