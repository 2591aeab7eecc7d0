/*
 * Builds a jalreto instance in the background from a complete-info model, using the owning
 * UpdateCategoryTask's jalreto, activity and that jalreto's own start time. When it finishes,
 * onPostExecute dismisses the progress on the owner's activity and calls the owner listener's s().
 */
package app.jalreto;

import androidx.fragment.app.FragmentActivity;

import app.net.NetworkHandler;
import app.task.BackgroundTask;
import app.task.ExceptionListener;
import app.task.TaskException;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.organizer.jalreto.model.JalretoCompleteInfoModel;

public final class JalretoSyncTask extends BackgroundTask
{
    public JalretoSyncTask(UpdateCategoryTask owner, BaseApplication application, ExceptionListener listener,
                             JalretoCompleteInfoModel jalretoCompleteInfo)
    {
        super(application, listener, 1);
        this.owner = owner;
        this.jalretoCompleteInfo = jalretoCompleteInfo;
    }

    public final UpdateCategoryTask owner;
    public final JalretoCompleteInfoModel jalretoCompleteInfo;

    @Override
    public final void doInBackground() throws TaskException
    {
        // The start time comes from the owner's jalreto, not from the model, so the instance is
        // created at the start already held locally.
        Jalreto.createInstance(owner.jalreto, owner.activity, jalretoCompleteInfo,
                owner.jalreto.startTime);
    }

    @Override
    public final void onPostExecute()
    {
        // owner.activity must be a FragmentActivity for this cast to succeed.
        NetworkHandler.dismissProgress((FragmentActivity) owner.activity);
        owner.listener.s();
    }
}
