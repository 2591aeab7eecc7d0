package app.dialog;

/**
 * Listener for KeyboardListenerFrameLayout's keyboard visibility.
 */
public interface SelectMode {
    void onKeyboardVisibilityChanged(boolean visible);
}
