package com.jaltetec.organizer.calendar;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

/**
 * Dialog button handler for ImportDidgahCalendarActivity. Kind 0 asks for the calendar permissions,
 * kind 1 opens the app's system settings page, and any other kind closes the activity.
 */
public final class ImportDialogClickListener implements DialogInterface.OnClickListener {

    public final ImportDidgahCalendarActivity activity;

    public final int kind;

    public ImportDialogClickListener(ImportDidgahCalendarActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        final ImportDidgahCalendarActivity activity = this.activity;
        switch (kind) {
            case 0: {
                // The flag is set before the permission request is sent.
                activity.permissionRequested = true;
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, ImportDidgahCalendarActivity.REQUEST_CODE_PERMISSIONS);
                return;
            }

            case 1: {
                int requestCode = ImportDidgahCalendarActivity.REQUEST_CODE_PERMISSIONS;
                activity.getClass();
                final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                final Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                // The settings screen is started with request code 1, the same code that kind 0
                // uses for its permission request.
                final int settingsRequestCode = 1;
                intent.setData(uri);
                activity.startActivityForResult(intent, settingsRequestCode);
                return;
            }

            default: {
                int requestCode = ImportDidgahCalendarActivity.REQUEST_CODE_PERMISSIONS;
                activity.finish();
                return;
            }
        }
    }
}
