package app.update;

import android.app.Application;
import android.content.SharedPreferences;

import app.jalreto.JalretoRequestTask;

import com.jaltetec.didgah.common.BaseApplication;

import com.jaltetec.didgah.common.update.model.AppUpdateModel;
import com.jaltetec.didgah.common.update.model.DownloadModel;
import com.jaltetec.didgah.common.update.model.ReleaseModel;

import java.io.Serializable;
import java.util.ArrayList;

import util.DownloadInfo;

/**
 * The result of an update check: the releases (newest first), where the new version can be
 * downloaded, whether a newer version exists and whether installing it is required.
 */
public class DialogOptions implements Serializable
{
    /** An automatic check runs at most once a day; a forced update resets the last check time. */
    public static final long CHECK_INTERVAL = 24 * 60 * 60 * 1000L;

    public final ArrayList<ReleaseInfo> releases = new ArrayList<>();
    public final ArrayList<DownloadInfo> downloads = new ArrayList<>();
    public final boolean hasNewVersion;
    public final boolean isForced;

    public DialogOptions(AppUpdateModel model, int currentVersion)
    {
        boolean newer = false;
        if (model.Releases != null)
            for (ReleaseModel release : model.Releases) {
                ReleaseInfo info = release.exchange(currentVersion);
                newer |= info.isNewer;
                releases.add(info);
            }
        releases.sort((a, b) -> Integer.compare(b.versionNumber, a.versionNumber));
        if (model.Downloads != null)
            for (DownloadModel download : model.Downloads) downloads.add(download.exchange());
        hasNewVersion = newer;
        isForced = newer && model.IsForced;
    }

    /**
     * Asks the update server about versionCode. Without force the check is skipped when the last
     * one is less than CHECK_INTERVAL old.
     */
    public static void checkForUpdate(Application application, UpdateCallback callback, int versionCode, boolean force)
    {
        SharedPreferences preferences = application.getSharedPreferences("client_config", 0);
        if (!force && System.currentTimeMillis() - preferences.getLong("last_check_update", 0L) < CHECK_INTERVAL) return;
        new JalretoRequestTask(application, application, callback, versionCode, ((BaseApplication) application).getSettings()).startSession();
    }
}
