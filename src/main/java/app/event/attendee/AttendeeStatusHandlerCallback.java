/*
 * Bridges an Android Handler to the event detail fragment: whatever message arrives, handleMessage
 * opens the fragment's comment dialog for the attendee response and request code fixed at
 * construction, then returns true so the Handler treats the message as handled.
 */
package app.event.attendee;

import android.os.Handler;
import android.os.Message;

import app.jalreto.member.AttendeeResponse;
import com.jaltetec.organizer.event.DidgahEventDetailFragment;

public final class AttendeeStatusHandlerCallback implements Handler.Callback {

    public final DidgahEventDetailFragment fragment;
    public final AttendeeResponse status;
    public final int requestCode;

    public AttendeeStatusHandlerCallback(DidgahEventDetailFragment fragment,
            AttendeeResponse status, int requestCode) {
        this.fragment = fragment;
        this.status = status;
        this.requestCode = requestCode;
    }

    @Override
    public final boolean handleMessage(Message message) {
        AttendeeResponse status0 = status;
        DidgahEventDetailFragment fragment0 = fragment;
        fragment0.showCommentDialog(status0, requestCode);
        return true;
    }
}
