package app.listeners;

import com.jaltetec.didgah.organizer.R;

/**
 * Styleable attribute arrays and indexes, as generated in R.
 */
public abstract class Styleable {
    public static final int[] ParallaxImageView = R.styleable.ParallaxImageView;
}
