/*
 * Stores the occurrence on the detail fragment, then posts requestCode as an empty message to
 * handlerCallback on the main looper. The comment dialog therefore opens on the UI thread, after
 * the fragment already holds the occurrence. A failure is logged and, while the fragment is
 * attached, shown as a long toast.
 */
package attendee;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.event.DidgahEventDetailFragment;

import app.galrador.Logger2;
import app.jalreto.Jalreto;
import app.jalreto.JalretoCallback;
import app.task.TaskException;

/**
 * Receives the occurrence of a recurring meeting before it is answered: the detail screen takes
 * the occurrence and the handler opens the comment dialog.
 */
public final class AttendeeStatusCallback extends JalretoCallback {
    public final DidgahEventDetailFragment fragment;
    public final Handler.Callback handlerCallback;
    public final int kind;

    public AttendeeStatusCallback(DidgahEventDetailFragment fragment, Handler.Callback handlerCallback, int kind) {
        this.fragment = fragment;
        this.handlerCallback = handlerCallback;
        this.kind = kind;
    }

    @Override
    public final void onJalretoUpdated(int requestCode, Jalreto jalreto) {
        // Must come before the message is sent, so the handler reads this occurrence rather than
        // the previous one.
        fragment.mJalreto = jalreto;
        new Handler(Looper.getMainLooper(), handlerCallback).sendEmptyMessage(requestCode);
    }

    @Override
    public final void onExceptionOccurred(int type, TaskException exception) {
        Logger2.getInstance().logException("DidgahEventDetailFragment.AttendeeStatusCallback.onExceptionOccurred()", exception);
        // getActivity is null once the fragment is detached; then only the log entry remains.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), R.string.invitation_response_failure, Toast.LENGTH_LONG).show();
        }
    }
}
