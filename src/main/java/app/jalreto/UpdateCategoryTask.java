/*
 * Posts a category update for a jalreto and refreshes the local copy from the complete info the
 * server returns. h builds the request from a RequestFields holder: the encGuid and categories in
 * every mode, plus the instance date only in INSTANCE mode. onResult dismisses the progress and
 * calls the listener's s on a null reply; otherwise it hands the model to JalretoSyncTask for an
 * instance with a rule, or to UpdateJalretoTask with a CallbackAdapter of kind 5. Failures reach
 * the listener as a TaskException.
 */
package app.jalreto;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import app.organizer.ui.CallbackAdapter;
import app.galrador.Logger2;
import app.net.ApiClient;
import app.net.NetworkHandler;
import app.net.ProgressMode;
import app.task.TaskException;
import util.ContextUtils;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.version.ServerConfig;
import com.jaltetec.organizer.calendar.UpdateJalretoTask;
import com.jaltetec.organizer.jalreto.model.JalretoCompleteInfoModel;
import com.jaltetec.organizer.jalreto.model.UpdateCategoryRequestModel;
import com.google.android.material.internal.z_2;

import java.util.ArrayList;

/**
 * Posts the jalreto's categories to the server, then updates local data from the returned
 * complete info.
 */
public final class UpdateCategoryTask extends NetworkHandler {
    public final Jalreto jalreto;
    public final ArrayList categories;
    public final EventType mode;
    public final Activity activity;
    public final z_2 listener;

    /**
     * parent and progressMode go to NetworkHandler with 0; activity is used for the API client and
     * to reach the Application.
     */
    public UpdateCategoryTask(final Jalreto jalreto, final FragmentActivity parent, final ProgressMode progressMode, final EventType mode, final ArrayList categories, final FragmentActivity activity, final z_2 listener) {
        super(parent, progressMode, 0);
        this.jalreto = jalreto;
        this.mode = mode;
        this.categories = categories;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void h() {
        final RequestFields logger = UpdateCategoryTask.initLogger(jalreto, mode, categories);
        final ApiClient client = ApiClient.getInstance(activity);
        final UpdateCategoryRequestModel requestModel = new UpdateCategoryRequestModel();
        // The holder from initLogger carries the request fields.
        requestModel.EncJalretoGuid = (String) logger.guid;
        // date is filled only in INSTANCE mode, so other modes send no InstanceDate.
        if (logger.date != null)
            requestModel.InstanceDate = ContextUtils.formatDate(false, (Long) logger.date);
        // The categories list is converted into the request's form before posting; the reply is
        // parsed as JalretoCompleteInfoModel.
        requestModel.Categories = ContextUtils.convertAll((ArrayList) logger.items);
        final String url = ServerConfig.organizer5Url + "/Category/Category/UpdateCategory";
        client.postJson(url, requestModel, JalretoCompleteInfoModel.class, this, this);
    }

    @Override
    public final void onResult(Object o) {
        final JalretoCompleteInfoModel completeInfo = (JalretoCompleteInfoModel) o;
        // A null reply ends the task here without touching local data.
        if (completeInfo == null) {
            dismissProgress((FragmentActivity) activity);
            listener.s();
            return;
        }
        // An instance with sync data goes through JalretoSyncTask. Every other case rebuilds the
        // jalreto with UpdateJalretoTask.
        if (mode == EventType.INSTANCE && jalreto.rule != null) {
            final BaseApplication application = (BaseApplication) activity.getApplication();
            new JalretoSyncTask(this, application, listener, completeInfo).execute();
        } else {
            final Application application = activity.getApplication();
            final CallbackAdapter callback = new CallbackAdapter(5, this);
            // The same CallbackAdapter is passed for both callback arguments, and 1 for both
            // request codes.
            new UpdateJalretoTask(jalreto, (BaseApplication) application, callback, 1, application, callback, 1, completeInfo).execute();
        }
    }

    @Override
    public final void i(final Exception exception) {
        final TaskException ex = new TaskException(exception, -1);
        // Every failure is reported with request code 1 and code -1 inside the TaskException.
        listener.onExceptionOccurred(1, ex);
    }

    /**
     * Request fields of an UpdateCategory call.
     */
    private static final class RequestFields {
        /**
         * Held as Object and cast back in h: guid to String, date to Long, items to ArrayList.
         */
        Object guid;
        Object date;
        Object items;
    }

    /**
     * Both branches set guid and items; only INSTANCE adds date, taken from startTime.
     */
    private static RequestFields initLogger(final Jalreto jalreto, final EventType mode, final ArrayList categories) {
        final RequestFields logger = new RequestFields();
        if (mode == EventType.INSTANCE) {
            logger.guid = jalreto.encGuid;
            // startTime is boxed to Long here and unboxed again in h for formatDate.
            logger.date = jalreto.startTime;
            logger.items = categories;
        } else {
            logger.guid = jalreto.encGuid;
            logger.items = categories;
        }
        return logger;
    }
}
