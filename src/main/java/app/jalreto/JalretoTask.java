/*
 * Sends one jalreto request chosen by taskType: save, location time-interference check, cancel,
 * rule end-date cut, complete-info load, recurrence rule lookup or initial-data fetch. h builds
 * the request model from the data field and posts it, with this task as both response and error
 * handler. onResult casts the reply to the class the request named. It then turns the reply into a
 * JalretoCallback call, a follow-up task or an activity result. i wraps failures in a
 * TaskException with -1 and a code for each type. context, data and listener hold different types
 * per taskType, so the constructor used must match the branch that later casts them.
 */
package app.jalreto;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.config.AppConfig;
import androidx.core.util.Pair;
import zenrevia.DelegateHolder;
import app.event.attendee.EventOperationCallback;
import app.net.ApiClient;
import app.net.FileToken;
import app.net.NetworkHandler;
import app.net.ProgressMode;
import app.organizer.ui.CallbackAdapter;
import app.task.TaskException;
import util.ContextUtils;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.network.model.FileTokenModel;
import com.jaltetec.didgah.common.version.ServerConfig;
import com.jaltetec.organizer.calendar.InsertJalretoEventTask;
import com.jaltetec.organizer.jalreto.create.CreateRecurrenceFragment;
import com.jaltetec.organizer.jalreto.model.CreateJalretoInitialDataModel;
import com.jaltetec.organizer.jalreto.model.CreateJalretoInitialDataRequestModel;
import com.jaltetec.organizer.jalreto.model.CutJalretoRuleEndDateRequestModel;
import com.jaltetec.organizer.jalreto.model.DeleteJalretoRequestModel;
import com.jaltetec.organizer.jalreto.model.JalretoCompleteInfoModel;
import com.jaltetec.organizer.jalreto.model.LocationInterferenceRequestModel;
import com.jaltetec.organizer.jalreto.model.RuleModel;

/**
 * Runs one of several jalreto requests; taskType selects the request and how its result is handled.
 */
public final class JalretoTask extends NetworkHandler
{
    /**
     * taskType 0 saves the jalreto. On success its calendar event is inserted, and the first
     * argument is the activity shown as owner, not the callback.
     */
    public JalretoTask(Jalreto jalreto, FragmentActivity listener, ProgressMode progressMode, FragmentActivity activity, CallbackAdapter callback)
    {
        super(listener, progressMode, 0);
        this.taskType = 0;
        this.data = jalreto;
        this.context = activity;
        this.listener = callback;
    }

    /**
     * taskType 5 resolves a recurrence rule. The rule to send is kept in listener, and data holds
     * a DelegateHolder whose target must be a CreateRecurrenceFragment; that fragment receives the
     * result and any error.
     */
    public JalretoTask(FragmentActivity listener, ProgressMode progressMode, FragmentActivity activity, RecurrenceRule rule, DelegateHolder delegate)
    {
        super(listener, progressMode, 0);
        this.taskType = 5;
        this.context = activity;
        this.listener = rule;
        this.data = delegate;
    }

    /**
     * taskType 4 loads complete info for the jalreto. It uses the one-argument super
     * constructor, so no ProgressMode is given.
     */
    public JalretoTask(Jalreto jalreto, Application application, Application appContext, EventOperationCallback callback)
    {
        super(application);
        this.taskType = 4;
        this.data = jalreto;
        this.context = appContext;
        this.listener = callback;
    }

    /**
     * taskType 6 fetches initial data. It uses the one-argument super constructor, so no
     * ProgressMode is given. Its p field is sent as the guid, and callback must be a
     * JalretoCallback for the default branches' casts.
     */
    public JalretoTask(FragmentActivity listener, FragmentActivity activity, androidx.emoji2.text.t_2 data, CallbackAdapter callback)
    {
        super(listener);
        this.taskType = 6;
        this.context = activity;
        this.data = data;
        this.listener = callback;
    }

    /**
     * General constructor. data must match taskType: InterferenceCheckData for 1, a Pair of guid and
     * instance date for 2, t_2 for 3 and for the default.
     */
    public JalretoTask(FragmentActivity listener, ProgressMode progressMode, FragmentActivity context, Object data, JalretoCallback callback, int taskType)
    {
        super(listener, progressMode, 0);
        this.taskType = taskType;
        this.context = context;
        this.data = data;
        this.listener = callback;
    }

    /**
     * Types 0 to 5 have their own branches, and 6, set by the initial-data constructor, takes the
     * default branches.
     */
    public final int taskType;
    /**
     * Cast to Activity for types 0 and 1 and to Application for type 4; the other types hand it to
     * ApiClient as a plain Context.
     */
    public final Context context;
    public final Object data;
    /**
     * Holds the callback for most types, but for type 5 it holds the RecurrenceRule being
     * resolved.
     */
    public final Object listener;

