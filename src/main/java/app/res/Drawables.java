/*
 * Constants that copy drawable resource ids from the generated R class, so code can refer to these
 * drawables through this class.
 */
package app.res;

import com.jaltetec.didgah.organizer.R;

/**
 * Drawable resource ids, as generated in R.
 */
public abstract class Drawables {
    public static final int background_navigation_drawer_header = R.drawable.background_navigation_drawer_header;
    public static final int ic_arrow_down = R.drawable.ic_arrow_down;
    public static final int ic_arrow_up = R.drawable.ic_arrow_up;
    public static final int ic_page_close = R.drawable.ic_page_close;
}
