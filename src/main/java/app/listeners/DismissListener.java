package app.listeners;

import android.content.DialogInterface;

import app.host.ActivityHost;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.organizer.MainActivity;

/**
 * kind picks the handler, and target must match its cast. Any kind other than 0 or 1 goes to
 * markDismissed.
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
                // Dismiss fires for every way a dialog closes, so any close drops the pending
                // event.
                clearPendingEvent(dialogInterface);
                break;
            case 1:
                onDismiss((BaseActivity) target, dialogInterface);
                break;
            default:
                markDismissed((ActivityHost) target, dialogInterface);
        }
    }

    private static void markDismissed(final ActivityHost activityHost, final DialogInterface dialogInterface) {
        // Only the flag is set here; the dialog itself is not used.
        activityHost.dialogDismissed = true;
    }

    private static void onDismiss(final BaseActivity baseActivity, final DialogInterface dialogInterface) {
        baseActivity.finish();
    }

    private void clearPendingEvent(final DialogInterface dialogInterface) {
        ((MainActivity) target).pendingEvent = null;
    }
}
