package res;

import com.jaltetec.didgah.organizer.R;

/**
 * Color resource ids, as generated in R.
 */
public abstract class ColorIds {
    public static final int watermark_default_color = R.color.watermark_default_color;
}
