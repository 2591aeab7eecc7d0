/*
 * Applies a loaded meeting to the attendee section's member list, then posts requestCode as the
 * message's what to the given Handler.Callback through the main looper. A failure closes the
 * progress dialog, is logged and, if the fragment is attached, shown as a toast.
 */
package app.event.attendee;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jaltetec.didgah.organizer.R;

import app.galrador.Logger2;
import app.jalreto.Jalreto;
import app.jalreto.JalretoCallback;
import app.task.TaskException;

/**
 * Takes the meeting loaded for the attendee section and then hands over to the waiting
 * Handler.Callback, on the main thread.
 */
public final class ResultListener extends JalretoCallback {
    public final AttendeeManager manager;
    public final Handler.Callback callback;
    public final int kind;

    public ResultListener(AttendeeManager manager, Handler.Callback callback, int kind) {
        this.manager = manager;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void onJalretoUpdated(int requestCode, Jalreto jalreto) {
        // A null meeting skips the list update but still sends the follow-up message.
        if (jalreto != null) {
            manager.updateMemberList(jalreto);
        }
        new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(requestCode);
    }

    @Override
    public final void onExceptionOccurred(int type, TaskException exception) {
        manager.dismissDialog();
        Logger2.getInstance().logException("AttendeeManager.ResultListener.onExceptionOccurred()", exception);
        if (manager.fragment.getActivity() != null) {
            Toast.makeText(manager.fragment.getActivity(), R.string.error_update_invitee_info, Toast.LENGTH_LONG).show();
        }
    }
}
