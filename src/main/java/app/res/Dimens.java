package app.res;

import com.jaltetec.didgah.organizer.R;

/**
 * Dimen resource ids, as generated in R.
 */
public abstract class Dimens {
    public static final int content_text_view_default_text_size = R.dimen.content_text_view_default_text_size;
}
