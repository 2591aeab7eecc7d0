/*
 * Handles the system download-complete broadcast for one download. DownloadOptions decides whether
 * the outcome is shown in a toast and whether the file is opened through MultiCallback. After that
 * it unregisters the receiver held in the MultiCallback's target field.
 */
package app.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.download.MultiCallback;
import app.res.Strings;

public final class DownloadCompleteReceiver extends BroadcastReceiver {
    public final MultiCallback owner;
    public final DownloadOptions options;

    public DownloadCompleteReceiver(MultiCallback owner, DownloadOptions options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        MultiCallback multiCallback = this.owner;
        DownloadOptions downloadOptions = this.options;
        boolean showErrorToast = downloadOptions.showErrorToast;
        try {
            // Other actions and broadcasts without extras are ignored. The id extra defaults to 0,
            // so a missing id takes the failure branch below.
            if (!"android.intent.action.DOWNLOAD_COMPLETE".equals(intent.getAction()) || intent.getExtras() == null) {
                return;
            }
            long downloadIdFromIntent = intent.getLongExtra("extra_download_id", 0L);
            if (downloadIdFromIntent <= 0) {
                if (showErrorToast) {
                    Toast.makeText(context, Strings.download_file_finished_failed, 1).show();
                    return;
                }
                return;
            }
            if (showErrorToast) {
                MultiCallback.showDownloadResultToast(multiCallback, context, downloadIdFromIntent);
            }
            if (downloadOptions.openOnComplete && !MultiCallback.openDownloadedFile(context, downloadIdFromIntent)) {
                Toast.makeText(context, Strings.download_file_open_error, 1).show();
            }
            // This is reached only with a positive id. The failure return above, or any exception
            // swallowed before this point, leaves the receiver registered.
            context.unregisterReceiver((DownloadCompleteReceiver) multiCallback.target);
        } catch (Exception e) {
        }
    }
}
