/*
 * Builds an AlertDialog from public fields that the caller fills in before showing the fragment.
 * onCreateDialog reads them in a fixed order: title, icon, then either the single-choice items or
 * the message, then the three buttons, and last the cancel rules and the show listener. The built
 * dialog is kept in alertDialog so other code can reach its buttons. Cancel and dismiss go to the
 * optional listeners after the framework's own handling.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

/**
 * Alert dialog whose title, message, buttons and single-choice items are set through the public
 * fields before it is shown. A string wins over its resource id. A button with no listener of its
 * own reports to clickListener, and every button closes the dialog.
 */
public class AlertDialogFragment extends androidx.fragment.app.DialogFragment {

    public String title;
    public int titleResId;
    public String message;
    public int messageResId;
    public int iconResId;
    public int dialogType;
    public String positiveButtonTitle, negativeButtonTitle, neutralButtonTitle;
    public int positiveButtonResId, negativeButtonResId;
    public DialogInterface.OnClickListener positiveButtonListener, negativeButtonListener, neutralButtonListener;
    public DialogInterface.OnClickListener clickListener;
    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnDismissListener dismissListener;
    public boolean cancelable = true;
    public boolean cancelOnTouchOutside = true;
    public String[] items;
    /**
     * -1 leaves every item unchecked.
     */
    public int checkedItem = -1;
    public DialogInterface.OnClickListener itemsListener;
    /**
     * When true, picking an item also closes the dialog after itemsListener has run.
     */
    public boolean closeOnSelect;
    public AlertDialog alertDialog;

    public final void setItems(String[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        this.items = items;
        this.checkedItem = checkedItem;
        this.itemsListener = listener;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        if (title != null) {
            builder.setTitle(title);
        } else if (titleResId != 0) {
            builder.setTitle(titleResId);
        }
        if (iconResId != 0) {
            builder.setIcon(iconResId);
        }
        // Items and a message exclude each other: when items is set, message and messageResId are
        // ignored.
        if (items != null) {
            builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (itemsListener != null) {
                        itemsListener.onClick(dialog, which);
                    }
                    if (closeOnSelect) {
                        dialog.dismiss();
                    }
                }
            });
        } else if (message != null) {
            builder.setMessage(message);
        } else if (messageResId != 0) {
            builder.setMessage(messageResId);
        }
        // The resolved title is written back into the field, so the resource is looked up only
        // while the string is still null. The neutral button has no resource id, so it appears
        // only when neutralButtonTitle is set.
        if (positiveButtonTitle == null && positiveButtonResId != 0) {
            positiveButtonTitle = getString(positiveButtonResId);
        }
        if (negativeButtonTitle == null && negativeButtonResId != 0) {
            negativeButtonTitle = getString(negativeButtonResId);
        }
        if (positiveButtonTitle != null) {
            builder.setPositiveButton(positiveButtonTitle, positiveButtonListener != null ? positiveButtonListener : clickListener);
        }
        if (negativeButtonTitle != null) {
            builder.setNegativeButton(negativeButtonTitle, negativeButtonListener != null ? negativeButtonListener : clickListener);
        }
        if (neutralButtonTitle != null) {
            builder.setNeutralButton(neutralButtonTitle, neutralButtonListener != null ? neutralButtonListener : clickListener);
        }
        alertDialog = builder.create();
        // Touching outside closes the dialog only when it is cancelable at all. For example,
        // cancelable false with cancelOnTouchOutside true still keeps the dialog open.
        alertDialog.setCanceledOnTouchOutside(cancelable && cancelOnTouchOutside);
        alertDialog.setOnShowListener(new DialogShowListener(1, this));
        // This is set on the fragment and not on the dialog, because DialogFragment applies its
        // own cancelable flag to the dialog it shows.
        setCancelable(cancelable);
        return alertDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The listener runs after the fragment's own cancel handling. A cancel is then followed by
        // onDismiss, so dismissListener sees it as well.
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * Runs once the dialog is on screen, after the text sizes are set.
     */
    public final void applyDialogStyle() {
        // Delegates to x0, the overridable hook, while this wrapper stays final.
        x0();
    }

    /**
     * Hook for subclasses that need the shown dialog's views.
     */
    public void x0() {
    }
}
