/*
 * Immutable settings for one download request: the source URL, title and file name, plus flags for
 * the notification, opening the file and error toasts.
 */
package app.net;

public final class DownloadOptions {
    public final boolean openOnComplete;
    public final boolean showErrorToast;
    public final int notificationVisibility;
    public final String fileName;
    public final String title;
    public final String url;

    /**
     * The defaults show the notification (visibility 1), do not open the file on completion, and
     * show error toasts.
     */
    public DownloadOptions(String url, String title, String fileName) {
        this(url, title, fileName, true, false, true);
    }

    public DownloadOptions(String url, String title, String fileName, boolean showNotification, boolean openOnComplete, boolean showErrorToast) {
        this.url = url;
        this.title = title;
        this.fileName = fileName;
        this.notificationVisibility = showNotification ? 1 : 0;
        this.openOnComplete = openOnComplete;
        this.showErrorToast = showErrorToast;
    }
}
