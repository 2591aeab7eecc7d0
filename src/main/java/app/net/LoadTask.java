/*
 * Runs one ApiClient fetch off the main thread and reports back through a StreamEncryptor
 * callback. doInBackground gives ApiClient a fresh CallbackAdapter bound to this task; that
 * adapter records the result or error in the task's fields and publishes progress.
 * onProgressUpdate and onPostExecute then pass these to callback on the UI thread. Mode 0 uses
 * fetchAll, any other mode fetchOne.
 */
package app.net;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import app.crypto.StreamEncryptor;

import java.util.ArrayList;
import java.util.List;

public final class LoadTask extends AsyncTask {

    public final int mode;
    public final RequestOptions config;
    public final StreamEncryptor callback;
    public final ArrayList list;
    public final Pair pair;
    public final Context context;
    /**
     * Set by the adapter during doInBackground and read in onPostExecute; stays null if the fetch
     * never reports a result.
     */
    public List result;
    public Exception error;

    public LoadTask(ApiClient connector,
             Application context,
             Pair c,
             ArrayList hubNodes,
             CallbackAdapter callback, RequestOptions config, int t) {
        this.mode = t;
        this.context = context;
        pair = c;
        list = hubNodes;
        this.callback = callback;
        this.config = config;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode) {
            case 0:
                try {
                    ApiClient.fetchAll(context, pair, list, new CallbackAdapter(0, this), config);
                } catch (Exception e) {
                    error = e;
                }
                return null;
            default:
                try {
                    ApiClient.fetchOne(context, pair, list, new CallbackAdapter(1, this), config);
                } catch (Exception e) {
                    error = e;
                }
                return null;

        }
    }

    @Override
    public final void onProgressUpdate(Object[] currentProgress) {
        float intValue;
        switch (mode) {
            case 0:
                intValue = ((Float[]) currentProgress)[0];
                // The value is the fraction the adapter published as a one-element Float array.
                callback.onProgress(7, intValue);
                break;
            default:
                intValue = ((Float[]) currentProgress)[0];
                callback.onProgress(7, intValue);
                break;
        }
    }

    @Override
    public final void onPostExecute(Object unused) {
        switch (mode) {
            case 0:
                if (error != null) {
                    // An AbortException ends the task silently: neither onException nor onResult
                    // runs.
                    if (!(error instanceof AbortException)) {
                        callback.onException(error);
                    }
                } else {
                    // Runs even when result is still null.
                    callback.onResult(result);
                }
                break;
            default:
                if (error != null) {
                    if (!(error instanceof AbortException)) {
                        callback.onException(error);
                    }
                } else {
                    callback.onResult(result);
                }
                break;
        }
    }

    /**
     * publishProgress is protected in AsyncTask, so these helpers let CallbackAdapter publish from
     * outside the subclass.
     */
    public static void publishProgressOne(LoadTask task, Object[] p) {
        task.publishProgress(p);
    }

    public static void publishProgressTwo(LoadTask task, Object[] p) {
        task.publishProgress(p);
    }
}
