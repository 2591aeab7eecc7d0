/*
 * Handles the two buttons of the absence conflict dialog built in EventOperationCallback.onLoaded.
 * Each button gets its own instance, and the type chosen there decides the boolean passed to
 * RemoveJalretoTask, not the which argument: type 0 (positive button) passes true, and any other
 * type passes false. Apart from that flag, both paths build the same task from the fragment's
 * event and its mUpdateEventOperationCallback, so the outcome comes back through that callback
 * under the same request code.
 */
package app.event.attendee;

import android.app.Application;
import android.content.DialogInterface;

import app.jalreto.RemoveJalretoTask;
import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.organizer.event.DidgahEventDetailFragment;

public final class ConflictDialogClickListener implements DialogInterface.OnClickListener {

    public final int type;
    public final EventOperationCallback parent;
    public final int requestCode;

    public ConflictDialogClickListener(EventOperationCallback parent, int requestCode,
            int type) {
        this.type = type;
        this.parent = parent;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                DidgahEventDetailFragment fragment0 = this.parent.fragment;
                // No removal starts when getActivity() is null, and the click then does nothing.
                if (fragment0.getActivity() != null) {
                    // The application is cast to BaseApplication for the task's base class, so the
                    // host app's Application must be a BaseApplication or this throws
                    // ClassCastException.
                    Application application = fragment0.getActivity().getApplication();
                    new RemoveJalretoTask(
                            fragment0.mJalreto,
                            (BaseApplication) application,
                            fragment0.mUpdateEventOperationCallback,
                            this.requestCode, true,
                            application,
                            fragment0.mUpdateEventOperationCallback,
                            this.requestCode
                    ).execute();
                }
                break;
            default:
                // This mirrors type 0 except for the false flag, and again nothing starts without
                // an activity.
                DidgahEventDetailFragment fragment1 = this.parent.fragment;
                if (fragment1.getActivity() != null) {
                    Application application = fragment1.getActivity().getApplication();
                    new RemoveJalretoTask(
                            fragment1.mJalreto,
                            (BaseApplication) application,
                            fragment1.mUpdateEventOperationCallback,
                            this.requestCode, false,
                            application,
                            fragment1.mUpdateEventOperationCallback,
                            this.requestCode
                    ).execute();
                }
                break;
        }
    }
}
