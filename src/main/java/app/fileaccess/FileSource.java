package app.fileaccess;

import androidx.fragment.app.FragmentActivity;

import app.file.DownloadedFile;
import app.task.TaskException;
import app.worker.WorkerDispatcher;

/**
 * The screen behind a file list: asks for the storage permission, is told when the list shows or
 * hides, gives its activity and the guid a file is listed under, and hears failures.
 */
public abstract class FileSource {

    public abstract void requestPermission(WorkerDispatcher permissionResultHandler);

    public abstract void onShow();

    public abstract void onHide();

    public abstract FragmentActivity getActivity();

    public abstract String getFileGuid(DownloadedFile file);

    public abstract void onError(TaskException e);
}
