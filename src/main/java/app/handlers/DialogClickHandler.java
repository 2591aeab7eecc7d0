package app.handlers;

import android.content.DialogInterface;

import app.dialog.InputDialogFragment;

/**
 * Buttons of the input dialog that need no checks: they close it. The positive button is taken
 * over once the dialog shows.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final InputDialogFragment fragment;

    public DialogClickHandler(int kind, InputDialogFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
