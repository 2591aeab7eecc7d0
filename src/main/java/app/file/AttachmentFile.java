/*
 * Represents a downloaded attachment stored unencrypted in the app's files directory under the
 * name from getFileName, and builds view intents for it through a FileProvider content URI. Writes
 * go to a single plain output stream, and getDownloadTarget and getUri both point at that same
 * local file. startDownload records the value returned for the enqueued download in default shared
 * preferences, keyed by the same file name. getLocalFileAndDownloadIfNotExist only reports an
 * existing copy, and the base load method starts the download when it returns null.
 */
package app.file;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import app.remote.DownloadCallback;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.didgahfile.model.FileModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class AttachmentFile extends DownloadedFile {

    public AttachmentFile(FileModel model) {
        super(model);
    }

    public AttachmentFile() {}

    @Override
    public boolean isCacheable() {
        // RemovableAttachment inherits from AttachmentFile
        return !(this instanceof RemovableAttachment);
    }

    @Override
    public long startDownload(Context context, String name, String url) {
        long size = super.startDownload(context, name, url);
        if (context == null) {
            return size;
        }
        // Keyed by getFileName, so a later lookup must rebuild the key from the same guid or id,
        // age, modification time and extension.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(getFileName(), size).apply();
        return size;
    }

    @Override
    public final OutputStream[] openOutputStreams(Context context, File file) {
        try {

            // A null context yields no streams rather than an exception.
            if (context == null) {
                return null;
            }

            return new OutputStream[]{
                    new FileOutputStream(file)
            };

        } catch (Throwable throwable) {
            // Writing throw lets the compiler treat this branch as ending; sneakyThrow itself
            // rethrows, so a FileNotFoundException escapes unwrapped even though the method
            // declares none.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final Intent getViewIntent(Context rawContext, String pdfFileName, Configuration.AccessResult accessResult) {
        if (rawContext == null) {
            return null;
        }

        String extension = getFileExtension();
        // The comparison is exact, which works because getFileExtension lowercases, so "Setup.APK"
        // is refused as well.
        boolean isApkFile = extension != null && extension.equals("apk");
        if (isApkFile) {
            return null;
        }

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setFlags(268435456);

        Uri uri = getUri(rawContext);

        MimeTypeMap mimeMap = MimeTypeMap.getSingleton();

        // The extension comes from the content URI string, which ends with the local file name
        // from getFileName; an unknown or missing extension falls back to the wildcard type below.
        String fileName = MimeTypeMap.getFileExtensionFromUrl(
                getUri(rawContext).toString()
        );

        String mimeType = mimeMap.hasExtension(fileName) ?
                mimeMap.getMimeTypeFromExtension(fileName) : "*/*";

        intent.setDataAndType(uri, mimeType);
        intent.addFlags(1);
        return intent;
    }

    @Override
    public final File getDownloadTarget(Application application) {
        if (application == null) {
            return null;
        }

        return getLocalFile(application);
    }

    @Override
    public final File getLocalFileAndDownloadIfNotExist(Application application, DownloadCallback listener, String title) {
        if (application != null) {
            // Never downloads: it returns the local copy only if it exists and null otherwise,
            // which makes load fall through to download.
            File file = new File(application.getFilesDir(), getFileName());
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }

    @Override
    public final String getExtension() {
        return getFileExtension();
    }

    public final Uri getUri(Context context) {
        if (context == null) {
            return null;
        }

        // Must match a FileProvider authority declared for this package, and the files directory
        // must be covered by its paths, or getUriForFile throws IllegalArgumentException.
        String fileProviderAuthority = context.getPackageName() + ".didgahfile.fileprovider";

        return FileProvider.getUriForFile(
                context,
                fileProviderAuthority,
                getLocalFile(context)
        );
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
