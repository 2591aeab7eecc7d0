package app.res;

import com.jaltetec.didgah.organizer.R;

/**
 * Theme attribute ids, as generated in R.
 */
public abstract class Attrs {
    public static final int colorAccent = R.attr.colorAccent;
    public static final int colorPrimary = R.attr.colorPrimary;
    public static final int colorPrimaryDark = R.attr.colorPrimaryDark;
}
