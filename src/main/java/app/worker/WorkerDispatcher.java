/*
 * Routes a network error or an activity-bound download to objects held in three untyped slots
 * whose roles depend on kind. With kind 2, onErrorResponse treats them as an API client plus two
 * configuration callbacks and retries only recoverable errors that yield a message; other kinds
 * pass the error to ApiClient.handleError with a ResultConsumer. runWithActivity ignores kind and
 * casts the slots to a host, a file and a task.
 */
package app.worker;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.b2_2;

import listing.ActivityHost;
import app.net.ApiClient;
import app.net.NetworkHandler;
import app.net.ResultConsumer;
import com.jaltetec.didgah.common.configuration.ConfigurationCallback;
import app.file.BodyFile;
import app.file.DownloadedFile;
import app.http.ResultCallback;
import com.android.volley.VolleyError;
import auth.LogHelper;
import app.fileaccess.FileSource;

public final class WorkerDispatcher implements ResultCallback {

    public final int kind;
    /**
     * Each slot's type is fixed only within one kind; a mismatch throws ClassCastException when
     * the method runs.
     */
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    public WorkerDispatcher(Object primary, Object secondary, Object tertiary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    public void runWithActivity() {
        ActivityHost host = (ActivityHost) this.primary;
        DownloadedFile file = (DownloadedFile) this.secondary;
        b2_2 task = (b2_2) this.tertiary;

        FileSource activityScope = host.scope;
        if (file instanceof BodyFile) {
            activityScope.getActivity();
        }
        FragmentActivity activity = activityScope.getActivity();
        task.c();
        // The file GUID comes from the host's FileSource, and the download uses the activity read
        // just above.
        file.startDownload(activity, activityScope.getFileGuid(file), file.getUrl());
    }

    @Override
    public void onErrorResponse(VolleyError exception) {
        switch (this.kind) {
            case 2: {
                ApiClient client = (ApiClient) this.primary;
                ConfigurationCallback callback = (ConfigurationCallback) this.secondary;
                ConfigurationCallback fallback = (ConfigurationCallback) this.tertiary;
                // Errors not judged recoverable go straight to callback.onError with no retry.
                if (ApiClient.isRecoverable(exception)) {
                    ApiClient.processResponse(exception.networkResponse);
                    LogHelper.record(ApiClient.stateKey, ApiClient.currentState());
                    String error = ApiClient.errorMessage(exception);
                    if (error != null) {
                        // A retry needs both a recoverable error and a non-null message; fallback
                        // is passed before callback here.
                        client.retry(error, fallback, callback);
                    } else {
                        callback.onError(exception);
                    }
                } else {
                    callback.onError(exception);
                }
                return;
            }
            default: {
                ApiClient client = (ApiClient) this.primary;
                NetworkHandler handler = (NetworkHandler) this.secondary;
                NetworkHandler fallback = (NetworkHandler) this.tertiary;
                // The ResultConsumer receives client, fallback and handler in that order, apart
                // from the handler passed directly.
                ApiClient.handleError(exception, handler, new ResultConsumer(client, fallback, handler));
            }
        }
    }
}
