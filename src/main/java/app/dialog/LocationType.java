package app.dialog;

/**
 * Listener for ExpandableTextView's expand state.
 */
public interface LocationType {
    void onExpandStateChanged(boolean isExpanded);
}
