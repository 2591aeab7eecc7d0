/*
 * Three watermark dimension ids, copied from R.dimen under the same names, for the default font
 * size and the default horizontal and vertical spacing.
 */
package res;

import com.jaltetec.didgah.organizer.R;

/**
 * Dimen resource ids, as generated in R.
 */
public abstract class DimenIds {
    public static final int watermark_default_font_size = R.dimen.watermark_default_font_size;
    public static final int watermark_default_horizontal_spacing = R.dimen.watermark_default_horizontal_spacing;
    public static final int watermark_default_vertical_spacing = R.dimen.watermark_default_vertical_spacing;
}
