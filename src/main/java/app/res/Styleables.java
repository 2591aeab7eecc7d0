/*
 * Copies the ExpandableTextView styleable from R: the array of attributes and the index of each
 * attribute within it.
 */
package app.res;

import com.jaltetec.didgah.organizer.R;

/**
 * Styleable attribute arrays and indexes, as generated in R.
 */
public abstract class Styleables {
    /**
     * Pass this array to obtainStyledAttributes; the TypedArray it returns is read at the indexes
     * below, such as ExpandableTextView_maxCollapsedLines.
     */
    public static final int[] ExpandableTextView = R.styleable.ExpandableTextView;
    /**
     * Each index is a position in the array above, not an attribute id, so it only has meaning
     * with a TypedArray obtained from that array.
     */
    public static final int ExpandableTextView_DrawableAndTextGravity = R.styleable.ExpandableTextView_DrawableAndTextGravity;
    public static final int ExpandableTextView_animDuration = R.styleable.ExpandableTextView_animDuration;
    public static final int ExpandableTextView_collapseDrawable = R.styleable.ExpandableTextView_collapseDrawable;
    public static final int ExpandableTextView_collapseText = R.styleable.ExpandableTextView_collapseText;
    public static final int ExpandableTextView_contentLineSpacingMultiplier = R.styleable.ExpandableTextView_contentLineSpacingMultiplier;
    public static final int ExpandableTextView_contentTextSize = R.styleable.ExpandableTextView_contentTextSize;
    public static final int ExpandableTextView_expandDrawable = R.styleable.ExpandableTextView_expandDrawable;
    public static final int ExpandableTextView_expandText = R.styleable.ExpandableTextView_expandText;
    public static final int ExpandableTextView_maxCollapsedLines = R.styleable.ExpandableTextView_maxCollapsedLines;
}
