package app.permissions;

import android.content.DialogInterface;

/**
 * Button of the permission rationale dialog (kind 1: "return"): closes the dialog without asking
 * for the permissions.
 */
public final class PermissionChecker implements DialogInterface.OnClickListener
{
    public final int kind;

    public PermissionChecker(int kind)
    {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
