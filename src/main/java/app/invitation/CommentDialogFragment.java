/*
 * Builds the comment dialog for answering an invitation. newInstance packs the meeting, the answer
 * and the title into the arguments, and onCreateDialog sets the title, OK and Cancel before the
 * base dialog is built, then adds an EditText for the comment.
 */
package app.invitation;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.Nullable;

import app.dialog.AlertDialogFragment;
import app.jalreto.Jalreto;
import app.jalreto.member.AttendeeResponse;
import app.onboarding.trial.TrialOnBoardingDialogClickListener;

/**
 * Asks for an optional comment before an invitation is answered. The positive button sends the
 * answer for the meeting and status in the arguments; the result reaches commentListener.
 */
public class CommentDialogFragment extends AlertDialogFragment {
    public InvitationCallback commentListener;
    public Dialog progressDialog;

    public static CommentDialogFragment newInstance(Jalreto jalreto, AttendeeResponse status, int titleResId) {
        CommentDialogFragment fragment = new CommentDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("key_event", jalreto);
        // The answer is stored by ordinal, so reordering AttendeeResponse's constants changes what
        // saved arguments mean.
        arguments.putInt("key_status", status.ordinal());
        arguments.putInt("key_title", titleResId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Without arguments, titleResId keeps whatever value it already had.
            titleResId = getArguments().getInt("key_title");
        }
        final EditText commentEditText = new EditText(requireActivity());
        positiveButtonTitle = getString(android.R.string.ok);
        // The positive listener is given this fragment and the EditText, so it can read the typed
        // comment.
        positiveButtonListener = new TrialOnBoardingDialogClickListener(3, this, commentEditText);
        negativeButtonTitle = getString(android.R.string.cancel);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        alertDialog.setView(commentEditText);
        return dialog;
    }
}
