/*
 * Hosts the screen for viewing, adding or editing one output item. On first creation it reads the
 * item, mode, description, invitees flag and recording path from the intent, then passes them to a
 * new ViewOrEditOutputFragment as arguments. When a recording path is present, it first attaches
 * that file to the item and defaults the mode to edit. Later intents are forwarded to the fragment
 * as sound-recorder results. While the fragment exists, leaving needs a confirmation that also
 * stops and cancels any running recording; the fragment reference is kept across recreation
 * through the saved state bundle.
 */
package com.jaltetec.organizer.output;

import alert.AlertDialogBuilder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import androidx.appcompat.app.ActionBar;

import app.attachment.Attachment;
import app.attachment.AttachmentType;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.didgah.soundrecorder.RecorderForegroundService;

import java.io.File;

import app.galrador.Logger2;

import app.output.OutputItem;

public class ViewOrEditOutputActivity extends BaseActivity {

    /**
     * Mode used when the intent carries a recording path but no mode; the fragment treats 0 as
     * edit mode.
     */
    public static final int DEFAULT_MODE = 0;
    /**
     * Item being shown; set to null just before the screen is left.
     */
    public OutputItem output;
    /**
     * Stays null when no mode was given, in which case back navigation leaves without asking.
     */
    public ViewOrEditOutputFragment outputFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_view_or_edit_output);

        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        final ActionBar ab = this.getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);

            // Tablets show an exit icon in place of the back arrow.
            if (this.getResources().getBoolean(R.bool.o_is_tablet)) {
                ab.setHomeAsUpIndicator(R.drawable.ic_exit);
            } else {
                ab.setHomeAsUpIndicator(R.drawable.ic_back);
            }

        }

        // Runs only on first creation; after recreation the fragment comes back through
        // onRestoreInstanceState.
        if (savedInstanceState == null) {
            this.output = (OutputItem) this.getIntent().getSerializableExtra("key_extra_data");
            // -1 means the caller gave no mode.
            int mode = this.getIntent().getIntExtra("key_mode", -1);

            if (this.output != null) {
                // A recording path means a finished recording is attached under its bare file
                // name, e.g. "/files/rec_5.aac" gives an attachment "rec_5.aac".
                if (this.getIntent().hasExtra("key_destination_file_path")) {
                    if (mode == -1) {
                        mode = DEFAULT_MODE;
                    }

                    // Any failure while attaching the file is logged, and the screen still opens.
                    try {
                        String fileName = new File(this.getIntent().getStringExtra("key_destination_file_path")).getName();
                        if (!TextUtils.isEmpty(fileName)) {
                            Attachment attachment = new Attachment(AttachmentType.TYPE_OUTPUT, fileName);
                            this.output.addAttachment(attachment);

                        }

                    } catch (Exception e) {
                        Logger2.getInstance().log("ViewOrEditOutputActivity", e);
                    }

                }

            } else {
                // Without an item extra, an empty item is used and the mode stays as given, so -1
                // here opens no fragment.
                this.output = new OutputItem();

            }

            String description = this.getIntent().getStringExtra("key_description");
            boolean showInviteesList = this.getIntent().getBooleanExtra("key_show_invitees_list", false);
            String destinationFilePath = this.getIntent().getStringExtra("key_destination_file_path");

            if (mode != -1) {
                ViewOrEditOutputFragment fragment = new ViewOrEditOutputFragment();

                Bundle args = new Bundle();
                args.putString("key_description", description);
                args.putInt("key_mode", mode);
                // Passes the same item, including any attachment added above, which the fragment
                // later removes again before asking for a new name.
                args.putSerializable("key_extra_data", this.output);
                args.putBoolean("key_show_invitees_list", showInviteesList);
                args.putString("key_destination_file_path", destinationFilePath);

                fragment.setArguments(args);
                this.outputFragment = fragment;

                FragmentManager fragmentManager = this.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Replace keeps a single fragment in the container.
                transaction.replace(R.id.output_fragment_container, this.outputFragment, null);
                transaction.commit();

            }
        }

    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Any new intent is treated as a successful recorder result; the fragment reads its
        // recording path from the intent's extras.
        if (intent != null && this.outputFragment != null) {
            this.outputFragment.onActivityResult(ViewOrEditOutputFragment.SOUND_RECORD_RESULT_CODE, Activity.RESULT_OK, intent);

        }

    }

    @Override
    public final void onBackPressed() {
        // With a fragment present, a yes/no dialog decides; only yes leaves, through
        // stopRecorderAndExit.
        if (this.outputFragment != null) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setMessage(R.string.activity_view_or_edit_output__dialog_confirm_quit__message);
            builder.setPositiveButton(R.string.yes, (dialog, which) -> stopRecorderAndExit(this));
            builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());
            builder.create().show();

            return;
        }

        this.output = null;
        super.onBackPressed();

    }

    /**
     * Needs activity.outputFragment to be non-null, which holds when called from the dialog. It
     * sends the stop-and-cancel action to the recorder service if a recording runs, then leaves
     * through superOnBackPressed so the confirmation is not shown twice.
     */
    public static void stopRecorderAndExit(ViewOrEditOutputActivity activity) {
        if (activity.outputFragment.isRecording) {
            Intent recorderServiceIntent = new Intent(activity, RecorderForegroundService.class);
            recorderServiceIntent.setAction("com.jaltetec.organizer.soundrecorder.action.stopandcancel");
            activity.startService(recorderServiceIntent);
        }

        activity.output = null;
        activity.superOnBackPressed();

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through the same confirmation as the back key.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (this.outputFragment != null) {
            // Stored under "output_fragment", the key that onRestoreInstanceState reads back.
            this.getSupportFragmentManager().putFragment(outState, "output_fragment", this.outputFragment);
        }

    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        final String fragmentTag = "output_fragment";

        // Only fills the field when it is empty, e.g. after the activity was recreated.
        if (this.outputFragment == null) {
            this.outputFragment = (ViewOrEditOutputFragment) this.getSupportFragmentManager().getFragment(savedInstanceState, fragmentTag);
        }

    }

    // Leaves the screen without asking for confirmation again.
    private void superOnBackPressed() {
        super.onBackPressed();
    }

}
