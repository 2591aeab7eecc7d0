package app.organizer.ui;

/**
 * The owner of the day pager; holders cast it to NDayFragment.
 */
public interface PagerCallback {
}
