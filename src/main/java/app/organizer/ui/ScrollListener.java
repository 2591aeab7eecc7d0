package app.organizer.ui;

/**
 * Keeps the neighbouring day pages scrolled with the current one; holders cast it to DayPagerAdapter.
 */
public interface ScrollListener {
}
