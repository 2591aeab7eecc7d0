/*
 * Application class for the meetings client: it hands fixed versions, configuration and
 * identifiers to the shared base application, runs a one-time preference migration at startup, and
 * wipes local state on reset. resetData sets the teardown order: clearData, which may disable
 * dynamic shortcuts, then clearing preferences, then deleteCurrentDatabase, then cancelling the
 * periodic sync work. deleteCurrentDatabase and onTerminate both close the OrganizerDatabaseHelper
 * singleton. deleteCurrentDatabase does this before deleting organizer_db.db and, when asked,
 * removing the device calendar of the signed-in account.
 */
package com.jaltetec.organizer;

import app.galrador.Logger2;

import app.listeners.OrganizerDatabaseHelper;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.text.TextUtils;

import androidx.emoji2.text.t_2;
import androidx.work.WorkManager;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.version.ApiModule;
import com.jaltetec.didgah.common.version.Versions;
import com.jaltetec.didgah.organizer.R;

import androidx.core.content.ContextCompat;

import app.remote.DownloadCallback;

import app.update.ApplicationIdentifier;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

import auth.LogHelper;

import config.ClientConfig;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import java.util.stream.Collectors;

public class OrganizerApplication extends BaseApplication {

    static {
        ArrayList<ApiModule> jalretoVersions = new ArrayList<>();
        // These version identifiers are stored on the inherited versions object, which is what
        // getVersions returns.
        versions.organizerVersions = new String[] {
                "V20220712",
                "V20230626",
                "V20230805",
                "V20230828",
                "V20240818",
                "V20260606",
        };

        jalretoVersions.add(ApiModule.ORGANIZER);
        jalretoVersions.add(ApiModule.COMMON);
    }

    @Override
    public final void initServices() {
        // The session key is fixed to "Meetings", the same tag SettingActivity returns from
        // getTagName.
        sessionKey = "Meetings";
    }

    @Override
    public final Versions getVersions() {
        return versions;
    }

    @Override
    public final ClientConfig getConfig() {
        return ClientConfig.MEETING;
    }

    @Override
    public final ApplicationIdentifier getSettings() {
        return ApplicationIdentifier.MEETINGS;
    }

    @Override
    public final void clearData(boolean callRemote, boolean forReset) {
        // The base class clears its shared data first. Only after that are shortcut-specific steps
        // added here.
        super.clearData(callRemote, forReset);

        if (callRemote) {
            // Every dynamic shortcut id is collected into a list and passed with the logout
            // message to disableShortcuts. This happens only when callRemote is set, so local-only
            // clears leave shortcuts as they are.
            DownloadCallback.disableShortcuts(this, ShortcutManagerCompat.getDynamicShortcuts(this).stream().map(ShortcutInfoCompat::getId).collect(Collectors.toList()), getString(R.string.shortcut_disable_message__logout_create_meeting));
        }
    }

    public static void deleteCurrentDatabase(Context context, boolean completely) {
        // The helper is closed before any delete, so no open connection still holds the database
        // file while deleteDatabase runs.
        OrganizerDatabaseHelper.getInstance(context).close();

        if (completely) {
            // Calendar rows are removed only when both calendar permissions are granted. Otherwise
            // the delete call on the content resolver would be refused, so a warning is logged and
            // only the local database is removed.
            if (context != null && ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                Account account = LogHelper.getAccount(context);
                if (account != null) {
                    // Only calendars whose account name and type both match the signed-in account
                    // are deleted, so other accounts' calendars on the device are untouched.
                    int rows = context.getContentResolver().delete(
                            CalendarContract.Calendars.CONTENT_URI,
                            CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?",
                            new String[]{account.name, account.type});
                    // Success is counted as exactly one deleted row. Zero rows, or several
                    // matching calendars, both log the warning.
                    if (rows == 1)
                        Logger2.getInstance().logInfo("OrganizerApplication.deleteCurrentDatabase()", "didgah calendar deleted successfully");
                    else
                        Logger2.getInstance().logWarning("OrganizerApplication.deleteCurrentDatabase()", "Cannot delete didgah calendar.");
                } else
                    Logger2.getInstance().logWarning("OrganizerApplication.deleteCurrentDatabase()", "Cannot delete didgah calendar.");
            } else
                Logger2.getInstance().logWarning("OrganizerApplication.deleteCurrentDatabase()", "Cannot delete didgah calendar.");
        }

        // deleteDatabase returns false when the file could not be removed. That drops through to a
        // direct file delete at the conventional app-data path.
        if (context.deleteDatabase("organizer_db.db"))
            Logger2.getInstance().logInfo("OrganizerApplication.deleteCurrentDatabase()", "Local database deleted successfully");
        else {
            Logger2.getInstance().logWarning("OrganizerApplication.deleteCurrentDatabase()", "Cannot delete local database.");

            // The fallback path is built as <data dir>/data/<package>/databases/organizer_db.db,
            // which must match the name passed to deleteDatabase above.
            File dbFile = new File(Environment.getDataDirectory(), "data/" + context.getPackageName() + "/databases/" + "organizer_db.db");
            if (dbFile.delete())
                Logger2.getInstance().logInfo("OrganizerApplication.deleteCurrentDatabase()", "Local database file deleted successfully");
            else
                Logger2.getInstance().logWarning("OrganizerApplication.deleteCurrentDatabase()", "Cannot delete local database file.");
        }
    }

