/*
 * Routes taps on the event detail's action views by the type fixed at construction. Type 0 asks
 * for delete confirmation through a dialog, types 1 and 2 answer the invitation with accept and
 * decline, and any other value answers tentative. Answers go to the fragment's respondToInvitation
 * with the response and the string resource of its label.
 */
package app.event.attendee;

import android.view.View;

import app.dialog.AlertDialogFragment;
import app.jalreto.member.AttendeeResponse;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.event.DidgahEventDetailFragment;

public final class EventActionClickListener implements View.OnClickListener {

    public final int type;
    public final DidgahEventDetailFragment fragment;

    public EventActionClickListener(DidgahEventDetailFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DidgahEventDetailFragment fragment0 = fragment;
        switch (type) {
            case 0:
                // The confirmation is shown only when getActivity() is non-null. The fragment
                // itself receives the dialog's answer.
                if (fragment0.getActivity() != null) {
                    AlertDialogFragment confirmDialog = new AlertDialogFragment();
                    confirmDialog.messageResId = R.string.dialog__message_confirm;
                    confirmDialog.message = null;
                    confirmDialog.positiveButtonResId = R.string.dialog__positive_button_title_yes;
                    confirmDialog.positiveButtonTitle = null;
                    confirmDialog.negativeButtonResId = R.string.dialog__negative_button_title_no;
                    confirmDialog.negativeButtonTitle = null;
                    confirmDialog.cancelable = true;
                    confirmDialog.clickListener = fragment0;
                    // The fixed tag names this dialog in the activity's support fragment manager.
                    confirmDialog.show(fragment0.getActivity().getSupportFragmentManager(), "tag_dialog_delete_confirm");
                }
                break;
            case 1:
                fragment0.respondToInvitation(AttendeeResponse.ACCEPT, R.string.accept);
                break;
            case 2:
                fragment0.respondToInvitation(AttendeeResponse.DECLINE, R.string.decline);
                break;
            // The default covers every type other than 0, 1 and 2, so an unexpected value such as
            // 5 still sends a tentative answer rather than doing nothing.
            default:
                fragment0.respondToInvitation(AttendeeResponse.TENTATIVE, R.string.tentative);
                break;
        }
    }
}
