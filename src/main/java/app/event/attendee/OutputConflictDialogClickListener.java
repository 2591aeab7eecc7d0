/*
 * Applies the user's pick from the output conflict dialog shown by
 * EventOperationCallback.onInviteesChanged. Entry 0 starts SaveOutputsTask with items then values,
 * entry 1 starts it with the two lists swapped, and any other entry starts nothing; all three
 * dismiss the dialog. Results come back to the fragment's mUpdateEventOperationCallback under the
 * request code captured along with the lists.
 */
package app.event.attendee;

import android.app.Application;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.jalreto.SaveOutputsTask;
import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.organizer.event.DidgahEventDetailFragment;

import java.util.List;

public final class OutputConflictDialogClickListener implements DialogInterface.OnClickListener {

    public final EventOperationCallback callback;
    public final int requestCode;
    public final List items;
    public final List values;

    public OutputConflictDialogClickListener(EventOperationCallback callback, int requestCode,
            List items, List values) {
        this.callback = callback;
        this.requestCode = requestCode;
        this.items = items;
        this.values = values;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DidgahEventDetailFragment fragment = callback.fragment;
        FragmentActivity activity = fragment.getActivity();
        // The task reports to the fragment's current mUpdateEventOperationCallback, not to the
        // callback field this listener holds.
        EventOperationCallback listener = fragment.mUpdateEventOperationCallback;
        // When getActivity() is null this returns before dismissing, so the dialog stays on screen.
        if (activity == null) {
            return;
        } else {
            if (which == 0) {
                // The cast requires the app's Application to be a BaseApplication.
                Application application = fragment.getActivity().getApplication();
                new SaveOutputsTask(
                        fragment.mJalreto,
                        (BaseApplication) application,
                        listener, requestCode,
                        items, values,
                        application, listener, requestCode
                ).execute();
            } else if (which == 1) {
                Application application = fragment.getActivity().getApplication();
                new SaveOutputsTask(
                        fragment.mJalreto,
                        (BaseApplication) application,
                        listener, requestCode,
                        values, items,
                        application, listener, requestCode
                ).execute();
            }
            dialog.dismiss();
        }
    }
}
