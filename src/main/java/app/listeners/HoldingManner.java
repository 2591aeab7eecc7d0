package app.listeners;

import com.jaltetec.didgah.organizer.R;

/**
 * Styleable attribute array of the day dividers view, as generated in R.
 */
public abstract class HoldingManner {
    public static final int[] DividerView = R.styleable.DividerView;
}
