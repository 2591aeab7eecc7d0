/*
 * Wraps a platform ProgressDialog in a retained DialogFragment. Callers set title, message,
 * indeterminate, cancelable and progressStyle before show, and onCreateDialog reads them once to
 * build the dialog. Later field changes reach the screen only if the caller also updates an
 * existing progressDialog, as handleActivityResult does.
 */
package app.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import app.R;
import util.ContextUtils;

public class ProgressDialogFragment extends androidx.fragment.app.DialogFragment {

    public ProgressDialog progressDialog;
    public String title, message;
    public boolean indeterminate = true, cancelable = false;
    public int progressStyle = ProgressDialog.STYLE_SPINNER;

    @Override
    public final void onDestroyView() {
        // For a retained instance, the dismiss message is cleared before the view is torn down, so
        // destroying the dialog does not report a dismissal back to the fragment.
        if (getDialog() != null && this.getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public final Dialog onCreateDialog(@Nullable Bundle bundle) {
        // Retaining the instance keeps these fields across configuration changes, so the rebuilt
        // dialog gets the same settings.
        setRetainInstance(true);
        progressDialog = new ProgressDialog(getContext());

        progressDialog.setProgressStyle(this.progressStyle);
        // A null number format hides the current/max text; the percent text is hidden only in
        // indeterminate mode.
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setIndeterminate(this.indeterminate);
        if (this.indeterminate) {
            progressDialog.setProgressPercentFormat(null);
        }

        progressDialog.setCanceledOnTouchOutside(false);
        // Back-press cancelling follows the cancelable field, while touches outside never cancel.
        setCancelable(this.cancelable);

        if (title != null) {
            progressDialog.setTitle(ContextUtils.resolveString(getActivity(), this.title));
        }

        if (message != null) {
            progressDialog.setMessage(ContextUtils.resolveString(getActivity(), this.message));
        }

        // A spinner's indeterminate drawable is taken from a throwaway ProgressBar and tinted with
        // the theme's colorAccent using MULTIPLY.
        if (this.indeterminate && this.progressStyle == ProgressDialog.STYLE_SPINNER) {
            Context context = getContext();
            TypedValue colorAccent = new TypedValue();

            ProgressBar foo = new ProgressBar(context);
            foo.setIndeterminate(true);
            Drawable drawable = foo.getIndeterminateDrawable();

            context.getTheme().resolveAttribute(R.attr.colorAccent, colorAccent, true);
            drawable.setColorFilter(colorAccent.data, PorterDuff.Mode.MULTIPLY);

            progressDialog.setIndeterminateDrawable(drawable);
        }

        return progressDialog;
    }

    public final boolean isProgressShowing() {
        // False until onCreateDialog has run, and whenever the dialog is not showing.
        return progressDialog != null && progressDialog.isShowing();
    }
}
