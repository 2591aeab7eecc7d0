/*
 * Runs an import of the occasions calendar behind a progress screen. onAppReady checks read and
 * write calendar permissions, then shows a rationale dialog or requests both, and starts the
 * import once both are granted; onRequestPermissionsResult handles the answer. The importing flag
 * keeps a second import from starting, and back is blocked with a toast while the screen is open.
 * Import results arrive in importCallback.
 */
package com.jaltetec.organizer.calendar;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;

import util.ContextUtils;
import app.listeners.CancelListener;
import app.listeners.ItemClickListener;
import pool.ObjectPool;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.common.ui.PermissionFragment;
import com.jaltetec.didgah.organizer.R;

public class ImportDidgahCalendarActivity extends BaseActivity {
    /**
     * onAppReady passes the literal 1 to requestPermissions, so the two must stay equal.
     */
    public static final int REQUEST_CODE_PERMISSIONS = 1;

    public ProgressBar progressBar;
    public TextView statusTextView;
    public Button retryButton;
    public boolean importing;
    public final ObjectPool importState = new ObjectPool();
    /**
     * Kind 4 of CalendarCallback receives the import's results for this activity.
     */
    public final CalendarCallback importCallback = new CalendarCallback(4, this);

    @Override
    public final void onBackPressed() {
        // Back never finishes this activity; it only shows the import-in-progress message.
        Toast.makeText(ImportDidgahCalendarActivity.this, R.string.activity_import_didgah_calendar__message_import_in_progress, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_import_didgah_calendar);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle(R.string.activity_import_didgah_calendar__title);

        statusTextView = findViewById(R.id.activity_import_didgah_calendar__text_view_title);
        progressBar = findViewById(R.id.activity_import_didgah_calendar__progress_bar);
        retryButton = findViewById(R.id.activity_import_didgah_calendar__button_retry);
        retryButton.setOnClickListener(new ItemClickListener(4, this));

        PermissionFragment.dismissPermissionDialogs(this);
    }

    /**
     * Reset to false just before permissions are requested. On a denial it decides between showing
     * the non-rationale dialog and finishing.
     */
    public boolean permissionRequested;
    public final ImportDialogClickListener rationaleListener = new ImportDialogClickListener(this, 0);
    public final CancelListener rationaleCancelListener = new CancelListener(2, this);
    public final ImportDialogClickListener deniedListener = new ImportDialogClickListener(this, 1);
    public final ImportDialogClickListener deniedCancelListener = new ImportDialogClickListener(this, 2);

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // Both results must be granted, in the READ then WRITE order requested in onAppReady;
            // a shorter array counts as denied.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                PermissionFragment.dismissPermissionDialogs(this);
                onAppReady();

            } else {
                // When no rationale is due and the flag is unset, this shows the non-rationale
                // dialog for the first permission only, with deniedListener handling its buttons;
                // otherwise the activity closes.
                if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0]) && !permissionRequested) {
                    PermissionFragment.showNonRationalPermissionDialog(this, ContextUtils.toList(new String[]{permissions[0]}), deniedListener, deniedCancelListener);
                } else {
                    finish();
                }

            }
        }
    }

    @Override
    public final void onAppReady() {
        // Returns at once while an import runs, so repeated readiness calls cannot start parallel
        // imports.
        if (importing) return;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            startImport();
            return;
        }

        // Only WRITE_CALENDAR decides whether a rationale is shown, and that dialog names only
        // this permission.
        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CALENDAR)) {
            PermissionFragment.showRationalPermissionDialog(this, ContextUtils.toList(new String[]{Manifest.permission.WRITE_CALENDAR}), rationaleListener, rationaleCancelListener);
        } else {
            this.permissionRequested = false;

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 1);
        }
    }

    public final void startImport() {
        android.support.v4.media.session.g_2.D(ImportDidgahCalendarActivity.this, CalendarRange.LAST_MONTH);

        // Set before the import starts, so later onAppReady calls return early; nothing in this
        // class clears it.
        this.importing = true;

        progressBar.setVisibility(View.VISIBLE);
        statusTextView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        progressBar.setIndeterminate(true);

        CalendarHelper.importOccasions(1, getApplication(), ImportDidgahCalendarActivity.this.importCallback, true, true);
    }
}
