/*
 * Dialog button handler tied to a MainActivity. Kind 0 requests the calendar write permission
 * again and kind 1 opens the app's system settings page. Kind 2 finishes the activity, kind 3
 * applies the pending event as a recurrence, and any other kind applies it as an instance.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jaltetec.organizer.MainActivity;

import androidx.core.app.ActivityCompat;
import app.jalreto.EventType;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener{
    public final int kind;
    public final MainActivity activity;

    public PermissionDialogClickListener(final MainActivity activity, final int kind){
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // The button index n reaches some handlers but none of them reads it, so every button
        // wired with the same kind behaves the same.
        switch(kind){
            case 0:
               requestCalendarPermission(activity);
                break;
            case 1:
               openApplicationSettings(activity, dialogInterface, n);
                break;
            case 2:
                finishActivity(activity);
                break;
            case 3:
                onRequestPermissionsResult(activity, dialogInterface, n);
                break;
            default:
                update(activity, dialogInterface, n);
        }
    }

    private static void update(final android.app.Activity activity, final DialogInterface dialogInterface, final int n) {
        ((MainActivity) activity).applyPendingEvent(EventType.INSTANCE);
    }

    private static void onRequestPermissionsResult(final android.app.Activity activity, final DialogInterface dialogInterface, final int n) {
        ((MainActivity) activity).applyPendingEvent(EventType.RECURRENCE);
    }

    private static void finishActivity(final android.app.Activity activity) {
        activity.finish();
    }

    private static void openApplicationSettings(final MainActivity mainActivity, final DialogInterface dialogInterface, final int n) {
        final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package-scheme URI built from the app's package name opens the settings page for
        // this app. Its result comes back with request code 2.
        intent.setData(Uri.fromParts("package", mainActivity.getPackageName(), (String)null));
        mainActivity.startActivityForResult(intent, 2);
    }

    private static void requestCalendarPermission(final MainActivity mainActivity) {
        // permissionDeniedOnce is set before the request is made, so it is already true when the
        // result for request code 2 arrives.
        mainActivity.permissionDeniedOnce = true;
        ActivityCompat.requestPermissions(mainActivity, new String[]{"android.permission.WRITE_CALENDAR"}, 2);
    }
}
