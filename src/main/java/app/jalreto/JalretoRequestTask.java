/*
 * Runs one of three network requests, chosen by the constructor through type: 0 posts a jalreto's
 * recurrence info to get or initialize its complete info, 1 queries an update server for app
 * versions, and 2 searches members by keyword. The fields data, payload and versionCode change
 * meaning with type, and h, onResult and i each switch on type to cast them back. Type 0 hands its
 * reply to CalendarLoadTask, type 1 records check times and the latest version in client_config
 * before calling its UpdateCallback, and type 2 converts the people list for an
 * OnItemPickedListener.
 */
package app.jalreto;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.p0_2;
import androidx.emoji2.text.t_2;

import app.jalreto.member.OnItemPickedListener;
import app.net.ApiClient;
import app.net.NetworkHandler;
import app.task.TaskException;
import app.update.ApplicationIdentifier;
import app.update.DialogOptions;
import app.update.UpdateCallback;
import app.update.ReleaseInfo;
import util.ContextUtils;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.update.model.AppUpdateModel;
import com.jaltetec.didgah.common.version.ServerConfig;
import com.jaltetec.organizer.calendar.CalendarLoadTask;
import com.jaltetec.organizer.jalreto.model.JalretoCompleteInfoModel;
import com.jaltetec.organizer.jalreto.model.RecurrenceInfoModel;
import com.jaltetec.organizer.forgathermember.model.InviteesRequestModel;
import com.jaltetec.organizer.forgathermember.model.InviteesResponseModel;

import java.util.ArrayList;

public final class JalretoRequestTask extends NetworkHandler {
    /**
     * Set to 0, 1 or 2 by the constructors; any value other than 0 and 1 takes the default branch,
     * which is the member search.
     */
    public final int type;
    public final Object data;
    public final Object payload;
    /**
     * Holds the request code for types 0 and 2 and the installed version number for type 1.
     */
    public final int versionCode;
    public final Context context;

    /**
     * For type 0, payload is the jalreto and data is the JalretoCallback.
     */
    public JalretoRequestTask(Jalreto jalreto, Application base, Application application, JalretoCallback callback, int requestCode) {
        super(base);
        this.type = 0;
        this.payload = jalreto;
        this.context = application;
        this.data = callback;
        this.versionCode = requestCode;
    }

    /**
     * For type 2, data is the search request whose p holds the keyword, and payload is the
     * listener.
     */
    public JalretoRequestTask(final Context base, final Context context, final t_2 data, final OnItemPickedListener listener, final int requestCode) {
        super(base);
        this.type = 2;
        this.context = context;
        this.data = data;
        this.payload = listener;
        this.versionCode = requestCode;
    }

    /**
     * For type 1, data is the UpdateCallback, payload the ApplicationIdentifier whose ordinal goes
     * into the query, and versionCode the number sent as CurrentVersionNumber.
     */
    public JalretoRequestTask(Application base, Application application, final UpdateCallback callback, final int versionCode, final ApplicationIdentifier applicationIdentifier) {
        super(base);
        this.type = 1;
        this.context = application;
        this.data = callback;
        this.versionCode = versionCode;
        this.payload = applicationIdentifier;
    }

    @Override
    public final void h() {
        final int type = this.type;
        final Object payload = this.payload;
        final Context context = this.context;
        switch (type) {
            case 0:
                final String url = ServerConfig.organizer5Url + "/InstanceJalreto/InstanceJalreto/GetOrInitJalretoCompleteInfo";
                // The reply is parsed as JalretoCompleteInfoModel and reaches onResult in type 0.
                final RecurrenceInfoModel requestModel = new RecurrenceInfoModel((Jalreto) payload);
                ApiClient.getInstance((Application) context).postJson(url, requestModel, JalretoCompleteInfoModel.class, this, this);
                break;
            case 1:
                String androidId = null;
                if (context != null) {
                    try {
                        androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                    } catch (Exception e) {
                        // the device id is optional; an empty one is sent instead
                    }
                }

                final ApplicationIdentifier applicationIdentifier = (ApplicationIdentifier) payload;
                final int version = Build.VERSION.SDK_INT;
                // A null id, from a null context or a failed lookup, is sent as an empty value;
                // without this, string concatenation would put the text null into the query.
                if (androidId == null)
                    androidId = "";
                final String deviceModelName = ApiClient.deviceModel;
                // The base URL is read from client_persist_config under update_server_url, with a
                // built-in default, and the query adds version number, identifier ordinal, SDK
                // level, device id and model name.
                final String appUpdateInfoUrl = context.getSharedPreferences("client_persist_config", 0).getString("update_server_url", "https://updates.example/wp-content/apps/api/android/v2") + "/versions?CurrentVersionNumber=" + this.versionCode + "&ApplicationIdentifier=" + applicationIdentifier.ordinal() + "&DeviceOSVersion=" + version + "&DeviceIdentifier=" + androidId + "&DeviceModelName=" + deviceModelName;
                ApiClient.getInstance(context).getJson(appUpdateInfoUrl, AppUpdateModel.class, this, this, false, 15000);
                break;
            default:
                final t_2 request = (t_2) data;
                final String url1 = ServerConfig.organizer5Url + "/Member/Member/GetPersonAndRelatedPeople";
                final ApiClient client = ApiClient.getInstance(context);
                final InviteesRequestModel model = new InviteesRequestModel();
                // Only the keyword is set on the search model.
                model.Keyword = request.p;
                client.postJson(url1, model, InviteesResponseModel.class, this, this);
        }
    }