    @Override
    public final void onResult(Object item)
    {
        switch (taskType)
        {
            case 0:
            {
                JalretoCompleteInfoModel jalretoMobileViewModel = (JalretoCompleteInfoModel) item;
                Activity activity = (Activity) context;
                // A null model means the save returned no body. Progress is dismissed and
                // onJalretoLoaded(null) is called instead of inserting an event.
                if (jalretoMobileViewModel != null)
                {
                    Jalreto jalreto = (Jalreto) data;
                    Application app = activity.getApplication();
                    CallbackAdapter adapter = new CallbackAdapter(3, this);
                    // The saved jalreto and the returned model go to InsertJalretoEventTask, and
                    // the code 6 passed here is the same code i reports for a failed save.
                    new InsertJalretoEventTask(jalreto, (BaseApplication) app, adapter, 6, app, adapter, 6, jalretoMobileViewModel).start();
                }
                else
                {
                    dismissProgress((FragmentActivity) activity);
                    ((JalretoCallback) listener).onJalretoLoaded(null);
                }
                return;
            }
            case 1:
            {
                Integer result = (Integer) item;
                // The null check runs before the comparison so a missing body is not unboxed; a
                // reply of 0, 2 or null gives false.
                boolean hasInterference = result != null && result == 1;
                ((JalretoCallback) listener).onResultChanged(hasInterference);
                return;
            }
            case 2:
            {
                Boolean action = (Boolean) item;
                ((JalretoCallback) listener).onChecked(6, action);
                return;
            }
            case 3:
            {
                // The Boolean reply to the CutRuleEndDate request is reported through
                // onPublishedChanged.
                Boolean set = (Boolean) item;
                ((JalretoCallback) listener).onPublishedChanged(set);
                return;
            }
            case 4:
            {
                JalretoCompleteInfoModel foreignJalretoModel = ((JalretoCompleteInfoModel) item);
                Jalreto foreignJalreto = (Jalreto) this.data;
                Application appContext = (Application) this.context;
                JalretoCallback callback = (JalretoCallback) this.listener;
                // Passes false for the flag that JalretoActionTask's alert path passes as true.
                new JalretoTask2(foreignJalreto, (BaseApplication) appContext, callback, appContext, callback, false, foreignJalretoModel).start();
                return;
            }
            case 5:
            {
                RuleModel ruleModel = (RuleModel) item;
                DelegateHolder delegate = (DelegateHolder) this.data;
                // The returned RuleModel becomes a RecurrenceRule that is sent back as the
                // key_rule extra with RESULT_OK, after which the hosting activity finishes.
                RecurrenceRule rule = new RecurrenceRule(ruleModel);
                // delegate.target must be a CreateRecurrenceFragment for this cast.
                androidx.fragment.app.Fragment fragment = (CreateRecurrenceFragment) delegate.target;
                // If fragment.getActivity() is null, the resolved rule is dropped and nothing is returned.
                if (fragment.getActivity() != null)
                {
                    Intent intent = new Intent();
                    intent.putExtra("key_rule", rule);
                    fragment.getActivity().setResult(Activity.RESULT_OK, intent);
                    fragment.getActivity().finish();
                }
                return;
            }
            default:
            {
                CreateJalretoInitialDataModel initialDataModel = (CreateJalretoInitialDataModel) item;
                JalretoCallback callback = (JalretoCallback) listener;
                DelegateHolder initialData;
                if (initialDataModel != null)
                {
                    initialData = new DelegateHolder(0, false);
                    // target stays unset when the model carries no file token.
                    FileTokenModel fileTokenModel = initialDataModel.FileToken;
                    if (fileTokenModel != null)
                        initialData.target = new FileToken(fileTokenModel);
                }
                else
                {
                    // A null model passes null to onInfoLoaded, so the callback must accept a null
                    // holder.
                    initialData = null;
                }
                callback.onInfoLoaded(initialData);
                return;
            }
        }
    }

