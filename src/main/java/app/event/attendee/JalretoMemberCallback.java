/*
 * Receives the outcome of member update tasks and either redraws the affected list row or reports
 * the failure. callbackType decides how target is cast. For 0, target is an AttendeeManager whose
 * currentMember row is found by equality and redrawn in calendarInfo. Any other value means an
 * AttendeeListPickerDialog whose adapter redraws the position in pickerMode. Failures are logged
 * under a label for the branch and shown as a long toast when an activity is attached.
 */
package app.event.attendee;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.jalreto.member.AttendeeListPickerDialog;
import app.galrador.Logger2;
import app.task.TaskException;
import emoji.OperationCallback;

import com.jaltetec.didgah.organizer.R;

public final class JalretoMemberCallback extends OperationCallback {

    /**
     * A target of the wrong type for callbackType fails with a ClassCastException once a result
     * arrives.
     */
    public final Object target;
    public final int callbackType;

    public JalretoMemberCallback(int callbackType, Object target) {
        this.callbackType = callbackType;
        this.target = target;
    }

    @Override
    public final void onSuccess() {
        switch (callbackType) {
            case 0:
                AttendeeManager manager = (AttendeeManager) target;
                if (manager.currentMember != null) {
                    // indexOf uses JalretoMemberHolder.equals, so the row is still found after
                    // updateMemberList has rebuilt the list with new holder objects.
                    int currentMemberPosition = manager.memberHolders.indexOf(manager.currentMember);
                    manager.calendarInfo.notifyItemChanged(currentMemberPosition);
                }
                break;
            default:
                AttendeeListPickerDialog dialog = (AttendeeListPickerDialog) target;
                dialog.adapter.notifyItemChanged(dialog.pickerMode);
                break;
        }

    }

    @Override
    public final void onExceptionOccurred(int errorCode, TaskException exception) {
        switch (callbackType) {
            case 0:
                Logger2.getInstance().logException("DidgahEventBasicDetailViewJalretoMemberAsyncOperationCallback.onExceptionOccurred()", exception);
                if (((AttendeeManager) target).fragment.getActivity() != null)
                    Toast.makeText(((AttendeeManager) target).fragment.getActivity(),
                            R.string.error_update_invitee_info, Toast.LENGTH_LONG).show();
                break;
            default:
                Logger2.getInstance().logException("JalretoMemberDialogJalretoMemberCallback$.onExceptionOccurred()", exception);
                AttendeeListPickerDialog fragment = ((AttendeeListPickerDialog) target);
                // The toast is skipped when getActivity() returns null.
                if (fragment.getActivity() != null)
                    Toast.makeText(fragment.getActivity(), R.string.error_update_invitee_info, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
