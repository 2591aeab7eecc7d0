package app.callbacks;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

/**
 * "Leave without saving?" answered yes on a fragment shown over another one: the fragment is taken
 * off the back stack.
 */
public final class DialogCallback implements DialogInterface.OnClickListener {
    public final int kind;
    public final Fragment fragment;

    public DialogCallback(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (fragment.getActivity() != null) {
            fragment.getParentFragmentManager().popBackStack();
        }
    }
}
