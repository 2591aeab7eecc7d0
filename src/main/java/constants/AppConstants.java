package constants;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.jaltetec.didgah.didgahfile.model.FileModel;
import com.jaltetec.organizer.attachment.model.AttachmentModel;

import app.attachment.Attachment;
import app.file.DownloadedFile;
import app.file.FileKind;
import app.file.LinkFile;

/**
 * App-wide values (request versions, reminder choices) and the conversions between stored
 * attachments, the file items the file lists show, and the attachment models sent to the server.
 */
public final class AppConstants {

    // Versions of the server's request formats the app speaks.
    public static int version = 1;
    public static final int VERSION = 1;
    public static int configVersion = 1;
    public static int mode = 0;

    // Minutes before the start of each reminder choice after "none" in R.array.reminder_list_content.
    public static final List<Integer> reminderMinutes = Arrays.asList(5, 10, 15, 30, 60, 120, 1440, 2880, 10080);
    public static final List<Integer> REMINDER_MINUTES = reminderMinutes;
    public static final List<Integer> REMINDER_OPTIONS = reminderMinutes;

    // Height of one attachment row, in dp.
    public static final int ATTACHMENT_ROW_HEIGHT_DP = 72;

    private AppConstants() {
    }

    // A spinner dialog the user cannot dismiss; the caller shows it.
    public static Dialog createProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }

    public static Dialog createLoadingDialog(Context context) {
        return createProgressDialog(context);
    }

    // Sets the list height to its rows: one file a row, two on a tablet.
    public static void adjustListHeight(ViewGroup.LayoutParams params, int count, boolean isTablet, Context context) {
        int rows = isTablet ? (count + 1) / 2 : count;
        params.height = Math.round(rows * ATTACHMENT_ROW_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
    }

    // The file items of the kind for stored attachments.
    public static ArrayList<DownloadedFile> toFileInfos(List attachments, FileKind kind) throws ParseException {
        if (attachments == null) {
            return null;
        }
        ArrayList<DownloadedFile> files = new ArrayList<>(attachments.size());
        for (Object item : attachments) {
            Attachment attachment = (Attachment) item;
            FileModel model = new FileModel();
            model.encID = attachment.encId;
            model.fileName = attachment.fileName;
            model.fileSize = attachment.fileSize;
            model.modificationDate = attachment.modificationDate;
            model.age = attachment.age;
            files.add(model.exchange(kind));
        }
        return files;
    }

    public static ArrayList<DownloadedFile> toFileItems(List attachments, FileKind kind) throws ParseException {
        return toFileInfos(attachments, kind);
    }

    public static ArrayList<DownloadedFile> withAccountUri(List attachments, FileKind kind) throws ParseException {
        return toFileInfos(attachments, kind);
    }

    public static ArrayList<DownloadedFile> toAttachmentInfoList(List attachments, FileKind kind) throws ParseException {
        return toFileInfos(attachments, kind);
    }

    // The server models of the files that are on the server already; files still to upload
    // (LinkFile) are sent apart.
    public static ArrayList<AttachmentModel> toAttachmentModels(List files) {
        if (files == null) {
            return null;
        }
        ArrayList<AttachmentModel> models = new ArrayList<>(files.size());
        for (Object item : files) {
            if (item instanceof LinkFile) {
                continue;
            }
            FileModel file = (FileModel) ((DownloadedFile) item).exchange(new Object[]{null});
            AttachmentModel model = new AttachmentModel();
            model.EncID = file.encID;
            model.FileName = file.fileName;
            model.FileSize = (int) file.fileSize;
            model.ModificationDate = file.modificationDate;
            model.Age = file.age;
            models.add(model);
        }
        return models;
    }

    public static ArrayList<AttachmentModel> toAttachmentModelList(List files) {
        return toAttachmentModels(files);
    }
}
