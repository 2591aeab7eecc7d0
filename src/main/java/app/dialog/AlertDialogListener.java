package app.dialog;

import android.content.DialogInterface;

/**
 * Button listener handed to an AlertDialogFragment.
 */
public interface AlertDialogListener extends DialogInterface.OnClickListener {
}
