package filetask;

import android.app.Application;

import com.jaltetec.didgah.common.BaseApplication;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;

import app.file.BodyFile;
import app.remote.DownloadCallback;
import app.task.BackgroundTask;
import crypto.AesCipher;

/**
 * Prepares a body file that is stored already: decrypts the stored copy into the temp file the
 * viewers read, then tells the listener the file is ready. A failure goes to the exception
 * listener.
 */
public final class FileDownloadTask extends BackgroundTask {

    public final BodyFile file;
    public final Application context;
    public final File source;
    public final DownloadCallback listener;
    public final String accessToken;

    public FileDownloadTask(BodyFile file, BaseApplication baseApplication, DownloadCallback outerCallback,
                            Application context, File source, DownloadCallback listener, String accessToken) {
        super(baseApplication, outerCallback, 0);
        this.file = file;
        this.context = context;
        this.source = source;
        this.listener = listener;
        this.accessToken = accessToken;
    }

    @Override
    public void doInBackground() throws Exception {
        File target = file.getTempFile(context, true);
        try (InputStream in = new AesCipher().createInputStream(context, source);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    @Override
    public void onPostExecute() {
        listener.onFileReady();
    }
}
