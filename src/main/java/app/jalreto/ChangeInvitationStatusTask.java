/*
 * Sends a PUT of requestBody to url, passing this task as both handler arguments of putJson, and
 * on a response records the chosen AttendeeResponse on the jalreto and, when updateResponse
 * returns true, on the member row for invitationId. After that local update the jalreto's
 * attendeeStatus picks the follow-up: declined leads to loadAsync with operation 1 and a
 * CallbackAdapter of kind 6, anything else to showMessage(1) on the InvitationCallback. A failed
 * request reaches the same callback as a TaskException.
 */
package app.jalreto;

import android.app.Application;
import android.util.Log;

import org.json.JSONException;

import app.organizer.ui.CallbackAdapter;
import app.event.attendee.AttendeeStatus;
import app.jalreto.member.AttendeeResponse;
import app.invitation.InvitationCallback;
import app.galrador.Logger2;
import app.net.ApiClient;
import app.net.NetworkHandler;
import app.task.TaskException;

/**
 * Sends the new invitation status with a PUT, then applies it to the local jalreto.
 */
public final class ChangeInvitationStatusTask extends NetworkHandler {
    public final Jalreto jalreto;
    public final Application application;
    public final AttendeeResponse status;
    public final String url;
    public final String invitationId;
    public final InvitationCallback callback;
    public final Object requestBody;

    /**
     * base is handed to NetworkHandler, while application is the one used for the API client and
     * for the local status updates.
     */
    public ChangeInvitationStatusTask(Jalreto jalreto, final Application base, Application application, final AttendeeResponse status, final String invitationId, final InvitationCallback callback, final String url, final Object requestBody) {
        super(base);
        this.jalreto = jalreto;
        this.application = application;
        this.status = status;
        this.invitationId = invitationId;
        this.callback = callback;
        this.url = url;
        this.requestBody = requestBody;
    }

    @Override
    public final void h() {
        ApiClient.getInstance(application).putJson(url, requestBody, this, this);
    }

    @Override
    public final void onResult(Object o) {
        try {
            // A JSONException from either update is only logged, and the status check below still
            // runs, so the caller hears back either way.
            if (jalreto.updateResponse(application, status)) {
                Jalreto.updateMemberStatus(jalreto, application, status, invitationId);
            }
        } catch (JSONException e) {
            Logger2.getInstance().logError("Jalreto.changeInvitationStatus()", "Json exception when updating event status: " + Log.getStackTraceString(e));
        }
        // This is read after applyResponse, so a just-declined invitation takes this branch and
        // runs operation 1 first; its end (CallbackAdapter kind 6) shows message 1.
        if (jalreto.attendeeStatus == AttendeeStatus.ATTENDEE_STATUS_DECLINED) {
            final Application application = this.application;
            final CallbackAdapter callback = new CallbackAdapter(6, this);
            jalreto.loadAsync(1, application, callback);
        }
        else
            callback.showMessage(1);
    }

    @Override
    public final void i(Exception exception) {
        // Every failure gets code -1 inside the TaskException and request code 1, the same code
        // that showMessage uses on success.
        final TaskException ex = new TaskException(exception, -1);
        callback.onExceptionOccurred(1, ex);
    }
}
