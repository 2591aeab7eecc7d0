/*
 * Button handler for a PermissionFragment's permission dialogs, acting on the fragment's
 * rationalePermissions and deniedPermissions lists. The which argument is ignored; only the action
 * fixed at construction decides what happens.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jaltetec.didgah.common.ui.PermissionFragment;

/**
 * Action 0 asks again for the rationale permissions, 1 opens this app's settings page, and any
 * other value hands over the denied permissions. Every branch does nothing when getActivity()
 * returns null.
 */
public final class PermissionDialogListener implements DialogInterface.OnClickListener {

    public final int action;
    public final PermissionFragment fragment;

    public PermissionDialogListener(PermissionFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (action) {
            case 0: {
                PermissionFragment permissionFragment = this.fragment;
                if (permissionFragment.getActivity() != null) {
                    // rationalePermissions must be non-null here. It is copied to an array for the
                    // launcher before both lists are cleared, so the order of these steps matters.
                    permissionFragment.needsRequest = true;
                    permissionFragment.permissionLauncher.launch((String[]) permissionFragment.rationalePermissions.toArray(new String[0]));
                    permissionFragment.rationalePermissions = null;
                    permissionFragment.deniedPermissions = null;
                    return;
                }
                return;
            }
            case 1: {
                PermissionFragment permissionFragment2 = this.fragment;
                if (permissionFragment2.getActivity() != null) {
                    // Both lists are cleared before the settings page opens, and its result comes
                    // back to the fragment under the fragment's own requestCode.
                    permissionFragment2.rationalePermissions = null;
                    permissionFragment2.deniedPermissions = null;
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", permissionFragment2.getActivity().getPackageName(), null));
                    permissionFragment2.startActivityForResult(intent, permissionFragment2.requestCode);
                    return;
                }
                return;
            }
            default: {
                PermissionFragment permissionFragment3 = this.fragment;
                if (permissionFragment3.getActivity() != null) {
                    // Unlike the other actions, this leaves both lists in place; deniedPermissions
                    // must be non-null.
                    permissionFragment3.handleDeniedPermissions((String[]) permissionFragment3.deniedPermissions.toArray(new String[0]));
                    return;
                }
                return;
            }
        }
    }
}
