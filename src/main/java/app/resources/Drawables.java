package app.resources;

import com.jaltetec.didgah.organizer.R;

/**
 * Drawable resource ids, as generated in R.
 */
public abstract class Drawables {
    public static final int ic_back = R.drawable.ic_back;
}
