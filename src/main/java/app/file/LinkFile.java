/*
 * Represents a file reached through a DownloadInfo URI rather than a local copy, so it takes no
 * part in the download path. load reports ready as soon as downloadInfo is set, and getViewIntent
 * opens that URI with its MIME type. getSizeText shows a calculating label while the size is still
 * zero. Every method tied to downloading or local storage throws UnsupportedOperationException.
 */
package app.file;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.remote.DownloadCallback;
import app.res.StringResources;
import util.DownloadInfo;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.didgahfile.model.FileModel;

import java.io.File;
import java.io.OutputStream;

public final class LinkFile extends DownloadedFile {

    /**
     * Null until the caller sets it; load does nothing while it is null.
     */
    public DownloadInfo downloadInfo;

    public LinkFile(FileModel fileModel) {
        super(fileModel);
    }

    public LinkFile() {
    }

    @Override
    public final boolean isCacheable() {
        return false;
    }

    @Override
    public final void load(
            Application application,
            DownloadCallback fileListener,
            String accessToken
    ) {
        // Neither onDownloading nor onFileReady is sent here, so the listener hears nothing.
        if (downloadInfo == null) {
            return;
        }

        Uri uri = Uri.parse(downloadInfo.uri);

        if (uri == null) {
            return;
        }

        fileListener.onFileReady();
    }

    @Override
    public final void download(Application application,
                               DownloadCallback fileListener, String accessToken
    ) {
        throw new UnsupportedOperationException("This method is not supported in this file type");
    }

    @Override
    public final OutputStream[] openOutputStreams(Context context, File file) {
        throw new UnsupportedOperationException("This method is not supported in this file type");
    }

    @Override
    public final Intent getViewIntent(Context rawContext, String str, Configuration.AccessResult callback) {
        DownloadInfo downloadInfo = this.downloadInfo;
        // Directories and APK files get no intent, and the APK check uses downloadInfo.fileName
        // rather than fileName.
        if (rawContext == null || downloadInfo.isDirectory) {
            return null;
        }
        if (downloadInfo.fileName.endsWith(".apk")) {
            return null;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setFlags(268435456);
        // The URI and MIME type come straight from downloadInfo, with no FileProvider step.
        intent.setDataAndType(Uri.parse(downloadInfo.uri), downloadInfo.mimeType);
        intent.addFlags(1);
        return intent;
    }

    @Override
    public final File getDownloadTarget(Application application) {
        throw new UnsupportedOperationException("This method is not supported in this file type");
    }

    @Override
    public final File getLocalFileAndDownloadIfNotExist(Application application,
                                                        DownloadCallback fileListener, String accessToken) {
        throw new UnsupportedOperationException("This method is not supported in this file type");
    }

    @Override
    public final String getExtension() {
        throw new UnsupportedOperationException("This method is not supported in this file type");
    }

    @Override
    public final String getSizeText(Context rawContext) {
        String result;
        // Example: fileSize 0 with downloadInfo set shows the calculating label; any nonzero size,
        // or no downloadInfo, uses the base formatting.
        if (fileSize != 0 || downloadInfo == null) {
            result = super.getSizeText(rawContext);
        } else {
            result = rawContext.getString(StringResources.file_size_calculating);
        }

        return result;
    }

    @Override
    public final long startDownload(
            Context context, String name, String url
    ) {
        throw new UnsupportedOperationException("This method is not supported in this file type");
    }
}
