/*
 * Maps the StreamEncryptor callback contract (stop polling, progress, result, failure) onto the
 * owner that mode selects. For LoadTask owners it only stores the result and error on the task and
 * publishes progress through it, so the task's onProgressUpdate and onPostExecute make the actual
 * delivery. For the upload fragment it drives the progress dialog, reports failures through the
 * fragment's error handler and starts the next attachment upload on each result. Other owners get
 * stop and progress forwarded to a DownloadCallback, and their results and failures are ignored.
 */
package app.net;

import android.app.ProgressDialog;

import com.jaltetec.organizer.jalreto.create.CreateJalretoDetailFragment;

import app.agenda.ui.AgendaItem;
import app.crypto.StreamEncryptor;
import app.dialog.ProgressDialogFragment;
import app.file.DownloadedFile;
import app.jalreto.Jalreto;
import app.jalreto.JalretoTask2;
import app.remote.DownloadCallback;
import app.task.TaskException;

import java.text.NumberFormat;
import java.util.List;

/**
 * One adapter serves several owners, chosen by mode. Modes 0 and 1 wrap a LoadTask, 2 a
 * CreateJalretoDetailFragment uploading attachments, and any other value a JalretoTask2 whose
 * data is a DownloadCallback. The owner must match its mode, or every method throws
 * ClassCastException.
 */
public final class CallbackAdapter extends StreamEncryptor {

    /**
     * Fixed at construction; any value other than 0, 1 and 2 takes the JalretoTask2 branch in
     * every method.
     */
    public final int mode;
    public final Object owner;

    public CallbackAdapter(int t, Object owner) {
        mode = t;
        this.owner = owner;
    }

    /**
     * Polled to ask whether to abort. Modes 0 and 1 ask the callback the LoadTask was built with,
     * not this adapter, so the original caller keeps the stop decision.
     */
    @Override
    public final boolean shouldStop(int b) {
        final boolean res;
        switch (mode) {
            case 0:
                res = ((LoadTask) owner).callback.shouldStop(b);
                break;
            case 1:
                res = ((LoadTask) owner).callback.shouldStop(b);
                break;
            case 2: {
                ProgressDialogFragment uploadDialog = ((CreateJalretoDetailFragment) owner).uploadDialog;
                // Stops once the upload dialog is null or no longer showing, so closing the dialog
                // cancels the upload.
                res = uploadDialog == null || !uploadDialog.isProgressShowing();
                break;
            }
            default:
                res = ((DownloadCallback) ((JalretoTask2) owner).data).isAborted();
                break;
        }
        return res;
    }

    /**
     * Modes 0 and 1 only record the failure, which LoadTask.onPostExecute passes on unless it is
     * an AbortException; the default mode drops it.
     */
    @Override
    public void onException(Exception exception) {
        switch (mode) {
            case 0:
                ((LoadTask) owner).error = exception;
                break;
            case 1:
                ((LoadTask) owner).error = exception;
                break;
            case 2: {
                CreateJalretoDetailFragment fragment = (CreateJalretoDetailFragment) owner;
                // Any exception from dismiss is swallowed so the error below is still reported.
                try {
                    fragment.uploadDialog.dismiss();
                } catch (Exception e) {
                    // the dialog may already be gone
                }
                // Wraps the cause with code -1 and hands it to the fragment's error handler with
                // the hosting activity and a fixed caller label.
                TaskException taskException = new TaskException(exception, -1);
                fragment.errorHandler.handleError(fragment.getActivity(), taskException, "CreateJalretoDetailFragment$FileCallback.onException()");
                break;
            }
            default:
                break;
        }
    }

    /**
     * Modes 0 and 1 go through LoadTask's static helpers because publishProgress is protected in
     * AsyncTask; the value then arrives in LoadTask.onProgressUpdate.
     */
    @Override
    public final void onProgress(int a, float b) {
        switch (mode) {
            case 0:
                LoadTask.publishProgressOne((LoadTask) owner, new Float[]{b});
                break;
            case 1:
                LoadTask.publishProgressTwo((LoadTask) owner, new Float[]{b});
                break;
            case 2: {
                ProgressDialogFragment uploadDialog = ((CreateJalretoDetailFragment) owner).uploadDialog;
                // b is a fraction: 0.375 truncates to 37, while -1 gives -100 and takes the
                // indeterminate branch.
                int percent = (int) (b * 100.0F);
                ProgressDialog dialog = uploadDialog.progressDialog;
                if (dialog != null) {
                    // a negative value means the total size is unknown
                    if (percent < 0) {
                        dialog.setIndeterminate(true);
                        uploadDialog.progressDialog.setProgressPercentFormat(null);
                        uploadDialog.indeterminate = true;
                    } else if (dialog.isIndeterminate()) {
                        uploadDialog.progressDialog.setIndeterminate(false);
                        uploadDialog.progressDialog.setProgressPercentFormat(NumberFormat.getPercentInstance());
                        uploadDialog.indeterminate = false;
                    }
                    // Runs in both branches, so a negative percent still reaches setProgress while
                    // the dialog is indeterminate.
                    uploadDialog.progressDialog.setProgress(percent);
                }
                break;
            }
            default:
                ((DownloadCallback) ((JalretoTask2) owner).data).reportProgress(b);
                break;
        }
    }

    /**
     * Modes 0 and 1 keep the list for LoadTask.onPostExecute to deliver; the default mode ignores
     * results.
     */
    @Override
    public void onResult(List list) {
        switch (mode) {
            case 0:
                ((LoadTask) owner).result = list;
                break;
            case 1:
                ((LoadTask) owner).result = list;
                break;
            case 2: {
                CreateJalretoDetailFragment fragment = (CreateJalretoDetailFragment) owner;
                // Without an activity the result is dropped and no further upload is started.
                if (fragment.getActivity() != null) {
                    Jalreto jalreto = fragment.event;
                    if (jalreto != null) {
                        // -1 stands for the jalreto's own attachments, other indexes for its agenda items
                        int index = fragment.pendingAttachmentIndex;
                        // An index below -1 or past the last agenda item stores nothing and ends
                        // the chain.
                        if (index == -1) {
                            jalreto.uploadedFiles = list;
                            // The event is submitted only after the jalreto's own attachments,
                            // which the chain uploads last.
                            fragment.submitEvent();
                        } else if (index >= 0 && index < jalreto.agendas.size()) {
                            ((AgendaItem) fragment.event.agendas.get(fragment.pendingAttachmentIndex)).uploadedFiles = list;
                            // Uploads go through the agenda items in order and then the jalreto
                            // itself. With 3 items the order is 0, 1, 2, then -1.
                            if (fragment.pendingAttachmentIndex < fragment.event.agendas.size() - 1) {
                                fragment.uploadAttachments(fragment.pendingAttachmentIndex + 1);
                            } else {
                                fragment.uploadAttachments(-1);
                            }
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Only valid when owner is a JalretoTask2 whose sourceForDownload is a DownloadedFile; this deletes
     * the local copy.
     */
    public void cancel() {
        JalretoTask2 task = (JalretoTask2) owner;
        ((DownloadedFile) task.sourceForDownload).deleteLocalFile(task.context);
    }
}