    @Override
    public final void h()
    {
        switch (taskType)
        {
            case 0:
            {
                int apiVersion = AppConfig.apiVersion;
                String url = ServerConfig.organizerServiceUrl + "/Jalreto/Jalreto/Save";
                // Posts the jalreto's complete-info model to Save and asks for a
                // JalretoCompleteInfoModel back for onResult case 0.
                ApiClient.getInstance((Activity) context).post(url, ((Jalreto) data).toCompleteInfoModel(), JalretoCompleteInfoModel.class, this, this);
                return;
            }
            case 1:
            {
                int apiVersion = AppConfig.apiVersion;
                String url = ServerConfig.organizerServiceUrl + "/Location/TimeInterference/TimeInterferenceCheckerForLocation";
                ApiClient client = ApiClient.getInstance((Activity) context);
                InterferenceCheckData checkData = (InterferenceCheckData) data;
                LocationInterferenceRequestModel model = new LocationInterferenceRequestModel();
                model.LocationGuid = checkData.locationGuid;
                model.JalretoGuid = checkData.jalretoGuid;
                // Start and end are formatted with the same formatDate flag, and a null rule sends
                // a null RuleViewModel; the reply is parsed as Integer for onResult case 1.
                model.StartTime = ContextUtils.formatDate(true, checkData.startTime);
                model.EndTime = ContextUtils.formatDate(true, checkData.endTime);
                RecurrenceRule rule = checkData.rule;
                model.RuleViewModel = rule != null ? rule.toModel() : null;
                model.IsAllDayEvent = checkData.isAllDayEvent;
                client.post(url, model, Integer.class, this, this);
                return;
            }
            case 2:
            {
                int apiVersion = AppConfig.apiVersion;
                String url = ServerConfig.organizerServiceUrl + "/Jalreto/Jalreto/Cancel";
                ApiClient api = ApiClient.getInstance(context);
                Pair holder = (Pair) data;
                DeleteJalretoRequestModel frvm = new DeleteJalretoRequestModel();
                frvm.EncJalretoGuid = (String) holder.first;
                Long instanceDate = (Long) holder.second;
                // holder.first must be the guid String. A null second value sends a null
                // InstanceDate, and any other value is formatted like the interference times.
                frvm.InstanceDate = instanceDate != null ? ContextUtils.formatDate(true, instanceDate.longValue()) : null;
                api.post(url, frvm, Boolean.class, this, this);
                return;
            }
            case 3:
            {
                int apiVersion = AppConfig.apiVersion;
                String url = ServerConfig.organizerServiceUrl + "/Jalreto/Jalreto/CutRuleEndDate";
                ApiClient api = ApiClient.getInstance(context);
                androidx.emoji2.text.t_2 source = (androidx.emoji2.text.t_2) data;
                CutJalretoRuleEndDateRequestModel cutJalretoRuleEndDateRequestModel = new CutJalretoRuleEndDateRequestModel();
                // Only the guid from source.p is sent, and the Boolean reply goes to onResult case
                // 3.
                cutJalretoRuleEndDateRequestModel.EncJalretoGuid = source.p;
                api.post(url, cutJalretoRuleEndDateRequestModel, Boolean.class, this, this);
                return;
            }
            case 4:
            {
                Jalreto jalreto = (Jalreto) data;
                // The jalreto's endpoints choose the URL. The response comes back to this task
                // and is handled in onResult case 4.
                jalreto.accessRights.fetchCompleteInfo((Application) context, jalreto, this, this);
                return;
            }
            case 5:
            {
                int apiVersion = AppConfig.apiVersion;
                String url = ServerConfig.organizerServiceUrl + "/Recurrence/Recurrence/GetRule";
                // For this type the rule comes from listener rather than data, and the reply is
                // parsed as RuleModel for onResult case 5.
                ApiClient.getInstance(context).post(url, ((RecurrenceRule) listener).toModel(), RuleModel.class, this, this);
                return;
            }
            default:
            {
                int apiVersion = AppConfig.apiVersion;
                String url = ServerConfig.organizerServiceUrl + "/Jalreto/Jalreto/GetInitialData";
                ApiClient api = ApiClient.getInstance(context);
                androidx.emoji2.text.t_2 source = (androidx.emoji2.text.t_2) data;
                CreateJalretoInitialDataRequestModel model = new CreateJalretoInitialDataRequestModel();
                // The guid comes from the same source field as type 3, but the reply is a
                // CreateJalretoInitialDataModel for the default onResult branch.
                model.EncJalretoGuid = source.p;
                api.post(url, model, CreateJalretoInitialDataModel.class, this, this);
                return;
            }
        }
    }

    @Override
    public final void i(Exception ex)
    {
        // Codes per type: 6 for save, 10 for interference, 6 for cancel, 7 for rule cut, 3 for
        // complete info and 11 for initial data, so save and cancel share a code.
        switch (taskType)
        {
            // For type 0 the listener is a CallbackAdapter, so it must be a JalretoCallback for
            // this cast and onResult's to succeed.
            case 0:
                ((JalretoCallback) listener).onExceptionOccurred(6, new TaskException(ex, -1));
                return;
            case 1:
                ((JalretoCallback) listener).onExceptionOccurred(10, new TaskException(ex, -1));
                return;
            case 2:
                ((JalretoCallback) listener).onExceptionOccurred(6, new TaskException(ex, -1));
                return;
            case 3:
                ((JalretoCallback) listener).onExceptionOccurred(7, new TaskException(ex, -1));
                return;
            case 4:
                ((JalretoCallback) listener).onExceptionOccurred(3, new TaskException(ex, -1));
                return;
            // Type 5's listener holds the RecurrenceRule, so its error goes to the DelegateHolder
            // in data.
            case 5:
                ((DelegateHolder) data).onExceptionOccurred(1, new TaskException(ex, -1));
                return;
            default:
                ((JalretoCallback) listener).onExceptionOccurred(11, new TaskException(ex, -1));
        }
    }
}
