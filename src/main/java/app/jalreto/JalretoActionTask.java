/*
 * Sends one of four requests, fixed by actionType at construction: a jalreto update, an
 * invitee-absence upload, an open-alert request or a smart-file HTML save. h builds and posts the
 * request, with this task as both response and error handler. onResult casts the reply to the
 * class that request asked for and passes it on. i wraps a failure in a TaskException with -1. The
 * four Object fields hold different types for each action, so every branch casts them back, and
 * arguments that do not match the actionType fail at the cast. Update and alert results start
 * further tasks (CalendarLoadTask, InsertJalretoEventTask or JalretoTask2) rather than reporting
 * straight to the caller.
 */
package app.jalreto;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.config.AppConfig;
import app.galrador.Logger2;
import app.net.ApiClient;
import app.net.NetworkHandler;
import app.net.ProgressMode;
import app.organizer.ui.CallbackAdapter;
import app.task.TaskException;
import app.ckeditor.web.CKEditorCallback;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.version.ServerConfig;
import com.jaltetec.organizer.calendar.CalendarLoadTask;
import com.jaltetec.organizer.calendar.InsertJalretoEventTask;
import com.jaltetec.organizer.jalreto.model.JalretoCompleteInfoModel;
import com.jaltetec.organizer.jalreto.model.OpenAlertRequestModel;

/**
 * Runs one of several jalreto actions; actionType selects the request and how its result is handled.
 */
public final class JalretoActionTask extends NetworkHandler
{
    /**
     * actionType 0 updates the jalreto. type decides which follow-up task handles the returned
     * model.
     */
    public JalretoActionTask(Jalreto jalreto, FragmentActivity listener, ProgressMode progressMode, FragmentActivity context, CallbackAdapter callback, EventType type)
    {
        super(listener, progressMode, 0);
        this.actionType = 0;
        this.jalreto = jalreto;
        this.context = context;
        this.listener = callback;
        this.mode = type;
    }

    /**
     * General constructor for types 1 and 2, with no ProgressMode. For 1, jalreto is a Jalreto,
     * context a Context and mode the absence request body. For 2, context must be an Application
     * and mode the alert id String. callback takes results and errors for both.
     */
    public JalretoActionTask(Jalreto jalreto, ContextWrapper applicationContext, ContextWrapper context, JalretoCallback callback, Object mode, int actionType)
    {
        super(applicationContext);
        this.actionType = actionType;
        this.jalreto = jalreto;
        this.context = context;
        this.listener = callback;
        this.mode = mode;
    }

    /**
     * actionType 3 stores HTML content for a file. The fields are reused against their names:
     * jalreto holds the CKEditorCallback, context the file id, listener the activity and mode
     * the content.
     */
    public JalretoActionTask(FragmentActivity listener, ProgressMode progressMode, String context, FragmentActivity activity, String data, CKEditorCallback item)
    {
        super(listener, progressMode, 0);
        this.actionType = 3;
        this.jalreto = item;
        this.context = context;
        this.listener = activity;
        this.mode = data;
    }
    /**
     * Types 0, 1 and 2 have their own branches in all three switches, and any other value, such as
     * the 3 set by the file constructor, takes the default branches.
     */
    public final int actionType;
    /**
     * These four fields stay untyped because each action stores different types in them, so each
     * branch casts them to what its constructor supplied.
     */
    public final Object jalreto;
    public final Object context;
    public final Object listener;
    public final Object mode;

    @Override
    public final void onResult(Object item)
    {
        switch (actionType)
        {
            case 0:
            {
                JalretoCallback callback = (JalretoCallback) listener;
                JalretoCompleteInfoModel jalretoRequestViewModel = (JalretoCompleteInfoModel) item;
                Jalreto jalreto = (Jalreto) this.jalreto;
                Activity activity = (Activity) this.context;
                if (jalretoRequestViewModel != null)
                {
                    EventType type = (EventType) this.mode;
                    // An occurrence still inside its series row (a rule) goes through CalendarLoadTask,
                    // which splits it off. Every other case inserts the event with adapter code 9.
                    if (type == EventType.INSTANCE && jalreto.rule != null)
                        new CalendarLoadTask(this, (BaseApplication) activity.getApplication(), callback, jalretoRequestViewModel).start();
                    else
                    {
                        Application application = activity.getApplication();
                        CallbackAdapter adapter = new CallbackAdapter(4, this);
                        new InsertJalretoEventTask(jalreto, (BaseApplication) application, adapter, 9, application, adapter, 9, jalretoRequestViewModel).start();
                    }
                }
                else
                {
                    // A null model dismisses progress and calls onJalretoChanged(null) without
                    // starting any follow-up task.
                    dismissProgress((FragmentActivity) activity);
                    callback.onJalretoChanged(null);
                }
                return;
            }
            case 1:
            {
                String res = (String) item;
                Logger2.getInstance().info("Jalreto.uploadInviteesAttendance().$onOkResponse()", "Invitees successfully updated.");
                Context ctx = (Context) this.context;
                Jalreto fth = (Jalreto) this.jalreto;
                // A false return from updateAbsencePublished only logs a warning with the id and
                // guid, and onDismissed is called in both cases.
                if (!Jalreto.updateAbsencePublished(ctx, fth.id, true))
                    Logger2.getInstance().warn("Jalreto.uploadInviteesAttendance().$onOkResponse()",
                            "Cannot set absencePublished to true for id: " + fth.id + ", guid: " + fth.encGuid);
                ((JalretoCallback) listener).onDismissed();
                return;
            }
            case 2:
            {
                JalretoCompleteInfoModel foreignJalretoModel = ((JalretoCompleteInfoModel) item);
                Jalreto foreignJalreto = (Jalreto) this.jalreto;
                Application appContext = (Application) this.context;
                JalretoCallback callback2 = (JalretoCallback) this.listener;
                // Passes true for the flag that JalretoTask's complete-info path passes as
                // false.
                new JalretoTask2(foreignJalreto, (BaseApplication) appContext, callback2, appContext, callback2, true, foreignJalretoModel).start();
                return;
            }
            default:
            {
                // The Boolean here is the reply that h's default branch asks ApiClient to parse.
                Boolean result = (Boolean) item;
                ((android.support.v4.media.session.g_2) jalreto).v(result);
                return;
            }
        }
    }

