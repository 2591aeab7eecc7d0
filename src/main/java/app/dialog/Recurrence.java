package app.dialog;

/**
 * Listener for KeyboardListenerRelativeLayout's keyboard visibility.
 */
public interface Recurrence {
    void onKeyboardVisibilityChanged(boolean visible);
}
