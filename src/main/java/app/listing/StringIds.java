package app.listing;

import com.jaltetec.didgah.organizer.R;

/**
 * String resource ids, as generated in R.
 */
public abstract class StringIds {
    public static final int x_selected = R.string.x_selected;
}