    @Override
    public final void onResult(Object o) {
        switch (type) {
            case 0:
                JalretoCompleteInfoModel completeInfo = (JalretoCompleteInfoModel) o;
                BaseApplication application = (BaseApplication) context;
                JalretoCallback callback = (JalretoCallback) data;
                int requestCode = versionCode;
                // The parsed model, the callback and the request code all pass to
                // CalendarLoadTask, which takes over the rest of type 0.
                CalendarLoadTask task = new CalendarLoadTask(this,application,callback,requestCode,completeInfo);
                task.start();
                break;
            case 1:
                AppUpdateModel model = (AppUpdateModel) o;
                UpdateCallback callback2 = (UpdateCallback) data;
                Context context = (Context) this.context;
                // last_check_update is stamped before the model is examined, so a reply without a
                // body still counts as a check.
                if (context != null) {
                    long now = System.currentTimeMillis();
                    SharedPreferences preferences = context.getSharedPreferences("client_config", 0);
                    preferences.edit().putLong("last_check_update", now).commit();
                }

                if (model != null) {
                    try {
                        // The installed versionCode read from the package manager is passed with
                        // the model to DialogOptions.
                        int itemCount = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                        DialogOptions dialogOptions = new DialogOptions(model, itemCount);
                        // A forced update resets last_check_update to 0, overwriting the stamp
                        // written above.
                        if (dialogOptions.isForced) {
                            SharedPreferences preferences = context.getSharedPreferences("client_config", 0);
                            preferences.edit().putLong("last_check_update", 0L).commit();
                        }

                        ArrayList items = dialogOptions.releases;
                        // The first release's versionNumber is stored, or -1 when there are none;
                        // e.g. releases headed by version 120 store 120.
                        int latestVersion = ContextUtils.isEmpty(items) ? -1 : ((ReleaseInfo) items.get(0)).versionNumber;
                        SharedPreferences preferences = context.getSharedPreferences("client_config", 0);
                        preferences.edit().putInt("key_latest_version", latestVersion).commit();
                        callback2.onUpdateChecked(dialogOptions);
                    } catch (PackageManager.NameNotFoundException e) {
                        // Failing to read this app's own package info reports code 0 instead of
                        // calling onUpdateChecked.
                        callback2.onExceptionOccurred(0, new TaskException(e, -1));
                    }
                } else
                    callback2.onUpdateChecked(null);
                break;
            default:
                InviteesResponseModel inviteesResponse = (InviteesResponseModel) o;
                OnItemPickedListener listener = (OnItemPickedListener) this.payload;
                // For a null response result stays null, and the listener still receives it
                // together with the original keyword.
                p0_2 result = null;
                if (inviteesResponse != null) {
                    result = new p0_2();
                    result.p = inviteesResponse.IsExceed;
                    result.q = ContextUtils.exchangeAll(inviteesResponse.PersonViewModels);
                }
                listener.onItemPicked(result, ((t_2) this.data).p);
        }
    }

    @Override
    public final void i(Exception exception) {
        switch (this.type) {
            case 0:
                // Type 0 failures reach the JalretoCallback under the stored request code.
                JalretoCallback callback = (JalretoCallback) data;
                int requestCode = this.versionCode;
                TaskException ex = new TaskException(exception, -1);
                callback.onExceptionOccurred(requestCode, ex);
                break;
            case 1:
                Context context = (Context) this.context;
                // As on success, a failed update check still stamps last_check_update, and the
                // UpdateCallback gets code 0.
                if (context != null) {
                    long now = System.currentTimeMillis();
                    SharedPreferences preferences = context.getSharedPreferences("client_config", 0);
                    preferences.edit().putLong("last_check_update", now).commit();
                }
                UpdateCallback callback2 = (UpdateCallback) this.data;
                callback2.onExceptionOccurred(0, new TaskException(exception, -1));
                break;
            default:
                OnItemPickedListener listener = (OnItemPickedListener) this.payload;
                final TaskException ex2 = new TaskException(exception, -1);
                // Search failures use the request code kept in versionCode.
                listener.onExceptionOccurred(this.versionCode, ex2);
        }
    }
}
