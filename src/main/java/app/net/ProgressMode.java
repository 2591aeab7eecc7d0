/*
 * Decides for each request whether a progress dialog is shown and whether it is hidden on success
 * or on error. Each method returns true by default. The listed constants fall through to the final
 * return false.
 */
package app.net;

public enum ProgressMode {
    DO_NOTHING,
    DISMISS_AUTOMATICALLY,
    DISMISS_AUTOMATICALLY_ONLY_ON_OK_RESPONSE,
    DISMISS_AUTOMATICALLY_ONLY_ON_ERROR,
    DISMISS_NEVER,
    DISMISS_AUTOMATICALLY_WITHOUT_SHOWING,
    DISMISS_AUTOMATICALLY_ONLY_ON_ERROR_WITHOUT_SHOWING;

    public boolean shouldHideProgressOnError() {
        switch (this) {
            default: {
                return true;
            }
            case DO_NOTHING:
            case DISMISS_AUTOMATICALLY_ONLY_ON_OK_RESPONSE:
            case DISMISS_NEVER:
        }
        return false;
    }

    public boolean shouldHideProgressOnOk() {
        switch (this) {
            default: {
                return true;
            }
            case DO_NOTHING:
            case DISMISS_AUTOMATICALLY_ONLY_ON_ERROR_WITHOUT_SHOWING:
            case DISMISS_AUTOMATICALLY_ONLY_ON_ERROR:
            case DISMISS_NEVER:
                break;
        }
        return false;
    }

    /**
     * For example, DISMISS_AUTOMATICALLY_WITHOUT_SHOWING shows nothing but returns true for both
     * hide checks. DISMISS_NEVER shows a dialog that neither check hides.
     */
    public boolean shouldShowProgress() {
        switch (this) {
            default: {
                return true;
            }
            case DO_NOTHING:
            case DISMISS_AUTOMATICALLY_WITHOUT_SHOWING:
            case DISMISS_AUTOMATICALLY_ONLY_ON_ERROR_WITHOUT_SHOWING:
        }
        return false;
    }
}
