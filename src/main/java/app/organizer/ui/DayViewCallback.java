package app.organizer.ui;

/**
 * The owner of the day views; holders cast it to NDayFragment.
 */
public interface DayViewCallback {
}
