package app.listing;

import com.jaltetec.didgah.organizer.R;

/**
 * View ids, as generated in R.
 */
public abstract class ViewIds {
    public static final int header_view = R.id.header_view;
    public static final int mcab_toolbar = R.id.mcab_toolbar;
    public static final int progressbar = R.id.progressbar;
}
