/*
 * Click handler for an AlertDialogFragment button that forwards to an optional DialogInterface
 * listener and then dismisses the fragment's alert dialog.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {

    public final AlertDialogFragment fragment;
    public final DialogInterface.OnClickListener listener;
    public final int kind;

    public ButtonClickListener(AlertDialogFragment fragment, DialogInterface.OnClickListener onClickListener, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.listener = onClickListener;
    }

    @Override
    public final void onClick(View view) {
        // Both branches do the same work, so kind does not change the outcome. The listener, if
        // any, receives the alert dialog and which = 0, and the dialog is dismissed even when
        // there is no listener.
        switch (kind) {
            case 0: {
                AlertDialogFragment alertDialogFragment = this.fragment;
                DialogInterface.OnClickListener onClickListener = this.listener;
                if (onClickListener != null) {
                    onClickListener.onClick(alertDialogFragment.alertDialog, 0);
                }
                // alertDialog must already exist, because it is dismissed unconditionally.
                alertDialogFragment.alertDialog.dismiss();
                return;
            }
            default: {
                AlertDialogFragment alertDialogFragment2 = this.fragment;
                DialogInterface.OnClickListener onClickListener2 = this.listener;
                if (onClickListener2 != null) {
                    onClickListener2.onClick(alertDialogFragment2.alertDialog, 0);
                }
                alertDialogFragment2.alertDialog.dismiss();
                return;
            }
        }
    }
}
