/*
 * Base type for a server file known by encrypted id, name, size, age, guid and modification time.
 * It converts to and from FileModel and derives the local file name, size label and download URL
 * from those fields. load drives retrieval: it asks the subclass for an existing local copy,
 * reports onFileReady if one is found, stops if the subclass flagged isProcessing, and otherwise
 * calls download, which runs a JalretoTask2. Subclasses choose where bytes go through
 * getDownloadTarget and openOutputStreams, and how the result is viewed through getViewIntent.
 */
package app.file;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.download.MultiCallback;
import app.jalreto.JalretoTask2;
import app.net.ApiClient;
import app.net.DownloadOptions;
import app.remote.DownloadCallback;
import app.res.StringResources;
import util.ContextUtils;
import app.util.FileSource;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.version.ServerConfig;
import com.jaltetec.didgah.didgahfile.model.FileModel;

import java.io.File;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public abstract class DownloadedFile implements Serializable, FileSource {

    public long fileSize;
    public String encryptedId;
    public String fileName;
    public int age;
    public String guid;
    public long modificationTime;

    /**
     * Reset by load, and set by a subclass during getLocalFileAndDownloadIfNotExist when it has
     * started its own background work.
     */
    public boolean isProcessing;

    /**
     * Lowercase extensions that are fetched from the server as PDF; getUrl and BodyFile.init
     * compare against it after getFileExtension has lowercased the extension.
     */
    public static final ArrayList<String> convertibleExtensions = new ArrayList<>();

    static {
        convertibleExtensions.add("doc");
        convertibleExtensions.add("docx");
        convertibleExtensions.add("tif");
        convertibleExtensions.add("tiff");
    }

    public DownloadedFile(FileModel fileModel) {
        encryptedId = fileModel.encID;
        fileName = fileModel.fileName;
        fileSize = fileModel.fileSize;
        // Parses the model's date string into the numeric time that getFileName and equals use.
        modificationTime = ContextUtils.parseDate(fileModel.modificationDate, "File.File()");
        age = fileModel.age;
        guid = fileModel.guid;
    }

    public DownloadedFile() {
    }

    public abstract Intent getViewIntent(Context context, String pdfFileName, Configuration.AccessResult accessResult);

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // The classes must match exactly, so a BodyFile never equals a RemovableBodyFile with the
        // same fields.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        DownloadedFile file = (DownloadedFile) obj;

        // TextUtils.equals treats two nulls as equal.
        return fileSize == file.fileSize &&
                modificationTime == file.modificationTime &&
                age == file.age &&
                TextUtils.equals(encryptedId, file.encryptedId) &&
                TextUtils.equals(fileName, file.fileName) &&
                TextUtils.equals(guid, file.guid);
    }

    @Override
    public final int hashCode() {
        // Returns the same value for every instance, which stays consistent with equals whatever
        // the fields hold.
        return 0;
    }

    @Override
    public final Object exchange(Object[] args) {
        // Expects a FileKind or null in the first argument.
        FileKind kind = (FileKind) args[0];

        // A null kind matches every file type
        if (kind != null && !(
                (kind == FileKind.BODY_FILE && this instanceof BodyFile) ||
                        (kind == FileKind.ATTACHMENT && this instanceof AttachmentFile) ||
                        (kind == FileKind.ATTACHMENT_REMOVABLE && this instanceof RemovableAttachment) ||
                        (kind == FileKind.BODY_FILE_REMOVABLE && this instanceof RemovableBodyFile) ||
                        (kind == FileKind.ATTACHMENT_UPLOADABLE && this instanceof LinkFile))) {
            // Because instanceof also matches subclasses, ATTACHMENT accepts a RemovableAttachment
            // and BODY_FILE accepts a RemovableBodyFile; a mismatched kind yields null.
            return null;
        }

        FileModel model = new FileModel();
        model.encID = encryptedId;
        model.fileName = fileName;
        model.fileSize = fileSize;
        // Formats the time back into a date string, the reverse of the parse in the constructor.
        model.modificationDate = ContextUtils.formatDate(false, modificationTime);
        model.age = age;
        model.guid = guid;

        return model;
    }

    public void load(
            Application application,
            DownloadCallback fileListener,
            String accessToken
    ) {
        // Cleared first so that a flag left from an earlier call cannot suppress this download.
        isProcessing = false;

        File existingFile = null;

        if (application != null) {
            File file = getLocalFileAndDownloadIfNotExist(application, fileListener, accessToken);
            if (file != null && file.exists()) {
                existingFile = file;
            }
        }

        // When a local copy exists, onFileReady is sent and nothing is downloaded.
        if (existingFile != null) {
            fileListener.onFileReady();
            return;
        }

        // A subclass that returned null but set isProcessing has taken over; otherwise
        // onDownloading is sent before the download task starts.
        if (isProcessing) {
            return;
        }

        fileListener.onDownloading();
        download(application, fileListener, accessToken);
    }

    public void deleteLocalFile(Context context) {
        if (context == null) {
            return;
        }
        (getLocalFile(context)).delete();
    }

    public abstract OutputStream[] openOutputStreams(Context context, File file);

    public void download(
            Application application,
            DownloadCallback listener,
            String accessToken
    ) {
        JalretoTask2 task = new JalretoTask2(
                this,
                (BaseApplication) application,
                listener,
                application,
                accessToken,
                listener
        );
        task.execute();
    }

    public abstract File getDownloadTarget(Application application);

    public abstract File getLocalFileAndDownloadIfNotExist(
            Application application,
            DownloadCallback context,
            String s2
    );

    public abstract String getExtension();

    public final File getLocalFile(Context context) {
        if (context == null) {
            return null;
        }
        return new File(context.getFilesDir(), getFileName());
    }

    public abstract boolean isCacheable();

    public long startDownload(
            Context context,
            String name,
            String url
    ) {
        String extension = getExtension();

        // Example: name "report" with extension "pdf" becomes "report.pdf", while "report.pdf"
        // stays unchanged.
        String fullName = !name.endsWith(extension) ? name + "." + extension : name;

        // Initialised before the token is read, so the download options carry that token.
        ApiClient.init(context);

        String accessToken = ApiClient.getToken();
        MultiCallback callback = new MultiCallback(20);
        return callback.enqueueDownload(
                context,
                new DownloadOptions(url, fullName, accessToken)
        );
    }

    public final String getFileExtension() {
        try {
            // Takes the text after the last dot and lowercases it: "Report.DOCX" gives "docx".
            // With no dot, lastIndexOf is -1, so the whole name is returned; a null fileName
            // throws and yields null.
            return fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        } catch (Exception e) {
            return null;
        }
    }

    public final String getFileName() {
        // Example: guid "g1", age 3, modificationTime 42 and fileName "a.PDF" give "g1342.pdf";
        // without a guid the encrypted id takes its place.
        String fileNameBase = guid == null ? encryptedId : guid;
        return fileNameBase + age + modificationTime + "." + getFileExtension();
    }

    public String getSizeText(Context context) {
        if (context == null) {
            return "";
        }

        String result;

        // Units step by 1024: 500 gives "500" plus the byte label, 1536 gives "1.50" plus the KB
        // label, and 1048576 gives "1.00" plus the MB label.
        if (fileSize < 1024) {
            result = String.format(Locale.US, "" + fileSize);
            result += context.getString(StringResources.file_size_byte);
        } else if (fileSize < 1048576) {
            result = String.format(Locale.US, "%.2f", (float) (fileSize * 1.0 / 1024.0));
            result += context.getString(StringResources.file_size_kb);
        } else if (fileSize < 1073741824) {
            result = String.format(Locale.US, "%.2f", (float) (fileSize * 1.0 / 1048576.0));
            result += context.getString(StringResources.file_size_mb);
        } else {
            result = String.format(Locale.US, "%.2f", (float) (fileSize * 1.0 / 1073741824.0));
            result += context.getString(StringResources.file_size_gb);
        }

        return result;
    }

    public final String getUrl() {
        String extension = getFileExtension();

        // Only body files with a convertible extension get the PDF conversion URL; every other
        // file uses the plain download endpoint with the encrypted id.
        if (this instanceof BodyFile && extension != null && convertibleExtensions.contains(extension)) {
            return ServerConfig.buildPdfDownloadUrl(encryptedId);
        }

        String commonUrl = ServerConfig.commonUrl;
        String url = ServerConfig.serverUrl;
        url += "/file/download/download?encFileID=" + encryptedId;
        return url;
    }
}
