/*
 * WatermarkView's styleable attribute array and the index of each of its five attributes, copied
 * from R.styleable. Each index constant is a position within the WatermarkView array, used with
 * the TypedArray obtained for that array.
 */
package res;

import com.jaltetec.didgah.organizer.R;

/**
 * Styleable attribute arrays and indexes, as generated in R.
 */
public abstract class StyleableIds {
    public static final int[] WatermarkView = R.styleable.WatermarkView;
    public static final int WatermarkView_watermarkColor = R.styleable.WatermarkView_watermarkColor;
    public static final int WatermarkView_watermarkFontSize = R.styleable.WatermarkView_watermarkFontSize;
    public static final int WatermarkView_watermarkHorizontalSpacing = R.styleable.WatermarkView_watermarkHorizontalSpacing;
    public static final int WatermarkView_watermarkText = R.styleable.WatermarkView_watermarkText;
    public static final int WatermarkView_watermarkVerticalSpacing = R.styleable.WatermarkView_watermarkVerticalSpacing;
}
