/*
 * Gathers the plain files of a log directory into one zip archive and offers it through the share
 * chooser. doInBackground reads the directory taken from the MultiCallback's target and deletes
 * earlier Logs_*.zip archives. It zips every other file into zipPath, posting LogFileErrorAction
 * through the handler for the no-file toast or the progress dialog. The succeeded and zipCreated
 * flags it sets are what onPostExecute later reads to choose between doing nothing, sharing the
 * zip, or reporting a TaskException to the adapter.
 */
package app.galrador;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import util.ContextUtils;
import app.download.MultiCallback;
import app.net.NetworkHandler;
import app.resources.Strings;
import app.task.BackgroundTask;
import app.task.CallbackRunnable;
import app.task.TaskException;
import app.task.ExceptionListener;

import com.google.android.material.internal.z_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipLogTask extends BackgroundTask
{
    public final MultiCallback logDirectory;
    public final z_2 activityRef;
    public final String zipPath;
    /**
     * Set only after every entry is written and both streams have closed, so a true value means
     * the archive is complete.
     */
    public boolean zipCreated = false;
    /**
     * Cleared only on the two "nothing to share" paths, where the toast is already posted;
     * onPostExecute then stays silent.
     */
    public boolean succeeded = true;

    public ZipLogTask(MultiCallback logDirectory, ExceptionListener accessType, ExecutorService executor, Handler handler, z_2 adapter, String zipPath) 
    {
        super(accessType, 0, executor, handler);
        this.logDirectory = logDirectory;
        this.activityRef = adapter;
        this.zipPath = zipPath;
    }
    
    // --- doInBackground: Collect files, check for errors, zip them ---

    @Override
    public void doInBackground() throws IOException, InterruptedException 
    {
        ArrayList<String> logFiles = new ArrayList();
        // listFiles returns null when the path is not a readable directory, which is treated the
        // same as an empty directory.
        var logDirFiles = ((File) this.logDirectory.target).listFiles();
        var uiHandler = this.handler;
        z_2 adapter = this.activityRef;
        boolean noFiles = logDirFiles == null || logDirFiles.length == 0;

        if (noFiles) 
        {
            // No files: show error
            LogFileErrorAction errorAction = new LogFileErrorAction(adapter, 0);
            // The toast goes through the handler because this method runs on the executor, not on
            // the thread the UI work belongs to.
            uiHandler.post(new CallbackRunnable(0, errorAction));
            this.succeeded = false;
            return;
        } 
        else 
        {
            // Collect log files, delete old zips
            for (File file : logDirFiles) 
            {
                // Subdirectories are skipped, so only top-level files are zipped.
                if (file.isFile()) 
                {
                    // Old archives are deleted so they are not packed into the new one; for
                    // example, Logs_a.zip is removed while app.log is added to the list.
                    if (file.getName().startsWith("Logs_") && file.getName().endsWith(".zip")) 
                    {
                        file.delete();
                    } 
                    else 
                    {
                        logFiles.add(file.getPath());
                    }
                }
            }

            // The list can still be empty when the directory held only old archives or subfolders.
            if (ContextUtils.isEmpty(logFiles)) 
            {
                this.succeeded = false;
                LogFileErrorAction errorAction = new LogFileErrorAction(adapter, 0);
                uiHandler.post(new CallbackRunnable(0, errorAction));
                return;
            }

            // Show progress, then wait briefly
            LogFileErrorAction progressAction = new LogFileErrorAction(adapter, 1);
            uiHandler.post(new CallbackRunnable(0, progressAction));
            // Zipping starts half a second after the progress post; an interrupt here ends the
            // task with InterruptedException before any zip is written.
            Thread.sleep(500L);

            // Zip files
            byte[] buffer = new byte[1024];
            // Closing the ZipOutputStream at the end of this block writes the archive's central
            // directory; an IOException anywhere leaves zipCreated false.
            try (FileOutputStream fos = new FileOutputStream(this.zipPath);
                 ZipOutputStream zos = new ZipOutputStream(fos))
            {
                for (int i = 0; i < logFiles.size(); i++) 
                {
                    File srcFile = new File(logFiles.get(i));
                    try (FileInputStream in = new FileInputStream(srcFile))
                    {
                        // Entries keep only the file name, which stays unique because all files
                        // come from one directory.
                        zos.putNextEntry(new ZipEntry(srcFile.getName()));
                        int len;
                        // read returns -1 at end of file, which ends the copy loop.
                        while ((len = in.read(buffer)) > 0) 
                        {
                            zos.write(buffer, 0, len);
                        }
                        zos.closeEntry();
                    }
                }
            }
            this.zipCreated = true;
        }
    }

    // --- onPostExecute: Share zip or show error ---

    @Override
    public void onPostExecute() 
    {
        // The no-file toast was already shown, so there is nothing left to do.
        if (!this.succeeded) return;

        if (this.zipCreated) 
        {
            FragmentActivity activity = (FragmentActivity) this.activityRef.p;
            // Progress is dismissed before sharing starts, so it also closes when the zip file has
            // gone missing and nothing is shared.
            NetworkHandler.dismissProgress(activity);
            File zipFile = new File(this.zipPath);
            if (zipFile.exists()) 
            {
                try 
                {
                    // getUriForFile throws IllegalArgumentException when this authority or the
                    // file's folder does not match a FileProvider declared for the app; the catch
                    // below then shows the share-error toast.
                    String authority = activity.getPackageName() + ".didgahfile.fileprovider";
                    Uri contentUri = FileProvider.getUriForFile(activity, authority, zipFile);
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.putExtra("android.intent.extra.STREAM", contentUri);
                    // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the chosen app
                    // read the content URI.
                    shareIntent.addFlags(1);
                    shareIntent.setType("*/*");
                    activity.startActivity(Intent.createChooser(shareIntent, activity.getString(Strings.preference__share_log_title)));
                } 
                catch (Exception e) 
                {
                    Toast.makeText(activity, Strings.activity_settings__message_share_error, 1).show();
                    Logger2.getInstance().error("shareZipFile()", e);
                }
            }
        } 
        else 
        {
            // Zip creation failed
            z_2 errorAdapter = this.activityRef;
            // The failure goes to the adapter's exception handler with code -1 instead of a toast.
            errorAdapter.onExceptionOccurred(0, new TaskException("Error in creating zip file", -1));
        }
    }
}
