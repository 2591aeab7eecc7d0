package app.listing;

import com.jaltetec.didgah.organizer.R;

/**
 * Dimen resource ids, as generated in R.
 */
public abstract class DimenIds {
    public static final int default_bottom_margin_height = R.dimen.default_bottom_margin_height;
}
