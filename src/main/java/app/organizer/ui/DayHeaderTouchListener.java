package app.organizer.ui;

/**
 * Receives taps on a day header; holders cast it to NDayView.
 */
public interface DayHeaderTouchListener {
}
