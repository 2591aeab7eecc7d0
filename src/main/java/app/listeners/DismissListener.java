/*
 * Dismiss handler chosen by an integer code fixed at construction. It either clears MainActivity's
 * pendingEvent field or finishes an activity, and it never reads the dialog it receives.
 */
package app.listeners;

import android.content.DialogInterface;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.organizer.MainActivity;

/**
 * kind picks the handler, and target must match its cast: 0 drops MainActivity's pending event,
 * any other kind finishes the BaseActivity.
 */
public final class DismissListener implements DialogInterface.OnDismissListener{
    public final int kind;
    public final Object target;

    public DismissListener(final int kind, final Object target){
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        switch(kind){
            case 0:
                clearPendingEvent(dialogInterface);
                break;
            // Kind 1 and every other non-zero value, negatives included, take this branch, so
            // target must then be a BaseActivity.
            default:
                onDismiss((BaseActivity) target, dialogInterface);
        }
    }

    private static void onDismiss(final BaseActivity baseActivity, final DialogInterface dialogInterface) {
        baseActivity.finish();
    }

    /**
     * Only the field is written. Dismissing again writes null again, which has no further effect.
     */
    private void clearPendingEvent(final DialogInterface dialogInterface) {
        ((MainActivity) target).pendingEvent = null;
    }
}