    @Override
    public final void h()
    {
        switch (actionType)
        {
            case 0:
            {
                int apiVersion = AppConfig.apiVersion;
                String url = ServerConfig.organizerServiceUrl + "/Jalreto/Jalreto/Update";
                // Posts the jalreto's complete-info model and asks for a JalretoCompleteInfoModel
                // back, which onResult case 0 casts; context must be an Activity here.
                ApiClient.getInstance(((Activity) this.context)).post(url, ((Jalreto) this.jalreto).toCompleteInfoModel(), JalretoCompleteInfoModel.class, this, this);
                return;
            }
            case 1:
            {
                String finalUrl;
                Jalreto jalreto = (Jalreto) this.jalreto;
                // An endpoints type of 0 uses the InstanceJalreto absence path. Every other type
                // uses the Jalreto path.
                switch (jalreto.accessRights.type)
                {
                    case 0:
                    {
                        int apiVersion = AppConfig.apiVersion;
                        finalUrl = ServerConfig.organizerServiceUrl + "/InstanceJalreto/InstanceJalreto/Absence";
                        break;
                    }
                    default:
                    {
                        int apiVersion = AppConfig.apiVersion;
                        finalUrl = ServerConfig.organizerServiceUrl + "/Jalreto/Jalreto/Absence";
                        break;
                    }
                }
                // mode is posted as the body and the reply read as a String, whose content
                // onResult case 1 does not inspect beyond receiving it.
                ApiClient.getInstance((Context) this.context).postForString(finalUrl, this.mode, this, this);
                return;
            }
            case 2:
            {
                int apiVersion = AppConfig.apiVersion;
                String url = ServerConfig.organizerServiceUrl + "/Jalreto/Jalreto/OpenAlert";
                ApiClient client = ApiClient.getInstance(((Application) this.context));
                String alertId = (String) this.mode;
                // The alert id taken from mode is wrapped in an OpenAlertRequestModel, and the
                // returned complete info is handed to JalretoTask2 in onResult case 2.
                OpenAlertRequestModel open = new OpenAlertRequestModel();
                open.AlertId = alertId;
                client.post(url, open, JalretoCompleteInfoModel.class, this, this);
                return;
            }
            default:
            {
                String fileId = (String) this.context;
                String serverUrl = ServerConfig.serverUrl;
                String postUrl = ServerConfig.fileServiceUrl + "/File/SmartFile/SetSmartHtmlContent?encFileID=" + fileId;
                String content = (String) mode;
                // The reply is parsed as Boolean for onResult's default branch, and the ApiClient
                // is obtained from the activity kept in listener.
                ApiClient.getInstance((Context) this.listener).post(postUrl, content, Boolean.class, this, this);
                return;
            }
        }
    }

    @Override
    public final void i(Exception ex)
    {
        // Each action reports its own code to its callback, 9 for update, 2 for absence and 3 for
        // alert, and every branch wraps the exception with -1.
        switch (actionType)
        {
            case 0:
                ((JalretoCallback) listener).onExceptionOccurred(9, new TaskException(ex, -1));
                return;

            case 1:
                // Unlike the other types, an absence failure is first logged with its full stack
                // trace and then reported.
                Logger2.getInstance().info("ForgatheruploadInviteesAttendance().$onException()",
                        "Invitees update failed. " + Log.getStackTraceString(ex));
                ((JalretoCallback) listener).onExceptionOccurred(2, new TaskException(ex, -1));
                return;
            case 2:
                ((JalretoCallback) listener).onExceptionOccurred(3, new TaskException(ex, -1));
                return;
            // Type 3 reports to the handler held in jalreto, since its listener is the activity.
            default:
                ((android.support.v4.media.session.g_2) jalreto).onExceptionOccurred(0, new TaskException(ex, -1));
        }
    }
}