    @Override
    public final void resetData(boolean forUpdate) {
        // callRemote is always true on reset, so shortcuts are disabled. forUpdate is passed
        // through as the base class's forReset flag.
        this.clearData(true, forUpdate);

        String persistConfigName = "";
        SharedPreferences localDataPreferences = TextUtils.isEmpty(persistConfigName) ? PreferenceManager.getDefaultSharedPreferences(this) : getSharedPreferences(persistConfigName, Context.MODE_PRIVATE);
        // commit writes synchronously, so the cleared preferences are on disk before the database
        // and calendar are deleted.
        localDataPreferences.edit().clear().commit();

        // completely is true, so the account's device calendar is removed along with the local
        // database.
        deleteCurrentDatabase(this, true);

        // Cancel the periodic events sync work
        WorkManager.getInstance(this).cancelUniqueWork("PeriodicSyncEvents");
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void onCreate() {
        super.onCreate();

        String persistConfigName = "client_persist_config";
        SharedPreferences persistConfigPreferences = TextUtils.isEmpty(persistConfigName) ? PreferenceManager.getDefaultSharedPreferences(this) : getSharedPreferences(persistConfigName, Context.MODE_PRIVATE);
        // The flag defaults to true, so the migration below runs on first launch. It is skipped
        // once the flag has been stored as false.
        boolean shouldModifyPreference = persistConfigPreferences.getBoolean("should_modify_preference", true);
        if (!shouldModifyPreference)
            return;

        String localDataName = "local_data";
        SharedPreferences localDataPreferences = TextUtils.isEmpty(localDataName) ? PreferenceManager.getDefaultSharedPreferences(this) : getSharedPreferences(localDataName, Context.MODE_PRIVATE);

        // -1 is the fallback when no default calendar id was ever stored. That value is still
        // passed to g_2.C unchanged.
        long oldDefaultCalendarId = localDataPreferences.getLong("default_calendar_id", -1L);
        android.support.v4.media.session.g_2.C(this, oldDefaultCalendarId);
        // Each of the three id sets is read from local_data, with null when absent. It is then
        // handed under the same key to t_2.d together with the client_persist_config name.
        Set<String> oldConnectedCalendarIds = localDataPreferences.getStringSet("connected_calendar_ids", null);
        new t_2("client_persist_config", 1).d(this, "connected_calendar_ids", oldConnectedCalendarIds);
        Set<String> oldVisibleCalendarIds = localDataPreferences.getStringSet("visible_calendar_ids", null);
        new t_2("client_persist_config", 1).d(this, "visible_calendar_ids", oldVisibleCalendarIds);
        Set<String> oldWritableCalendarIds = localDataPreferences.getStringSet("writable_calendar_ids", null);
        new t_2("client_persist_config", 1).d(this, "writable_calendar_ids", oldWritableCalendarIds);

        // The flag is written only after all three sets are handed over. If the process dies
        // earlier, the whole migration runs again on the next launch. commit writes the flag
        // synchronously.
        persistConfigPreferences.edit().putBoolean("should_modify_preference", false).commit();
    }

    @Override
    public final void onTerminate() {
        // The shared database helper is closed before the base class finishes terminating.
        OrganizerDatabaseHelper.getInstance(this).close();

        super.onTerminate();
    }
}
