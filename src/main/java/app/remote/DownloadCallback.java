package app.remote;

import android.content.Context;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import java.util.Collections;
import java.util.List;

import app.task.ExceptionListener;
import app.task.TaskException;

/**
 * Hears how a file download goes: preparing a stored copy, downloading, progress, and the file
 * being ready. Each step does nothing unless a subclass listens to it. Also disables the app's
 * launcher shortcuts with a message.
 */
public abstract class DownloadCallback implements ExceptionListener {

    // Which subclass this is, as its constructor tells.
    public final int kind;

    public DownloadCallback(int kind) {
        this.kind = kind;
    }

    public DownloadCallback() {
        this(0);
    }

    public void onPreparing() {
    }

    public void onDownloading() {
    }

    // progress is the downloaded part, 0 to 1.
    public void reportProgress(float progress) {
    }

    // Whether the download should stop, e.g. because its screen is gone.
    public boolean isAborted() {
        return false;
    }

    public void onSuccess() {
        onFileReady();
    }

    public void onFileReady() {
    }

    @Override
    public void onExceptionOccurred(int type, TaskException exception) {
    }

    public static void disableShortcuts(Context context, List<String> shortcutIds, CharSequence message) {
        ShortcutManagerCompat.disableShortcuts(context, shortcutIds, message);
    }

    public static void disableShortcut(Context context, ShortcutInfoCompat shortcut, CharSequence message) {
        disableShortcuts(context, Collections.singletonList(shortcut.getId()), message);
    }
}
