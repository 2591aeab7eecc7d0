/*
 * outputId starts at -1 and keeps that value unless doInBackground obtains an id, and
 * onPostExecute treats -1 as failure, so the result passes between the two steps only through that
 * field. The non-zero operation writes the output row and its attachments; on success it moves
 * attachment files and closes the editing screen with RESULT_OK. Failures reach the callback's
 * onExceptionOccurred with code 0 and a TaskException carrying -1.
 */
package app.event.attendee;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import app.attachment.Attachment;
import app.jalreto.JalretoCallback;
import app.listeners.OrganizerDatabaseHelper;
import outputs.OutputSaveListener;
import app.output.OutputItem;
import app.task.BackgroundTask;
import app.task.ExceptionListener;
import app.task.TaskException;
import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.output.ViewOrEditOutputFragment;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Inserts one record in the background. Operation 0 takes a CalendarEvent and reports to a
 * JalretoCallback. Any other value takes an OutputItem and reports to an OutputInsertCallback.
 * Payload and callback must match the operation or the casts fail.
 */
public final class OutputInsertTask extends BackgroundTask {

    public final int operation;
    public final Serializable payload;
    public final Application application;
    public final ExceptionListener callback;
    public long outputId;

    public OutputInsertTask(Serializable payload,
            BaseApplication baseApplication, ExceptionListener listener, Application application,
            ExceptionListener callback, int operation) {
        // The identifier handed to the base task is always 0.
        super(baseApplication, listener, 0);
        this.outputId = -1L;
        this.operation = operation;
        this.payload = payload;
        this.application = application;
        this.callback = callback;
    }

    @Override
    public final void doInBackground() throws TaskException {
        switch (operation) {
            case 0:
                CalendarEvent eventItem = (CalendarEvent) payload;
                // The id returned by createEvent becomes outputId, and a -1 there is reported as a
                // failure.
                outputId = eventItem.createEvent(application);
                break;
            default:
                OutputItem outputItem = (OutputItem) payload;
                Application application0 = application;
                long id;
                // Without an application no insert happens and outputId stays -1, which
                // onPostExecute reports as an error.
                if (application0 == null) {
                    id = -1L;
                } else {
                    // insertOrThrow throws SQLException on failure instead of returning -1, and
                    // the new row id is written back to the item.
                    outputItem.id = OrganizerDatabaseHelper.getInstance(application0).getWritableDatabase()
                            .insertOrThrow("outputs", null, outputItem.toContentValues());
                    ArrayList attachments = outputItem.attachments;
                    if (attachments != null) {
                        // Each attachment gets the new row id as its parentId before insertAll, so
                        // the attachment rows point at the output just inserted.
                        for (Object item : attachments) {
                            ((Attachment) item).parentId = outputItem.id;
                        }
                        Attachment.insertAll(application0, outputItem.attachments);
                    }
                    id = outputItem.id;
                }
                this.outputId = id;
                break;
        }
    }

    @Override
    public final void onPostExecute() {
        Serializable payload0 = payload;
        int operation0 = operation;
        ExceptionListener callback0 = callback;
        switch (operation0) {
            case 0:
                JalretoCallback callback1 = (JalretoCallback) callback0;
                // Success calls onCompleted without a request code, and failure uses request code
                // 0.
                if (outputId != -1) {
                    callback1.onCompleted();
                } else {
                    callback1.onExceptionOccurred(0, new TaskException(
                            "Inserted event id is -1.", -1));
                }
                break;
            default:
                OutputItem outputItem = (OutputItem) payload0;
                OutputSaveListener callback = (OutputSaveListener) callback0;
                if (outputId != -1) {
                    ViewOrEditOutputFragment fragment = callback.fragment;
                    // With no activity, a success is silent: no toast, no file moves and no
                    // finish.
                    if (fragment.getActivity() != null) {
                        Toast.makeText(fragment.getActivity(), R.string.insert_success,
                                Toast.LENGTH_SHORT).show();
                        ArrayList attachments = callback.output.attachments;
                        // Attachment files are looked up by fileName in the external cache
                        // directory and, when present, renamed into the external files directory
                        // under the same name; files not found in the cache are left alone.
                        for (Object item : attachments) {
                            Attachment attachment = (Attachment) item;
                            Context context = fragment.getActivity();
                            File cacheDir = context == null ? null : context.getExternalCacheDir();
                            File oldFile = new File(cacheDir, attachment.fileName);
                            if (oldFile.exists()) {
                                File filesDir = null;
                                Context context1 = fragment.getActivity();
                                if (context1 != null) {
                                    filesDir = context1.getExternalFilesDir(null);
                                }
                                File newFile = new File(filesDir, attachment.fileName);
                                oldFile.renameTo(newFile);
                            }
                        }
                        // updateRecorderId runs after the files move and before the activity
                        // finishes with RESULT_OK.
                        ViewOrEditOutputFragment.updateRecorderId(fragment);
                        fragment.getActivity().setResult(Activity.RESULT_OK);
                        fragment.getActivity().finish();
                    }
                } else {
                    // The message carries guid and agendaGuid, for example "Output not inserted.
                    // Guid: g1 - AgendaGuid: a1".
                    String str = "Output not inserted. Guid: " + outputItem.guid + " - AgendaGuid: "
                            + outputItem.agendaGuid;
                    callback.onExceptionOccurred(0, new TaskException(str, -1));
                }
                break;
        }
    }
}
