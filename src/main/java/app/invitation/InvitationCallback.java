package app.invitation;

import java.util.List;

import app.task.ExceptionListener;

/**
 * Results of the invitation list load and of an invitation answer. Every method does nothing
 * unless overridden.
 */
public interface InvitationCallback extends ExceptionListener {

    default void onInvitationsLoaded(int requestCode, List invitations) {
    }

    default void showMessage(int code) {
    }
}
