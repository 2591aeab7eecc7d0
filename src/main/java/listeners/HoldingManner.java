package listeners;

import com.jaltetec.didgah.organizer.R;

/**
 * Styleable attribute arrays of the progress and hachure views, as generated in R.
 */
public abstract class HoldingManner {
    public static final int[] JalretoProgressView = R.styleable.JalretoProgressView;
    public static final int[] CircleProgressBar = R.styleable.CircleProgressBar;
    public static final int[] HachureView = R.styleable.HachureView;
}
