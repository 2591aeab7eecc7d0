package app.schedule;

/**
 * The row a ParallaxImageView sits in; the view casts it to ParallaxViewHolder to measure that row.
 */
public interface ParallaxListener {
}
