package app.invitation;

import android.app.ProgressDialog;

import com.jaltetec.organizer.invitation.InvitationFragment;

import org.json.JSONException;

import app.jalreto.Jalreto;
import app.organizer.navigation.AccessType;
import app.jalreto.member.AttendeeResponse;
import util.Callback;

/**
 * Answers one invitation of the list once access is granted: the meeting is read back from the
 * calendar and the comment dialog sends the answer, reporting to the list's response handler.
 */
public final class InvitationResponseTask implements Callback {
    public final InvitationFragment fragment;
    public final Invitation invitation;
    public final AttendeeResponse result;
    public final int snackbarMessageId;

    public InvitationResponseTask(InvitationFragment fragment, Invitation invitation, AttendeeResponse result, int snackbarMessageId) {
        this.fragment = fragment;
        this.invitation = invitation;
        this.result = result;
        this.snackbarMessageId = snackbarMessageId;
    }

    @Override
    public final void execute() {
        if (fragment.getActivity() == null) {
            return;
        }
        final Jalreto jalreto = new Jalreto();
        jalreto.id = invitation.eventId;
        jalreto.encGuid = invitation.syncId;
        jalreto.title = invitation.title;
        jalreto.startTime = invitation.startTime;
        jalreto.endTime = invitation.endTime;
        jalreto.allDay = invitation.allDay;
        try {
            jalreto.parseExtraJson(invitation.extraJson);
        } catch (JSONException ignored) {
            // the stored type stays the default
        }
        // the answer's addresses follow the meeting's type, as when it is read from the calendar
        if (AccessType.instance == null) {
            AccessType.instance = new AccessType(5);
        }
        jalreto.accessRights = AccessType.instance.getEndpoints(jalreto.type);
        jalreto.loadFromDatabase(fragment.getActivity());

        final ProgressDialog progressDialog = new ProgressDialog(fragment.getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        fragment.dialog = progressDialog;

        final CommentDialogFragment commentDialogFragment = CommentDialogFragment.newInstance(jalreto, result, snackbarMessageId);
        commentDialogFragment.commentListener = fragment.responseHandler;
        commentDialogFragment.progressDialog = progressDialog;
        commentDialogFragment.show(fragment.getChildFragmentManager(), "tag_comment_dialog");
    }
}
