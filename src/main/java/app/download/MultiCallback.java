/*
 * Wraps several unrelated callback roles in one class, chosen by the kind passed in and by what
 * target holds: a NetworkHandler for the async login/config callbacks, a HashSet or AtomicInteger
 * counter, or a DownloadCompleteReceiver once a download is queued. onCompleted and
 * onExceptionOccurred cast target to NetworkHandler, so they only work on instances built with the
 * two-argument constructor and a NetworkHandler. enqueueDownload hands the DownloadManager ID to
 * the caller, and the static helpers later look up that same ID to open the file or report its
 * outcome.
 */
package app.download;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.datastore.preferences.protobuf.j_2;

import app.async.AsyncCallback;
import app.galrador.Logger2;
import app.net.ApiClient;
import app.net.DownloadCompleteReceiver;
import app.net.DownloadOptions;
import app.net.NetworkHandler;
import app.res.Strings;
import app.task.TaskException;
import util.ContextUtils;
import app.worker.UiTask;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.common.version.ServerConfig;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;



public class MultiCallback implements AsyncCallback {
    /**
     * Chosen once at construction; it decides what kind of object target starts as and is passed
     * through unchanged afterwards.
     */
    public final int kind;
    /**
     * Untyped shared slot whose real type depends on kind or on the caller; each method casts it
     * to the type it expects, and enqueueDownload overwrites it with the receiver it registers.
     */
    public Object target;
    public static volatile MultiCallback instance;

    public MultiCallback(int kind) {
        this.kind = kind;
        // Kind 20 leaves target null, kind 24 starts a counter at zero, and every other kind gets
        // an empty HashSet, which getUnmodifiableSet relies on.
        switch (kind) {
            case 20:
                break;
            case 24:
                target = new AtomicInteger(0);
                break;
            default:
                target = new HashSet<>();
                break;
        }
    }

    public MultiCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCompleted() {
        final j_2 handler = (NetworkHandler)this.target;
        final Context context = (Context) handler.p_3;
        if (context != null) {
            BaseApplication.initAccount((Application) context.getApplicationContext());
        }
        if (context instanceof Application) {
            ServerConfig.loadVersions((Application) context);
            ((BaseApplication) context).initConfig(true);
        }
        else if (context instanceof Activity) {
            final Activity activity = (Activity)context;
            ServerConfig.loadVersions(activity.getApplication());
            ((BaseApplication) activity.getApplication()).initConfig(true);
        }
        // For a BaseActivity, h runs only when checkAvailableModules returns true, and the early
        // return stops the unconditional call below from running a second time.
        if (context instanceof BaseActivity) {
            if (((BaseActivity) context).checkAvailableModules())
                handler.h();
            return;
        }
        handler.h();
    }

    /**
     * Returns a read-only view backed by the same set, so later additions still show through it;
     * the lock is held only while the wrapper is created, not while a caller iterates.
     */
    public Set getUnmodifiableSet() {
        synchronized(((HashSet) this.target)) {
            final Set unmodifiableSet = Collections.unmodifiableSet((HashSet) this.target);
            return unmodifiableSet;
        }
    }

    @Override
    public void onExceptionOccurred(final TaskException taskException) {
        final NetworkHandler networkHandler = (NetworkHandler)this.target;
        // Error type 2000 is not passed on as a failure; UiTask kind 6 is posted on the main
        // thread after 10000 ms, which is the 10-second wait the log line reports.
        if (taskException.errorType == 2000) {
            new Handler(Looper.getMainLooper()).postDelayed(new UiTask(6, this), 10000L);
            Logger2.getInstance().log("NetworkHandlerAsync.onExceptionOccurred()", "Login is in progress. Wait for 10 seconds.");
            return;
        }
        // A missing server error, or one whose reference software GUID differs from the fixed
        // value, goes straight to onFailure without looking at referenceCode.
        if (taskException.serverError == null || !ContextUtils.stringEquals(taskException.serverError.referenceSoftwareGuid, "00000000-0000-0000-0000-000000000000")) {
            networkHandler.onFailure(taskException);
            return;
        }
        // Reference codes 10 to 14 and 23 clear account data with argument 2, code 25 clears it
        // with 0, and any other code falls through to onFailure.
        switch (taskException.serverError.referenceCode) {
            case 23:
            case 14:
            case 13:
            case 12:
            case 11:
            case 10: {
                networkHandler.hideProgress();
                networkHandler.clearAccountData(2);
                break;
            }
            case 25: {
                networkHandler.hideProgress();
                networkHandler.clearAccountData(0);
                break;
            }
            default: {
                networkHandler.onFailure(taskException);
                break;
            }
        }
    }

