/*
 * Builds the launcher shortcut for CreateOrEditJalretoActivity and, depending on the user's
 * access, either publishes it as a dynamic shortcut or disables it with a message. createShortcuts
 * is the entry point. With full access it registers the shortcut through ShortcutManagerCompat.
 * Otherwise it passes the shortcut and a message chosen by login state to
 * DownloadCallback.disableShortcut.
 */
package app.shortcut;

import app.galrador.Logger2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.jalreto.create.CreateOrEditJalretoActivity;
import com.google.android.material.internal.z_2;

import androidx.core.content.pm.ShortcutManagerCompat;

import java.util.ArrayList;

import auth.LogHelper;
import app.remote.DownloadCallback;

public abstract class JalretoShortcutManager extends DownloadCallback {

    /**
     * Each call wraps a new SEND intent in a new z_2, so callers get separate objects rather than
     * a shared one.
     */
    public static z_2 createShortcut(Context context) {
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
        Intent intent = new Intent(context, CreateOrEditJalretoActivity.class).setAction("android.intent.action.SEND")
                .addFlags(268468224);
        z_2 shortcut = new z_2(17, false);
        shortcut.p = intent;
        return shortcut;
    }

    public static void createShortcuts(Context context, Configuration.AccessResult result) {

        // Any result other than HAS_FULL_ACCESS, including null, takes the disable branch.
        int hasFullAccess = result == Configuration.AccessResult.HAS_FULL_ACCESS ? 1 : 0;
        z_2 createMeetingShortcut = createShortcut(context);
        if (hasFullAccess != 0) {

            z_2[] shortcuts = {createMeetingShortcut
            };

            // Dynamic shortcuts are added only from API 25 (N_MR1); on older versions the
            // full-access branch does nothing.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1) {
                try {
                    ArrayList activeShortcuts = new ArrayList<>(shortcuts.length);

                    // Only the first array element is converted with r(context); the list is sized
                    // to the array, which holds one.
                    activeShortcuts.add(shortcuts[0].r(context));

                    ShortcutManagerCompat.addDynamicShortcuts((context), activeShortcuts);

                } catch (Exception ex) {
                    // Failures while building or adding the shortcut are logged under the
                    // CommonShortcutManager tag and not rethrown.
                    Logger2.getInstance().logException("CommonShortcutManager.createShortcuts", ex);
                }
            }
        } else {
            z_2 disabledShortcut;
            String disabledShortcutMessage;
            // A null login info selects the logout message; any non-null login with less than full
            // access gets the access-denied message.
            if (LogHelper.getLoginInfo(context) == null) {
                disabledShortcut = createShortcut(context);
                disabledShortcutMessage = context.getString(R.string.shortcut_disable_message__logout_create_meeting);
            } else {
                disabledShortcut = createMeetingShortcut;
                disabledShortcutMessage = context.getString(R.string.shortcut_disable_message__access_denied_create_meeting);
            }

            // This path runs on every SDK level and outside any try block, so an exception here
            // reaches the caller.
            DownloadCallback.disableShortcut((context), disabledShortcut.r(context), disabledShortcutMessage);
        }
    }

    protected JalretoShortcutManager() {
        super(0);
    }

}
