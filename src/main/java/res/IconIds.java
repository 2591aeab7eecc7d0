package res;

import com.jaltetec.didgah.organizer.R;

/**
 * Drawable resource ids, as generated in R.
 */
public abstract class IconIds {
    public static final int ic_back = R.drawable.ic_back;
}