    /**
     * download file
     * **/
    public long enqueueDownload(Context context, DownloadOptions downloadOptions) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(android.content.Context.DOWNLOAD_SERVICE);

        Uri uri = Uri.parse(downloadOptions.url);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        // Set download headers
        request.addRequestHeader("Cookie", downloadOptions.fileName);
        request.addRequestHeader("User-Agent", ApiClient.userAgent);
        request.addRequestHeader("Accept", "*/*");

        request.setTitle(downloadOptions.title);
        request.setNotificationVisibility(downloadOptions.notificationVisibility);

        // The title doubles as the file name inside the public Downloads folder, so two downloads
        // with the same title target the same name.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadOptions.title);

        long downloadId = downloadManager.enqueue(request);

        // A completion receiver is registered only when the result will be acted on, either by
        // opening the file or by showing a toast; otherwise the download runs with no callback
        // here.
        if (downloadOptions.openOnComplete || downloadOptions.showErrorToast) {

            DownloadCompleteReceiver receiver = new DownloadCompleteReceiver(this, downloadOptions);
            target = receiver;
            ContextCompat.registerReceiver(context, receiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                    2);
        }
        return downloadId;
    }

    /**
     * Returns false on a null context, no matching row, a status other than successful, a missing
     * local URI or file, a name ending in apk, or a failed launch; it returns true only once the
     * viewer activity starts.
     */
    public static boolean openDownloadedFile(Context context, long downloadId) {
        if (context == null) {
            return false;
        }

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);

        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }

        int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
        // When the status column is absent the check is skipped and the method goes on as if the
        // download succeeded.
        if (statusIndex >= 0 && cursor.getInt(statusIndex) != DownloadManager.STATUS_SUCCESSFUL) {
            cursor.close();
            return false;
        }

        int uriIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
        Uri fileUri = (uriIndex >= 0)
                ? Uri.parse(cursor.getString(uriIndex))
                : null;

        int mediaTypeIndex = cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE);
        String mediaType = (mediaTypeIndex >= 0)
                ? cursor.getString(mediaTypeIndex)
                : "";

        cursor.close();

        if (fileUri == null || fileUri.getPath() == null) {
            return false;
        }

        Uri downloadedFileUri;
        // From Android Q on, the content URI from DownloadManager is used for viewing, while the
        // local file URI from the cursor is still used below to check that the file exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            downloadedFileUri = downloadManager.getUriForDownloadedFile(downloadId);
        } else {
            downloadedFileUri = fileUri;
        }

        File file = new File(fileUri.getPath());
        if (!file.exists()) {
            return false;
        }

        // The check is on the lowercased name, so "setup.APK" and also "myapk" without a dot are
        // both refused.
        if (file.getName().toLowerCase().endsWith("apk")) {
            return false;
        }

        Uri openPath;
        if ("file".equals(downloadedFileUri.getScheme())) {
            openPath = FileProvider.getUriForFile(context, context.getPackageName() + ".didgahfile.fileprovider", file);
        } else {
            openPath = downloadedFileUri;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is set because context may be an Application or service rather than an
        // Activity; the read grant lets the viewer app open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setDataAndType(openPath, mediaType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static void showDownloadResultToast(MultiCallback multiCallback, Context context, long downloadId) {
        // The status starts as failed, so a missing row or status column reports failure; running,
        // pending or paused downloads show no toast at all.
        int status = DownloadManager.STATUS_FAILED;
        if (context != null) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    status = (statusIndex >= 0)
                            ? cursor.getInt(statusIndex)
                            : status;
                }
                cursor.close();
            }
        }

        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            Toast.makeText(context, Strings.download_file_finished_successful, Toast.LENGTH_LONG).show();
        } else if (status == DownloadManager.STATUS_FAILED) {
            Toast.makeText(context, Strings.download_file_finished_failed, Toast.LENGTH_LONG).show();
        }
    }
}
