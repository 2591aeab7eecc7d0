/*
 * Dialog cancel handler: the integer kind picks one reaction, and target must be the type that
 * reaction casts it to. Kinds 0, 2 and 3 finish an activity, and kind 1 writes the setting
 * screen's last interval back and re-inflates its preferences. Kind 4 hands the fragment's
 * rationale permissions to its denied-permission handling. Every other kind finishes the hosting
 * activity of a forced update dialog. The DialogInterface argument is passed to each handler, but
 * none of them reads it.
 */
package app.listeners;

import android.content.DialogInterface;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.common.ui.PermissionFragment;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.SettingActivity;
import com.jaltetec.organizer.calendar.ImportDidgahCalendarActivity;

import app.update.BaseDialogFragment;
import app.update.DialogOptions;
import app.update.DialogHolder;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public CancelListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        // A target of the wrong type for its kind throws ClassCastException when the dialog is
        // cancelled, not when the listener is constructed.
        switch (kind) {
            case 0:
                finishMainActivity(dialogInterface);
                break;
            case 1:
                restoreInterval(dialogInterface);
                break;
            case 2:
                onCancel((ImportDidgahCalendarActivity) target, dialogInterface);
                break;
            case 3:
                init((BaseActivity) target, dialogInterface);
                break;
            case 4:
                requestRationalePermissions((PermissionFragment) target, dialogInterface);
                break;
            default:
                // Kind 5 and any value outside 0 to 4, negatives included, land here, so target
                // must then be a BaseDialogFragment.
                update((BaseDialogFragment) target, dialogInterface);
                break;
        }
    }

    private static void update(final BaseDialogFragment baseDialogFragment, final DialogInterface dialogInterface) {
        final DialogHolder baseDialogHolder;

        baseDialogHolder = baseDialogFragment.dialogHolder;
        // The activity finishes only when a holder exists and its update is forced.
        // The options must be a DialogOptions, or the cast throws.
        if ((baseDialogHolder != null) && ((DialogOptions) baseDialogHolder.options).isForced) {
            ((BaseActivity) baseDialogHolder.activity).finish();
        }
    }

    /**
     * A detached fragment makes this a no-op. Otherwise every entry of rationalePermissions,
     * converted to a String array, goes to handleDeniedPermissions.
     */
    private static void requestRationalePermissions(final PermissionFragment permissionFragment, final DialogInterface dialogInterface) {
        if (permissionFragment.getActivity() != null) {
            permissionFragment.handleDeniedPermissions((String[]) permissionFragment.rationalePermissions.toArray(new String[0]));
        }
    }

    /**
     * Kind 3 accepts any BaseActivity, while kinds 0 and 2 cast to MainActivity and
     * ImportDidgahCalendarActivity. All three end by calling finish().
     */
    private static void init(final BaseActivity baseActivity, final DialogInterface dialogInterface) {
        baseActivity.finish();
    }

    private static void onCancel(final ImportDidgahCalendarActivity importDidgahCalendarActivity, final DialogInterface dialogInterface) {
        importDidgahCalendarActivity.finish();
    }

    /**
     * target is cast to SettingActivity on each cancel, so another target type fails here rather
     * than at construction.
     */
    private void restoreInterval(final DialogInterface dialogInterface) {
        final SettingActivity settingActivity = (SettingActivity) target;
        // The preferences are re-inflated after g_2.D, so the screen shows lastInitialInterval.
        android.support.v4.media.session.g_2.D(settingActivity, settingActivity.lastInitialInterval);
        settingActivity.preferenceFragment.inflatePreferences();
    }

    private void finishMainActivity(final DialogInterface dialogInterface) {
        ((MainActivity) target).finish();
    }
}
