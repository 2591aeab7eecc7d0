/*
 * Handles editor actions of the input field by clicking the input dialog's positive button.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's done key acts as the input dialog's positive button.
 */
public final class InputEditorActionListener implements TextView.OnEditorActionListener {
    public final InputDialogFragment fragment;

    public InputEditorActionListener(InputDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other action, or a dialog that is not built yet, returns false so the keyboard's
        // default handling still runs.
        if (actionId != EditorInfo.IME_ACTION_DONE || fragment.alertDialog == null) {
            return false;
        }
        // performClick runs the button's listener just as a tap would.
        fragment.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return true;
    }
}
