/*
 * Represents a message body file whose download is written twice: a plain copy into a single
 * shared temp file used for viewing, and a cipher-wrapped copy at the local file path.
 * displayType, set by init, decides both the temp file's extension and whether viewing goes to the
 * PDF viewer or the image viewer; doc, docx, tif and tiff are shown as PDF. When a local copy
 * already exists, opening it hands off to a FileDownloadTask and flags isProcessing, so the base
 * load does not also start a download.
 */
package app.file;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cipher.FileCipher;
import crypto.AesCipher;
import crypto.CipherType;
import crypto.SecondaryCipher;
import filetask.FileDownloadTask;
import app.remote.DownloadCallback;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.didgahfile.model.FileModel;
import com.jaltetec.didgah.didgahfile.view.ImageViewerActivity;
import com.jaltetec.didgah.didgahfile.view.PDFViewerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class BodyFile extends DownloadedFile {

    /**
     * Either "pdf" for convertible extensions or the raw lowercased extension; it stays null until
     * init runs, and only the (fileId, fileName) constructor calls init.
     */
    public String displayType;

    public BodyFile(String fileId, String fileName) {
        this.encryptedId = fileId;
        this.fileName = fileName;
        init();
    }

    public BodyFile(FileModel model) {
        super(model);
    }

    public BodyFile() {}

    @Override
    public boolean isCacheable() {
        // RemovableBodyFile inherits from BodyFile
        return !(this instanceof RemovableBodyFile);
    }

    public final void init() {
        String extension = getFileExtension();

        // Example: "Scan.TIF" gives extension "tif", which is in the list, so displayType is
        // "pdf"; "photo.png" gives "png".
        if (!TextUtils.isEmpty(extension) && convertibleExtensions.contains(extension.toLowerCase())) {
            displayType = "pdf";
        } else {
            displayType = extension;
        }
    }

    @Override
    public final void deleteLocalFile(Context context) {
        if (context == null) {
            return;
        }
        super.deleteLocalFile(context);
        // The return value is ignored; the call is made for its side effect of emptying the temp
        // directory, so the viewable plain copy is removed along with the local file.
        getTempFile(context, true);
    }

    @Override
    public final OutputStream[] openOutputStreams(Context context, File file) {
        try {

            if (context == null) {
                return null;
            }

            FileOutputStream stream = new FileOutputStream(file);

            // The first stream writes the plain bytes to the given target, normally the temp file
            // from getDownloadTarget; the second writes through the cipher to the local file path
            // from getFileName.
            File decFile = getLocalFile(context);
            // The cipher is picked by the ordinal of the configured cipher type
            FileCipher cipher;
            switch (CipherType.AES.ordinal()) {
                case 0:
                    cipher = new AesCipher();
                    break;
                case 1:
                    cipher = new SecondaryCipher();
                    break;
                default:
                    throw new IncompatibleClassChangeError();
            }
            return new OutputStream[]{
                    stream,
                    cipher.createOutputStream(context, decFile)
            };
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }

    }

    @Override
    public final File getLocalFileAndDownloadIfNotExist(
            Application application,
            DownloadCallback listener,
            String accessToken
    ) {
        if (application != null) {
            File file = new File(application.getFilesDir(), getFileName());
            if (file.exists()) {
                // The local copy is processed in the background instead of being returned
                listener.onPreparing();
                isProcessing = true;
                (new FileDownloadTask(
                        this,
                        (BaseApplication) application,
                        listener,
                        application,
                        file,
                        listener,
                        accessToken
                )).execute();
            }
        }

        // Always null, even when a local copy exists, so load never calls onFileReady directly for
        // a body file; the background task reports through the listener instead.
        return null;
    }

    @Override
    public final Intent getViewIntent(Context context, String str, Configuration.AccessResult callback) {
        if (context == null) {
            return null;
        }

        if (displayType != null && displayType.equalsIgnoreCase("pdf")) {

            Intent intent = new Intent(context, PDFViewerActivity.class);
            // The viewer reads the temp file with removal off, so the plain copy written by the
            // last download is kept.
            intent.setData(Uri.fromFile(getTempFile(context, false)));
            intent.putExtra("file_name", fileName);
            intent.putExtra("pdf_file_name", str);
            intent.putExtra("file_id", encryptedId);
            intent.putExtra("save_or_share_pdf_file_access_result", callback);

            return intent;
        }

        String extension = getFileExtension();

        if (extension == null || !ImageViewerActivity.SUPPORTED_EXTENSIONS.contains(extension.toLowerCase())) {
            // Types that neither viewer handles, such as a "zip" file, get no intent.
            return null;
        }

        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra("key_file_path", getTempFile(context, false).getPath());
        intent.putExtra("file_name", fileName);

        return intent;
    }

    @Override
    public final File getDownloadTarget(Application application) {
        if (application == null) {
            return null;
        }
        // Every file in the temp directory is cleared first, so each download replaces the
        // previous body's plain copy.
        return getTempFile(application, true);
    }

    @Override
    public final String getExtension() {
        String extension = getFileExtension();
        if (extension != null &&
                (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx"))) {
            // doc and docx report "pdf" because getUrl fetches a converted PDF for them.
            return "pdf";
        }
        return extension;
    }

    public final File getTempFile(Context context, boolean removePreviousFileIfExist) {
        if (context == null) {
            return null;
        }

        String tempBasePath = new File(context.getFilesDir(), "temp").getPath();
        File tempDir = new File(tempBasePath);

        if (!tempDir.exists()) {
            // Created on demand; the removal below runs only when listFiles returns a list.
            tempDir.mkdir();
        }

        if (removePreviousFileIfExist) {
            File[] files = tempDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }

        String tempFileBasePath = tempBasePath + File.separator + "temp";
        // Example: displayType "pdf" gives files/temp/temp.pdf; every body file of that type
        // shares this one name.
        File tempFile = new File(tempFileBasePath + "." + displayType);

        return tempFile;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
