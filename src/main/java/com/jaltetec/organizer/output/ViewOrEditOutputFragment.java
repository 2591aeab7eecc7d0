/*
 * Shows one output item's description and attachments, and lets the user add pictures or sound
 * recordings and save the item. onViewCreated reads the item and a mode from the arguments: 1
 * adds, 0 edits, 2 is read-only, and any other value leaves editing off. A camera result is
 * rotated upright by its EXIF orientation, rewritten as a JPEG, and attached. A recorder result
 * that carries a path opens a name dialog, and renameOutputFile then renames the file and attaches
 * it as ".aac". Done starts an insert task for new items (id -1) or a CalendarTask otherwise. The
 * result and rename paths use the adapter and list built in onViewCreated, so they must run after
 * it.
 */
package com.jaltetec.organizer.output;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.attachment.Attachment;
import app.attachment.AttachmentType;

import app.callbacks.MultiActionHandler;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.ui.PermissionFragment;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.didgah.soundrecorder.RecorderForegroundService;
import com.jaltetec.didgah.soundrecorder.SoundRecorderActivity;
import com.jaltetec.organizer.calendar.CalendarListAdapter;
import com.jaltetec.organizer.calendar.CalendarTask;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.dialog.InputDialogFragment;

import exif.ExifReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.listeners.ItemClickListener;

import app.galrador.Logger2;

import app.output.OutputItem;
import outputs.OutputSaveListener;

import app.event.attendee.OutputInsertTask;

import constants.AppConstants;

public class ViewOrEditOutputFragment extends PermissionFragment {

    /**
     * Package-private so the hosting activity can forward recorder results with this code.
     */
    static final int SOUND_RECORD_RESULT_CODE = 102;
    private static final int PROJECTS_SEARCH_RESULT_CODE = 101;
    private static final int AUDIO_RECORD_PERMISSION_REQUEST_CODE = 121;
    private static final int CAMERA_REQUEST_CODE = 100;
    public EditText descriptionEditText;
    public CalendarListAdapter attachmentAdapter;
    public MenuItem recordMenuItem;
    public String description;
    /**
     * Set from the mode in onViewCreated; it decides whether the done menu and the record item are
     * used.
     */
    public boolean canEdit;
    public RecyclerView attachmentList;
    public OutputItem output;
    /**
     * Must point at the captured image before a camera result arrives.
     */
    public File pictureFile;
    /**
     * Path of the latest recording; read by the name dialog and by renameOutputFile.
     */
    public String destinationFilePath;
    /**
     * Read by the activity on exit and by updateRecorderId to decide whether the recorder service
     * must be told.
     */
    public boolean isRecording;
    public boolean showInviteesList;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the fields above, such as the item and recording state,
        // across configuration changes.
        this.setRetainInstance(true);

    }

    @Override
    public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // setHasOptionsMenu is called in onCreateView, and canEdit is set later in onViewCreated
        // by the mode.
        if (this.canEdit) {
            inflater.inflate(R.menu.menu_add_edit_output, menu);
        }

    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_view_or_edit_output, container, false);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // Copies the typed text into the item before it is saved.
            this.output.description = this.descriptionEditText.getText().toString();

            OutputItem editedOutput = this.output;
            // id -1 marks an unsaved item: it is inserted, and the listener gets code 0. Any other
            // id is saved through CalendarTask with code 1. If the fragment is detached, nothing
            // is saved, but the menu event still counts as handled.
            if (editedOutput.id == -1) {
                if (this.getActivity() != null) {
                    Application application = this.getActivity().getApplication();
                    OutputSaveListener callback = new OutputSaveListener(this, editedOutput, 0);
                    new OutputInsertTask(editedOutput, (BaseApplication) application, callback, application, callback, 1).start();

                }
            } else {
                if (this.getActivity() != null) {
                    Application application = this.getActivity().getApplication();
                    OutputSaveListener callback = new OutputSaveListener(this, editedOutput, 1);
                    new CalendarTask(editedOutput, (BaseApplication) application, callback, application, callback).start();

                }
            }
            return true;

        }
        return false;

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String pictureFilePathString = this.pictureFile.getAbsolutePath();

                ExifReader exif = null;
                try {
                    exif = new ExifReader(pictureFilePathString);
                } catch (IOException e) {
                    Logger2.getInstance().log("ViewOrEditOutputFragment.preparePictureForSave()", e);

                }

                // 1 is the normal orientation, kept when the file or its Orientation tag cannot be
                // read.
                int orientation = 1;
                if (exif != null) {
                    String exifStringValue = exif.getAttribute("Orientation");
                    if (exifStringValue != null) {
                        orientation = Integer.parseInt(exifStringValue);
                    }
                }

                // Turn the captured picture upright according to its EXIF orientation
                int rotation = 0;
                // Only the three plain rotations are handled, e.g. ORIENTATION_ROTATE_90 (6) gives
                // 90 degrees; mirrored and other values leave the picture as it is.
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    rotation = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    rotation = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    rotation = 270;
                }

                final Bitmap bitmap = BitmapFactory.decodeFile(pictureFilePathString);
                Bitmap rotatedBitmap = bitmap;
                if (rotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    // Creates a rotated copy, with filtering, only when a rotation is needed.
                    rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }

                // Overwrites the captured file with the upright picture at JPEG quality 95; a
                // write failure is logged and the picture is still attached.
                try {
                    FileOutputStream fos = new FileOutputStream(this.pictureFile);
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    Logger2.getInstance().log("ViewOrEditOutputFragment.preparePictureForSave()", e);

                }

                Attachment attachment = new Attachment(AttachmentType.TYPE_OUTPUT, this.pictureFile.getName());
                this.output.addAttachment(attachment);

                this.attachmentAdapter.notifyDataSetChanged();

                // Resizes the list to fit the new item count so all attachments stay visible.
                View view = this.attachmentList;
                ViewGroup.LayoutParams params = view.getLayoutParams();
                AppConstants.adjustListHeight(params, this.attachmentAdapter.getItemCount(),
                        this.getResources()
                                .getBoolean(R.bool.o_is_tablet),
                        this.getContext()
                );
                view.setLayoutParams(params);

            }
        } else if (requestCode == SOUND_RECORD_RESULT_CODE) {
            // A non-empty path in the result means the recording has finished, so the user names
            // it and isRecording is cleared. A successful result without a path means the
            // recording is still running.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    this.destinationFilePath = data.getStringExtra("key_destination_file_path");
                    if (!TextUtils.isEmpty(this.destinationFilePath)) {
                        this.showFileNameDialog();
                        this.isRecording = false;
                        return;
                    }
                }

                this.isRecording = true;
            }

        } else if (requestCode == PROJECTS_SEARCH_RESULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                data.getExtras();
            }
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.canEdit) {
            // Needs recordMenuItem, set in onViewCreated; recording cannot start again while the
            // recorder service reports a recording.
            this.recordMenuItem.setEnabled(!RecorderForegroundService.isRecording);
        }

    }

    @Override
    public final void onPermissionsGranted(int requestCode, String[] permissions) {
        // Before the recorder opens, the current text is saved into the item so the recorder
        // receives the latest description together with the caller's class name.
        if (requestCode == AUDIO_RECORD_PERMISSION_REQUEST_CODE) {
            if (this.getActivity() != null) {
                this.output.description = this.descriptionEditText.getText().toString();

                Intent recorderIntent = new Intent(this.getActivity(), SoundRecorderActivity.class);
                recorderIntent.putExtra("key_extra_data", this.output);
                recorderIntent.putExtra("key_caller_class_name", this.getActivity().getClass().getName());
                this.startActivityForResult(recorderIntent, SOUND_RECORD_RESULT_CODE);

            }
        }
    }

    /**
     * The hint is the last path segment up to its first dot, e.g. "/files/rec_5.aac" gives
     * "rec_5". The dialog gets request code 2 and a reference to this fragment.
     */
    public final void showFileNameDialog() {
        if (getActivity() != null) {
            String[] parts = this.destinationFilePath.split("/");
            String title = getString(R.string.activity_sound_recorder__file_name);
            String fileNameHint = parts[parts.length - 1].split("\\.")[0];
            if (getActivity() != null) {
                InputDialogFragment dialog = new InputDialogFragment();
                Bundle args = new Bundle();
                args.putInt("key_request_code", 2);
                dialog.setArguments(args);
                dialog.inputText = fileNameHint;
                dialog.outputFragment = this;
                dialog.title = title;
                dialog.show(getActivity().getSupportFragmentManager(), "input_dialog_tag");
            }
        }
    }

    /**
     * Replaces the old file name within the full path by the chosen name and adds ".aac". For
     * example, "/files/rec_5.aac" with "meeting" becomes "/files/meeting.aac", and the attachment
     * is named "meeting.aac".
     */
    public final void renameOutputFile(String fileName) {
        File file = new File(this.destinationFilePath);
        String fileNamePath = file.getName();
        fileNamePath = this.destinationFilePath.replace(fileNamePath, fileName);
        file.renameTo(new File(fileNamePath + ".aac"));

        fileName += ".aac";
        Attachment attachment = new Attachment(AttachmentType.TYPE_OUTPUT, fileName);
        this.output.addAttachment(attachment);

        this.attachmentAdapter.notifyDataSetChanged();

        View view = this.attachmentList;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        AppConstants.adjustListHeight(params, this.attachmentAdapter.getItemCount(), this.getResources().getBoolean(R.bool.o_is_tablet),
                this.getContext()
        );
        view.setLayoutParams(params);

    }

    /**
     * Does nothing when detached or not recording. Otherwise it sends the update-id action to the
     * recorder service with the current item, description and invitees flag.
     */
    public static void updateRecorderId(ViewOrEditOutputFragment fragment) {
        if (fragment.getActivity() == null) {
            return;
        }

        if (fragment.isRecording) {
            Intent recorderServiceIntent = new Intent(fragment.getActivity(), RecorderForegroundService.class);
            recorderServiceIntent.setAction("com.jaltetec.organizer.soundrecorder.action.updateid");
            recorderServiceIntent.putExtra("key_extra_data", fragment.output);
            recorderServiceIntent.putExtra("key_description", fragment.description);
            recorderServiceIntent.putExtra("key_show_invitees_list", fragment.showInviteesList);
            fragment.getActivity().startService(recorderServiceIntent);

        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Stays -1 without arguments, and then no mode branch below applies.
        int mode = -1;
        if (getArguments() != null) {
            this.output = (OutputItem) getArguments().getSerializable("key_extra_data");
            mode = getArguments().getInt("key_mode", -1);
            this.showInviteesList = getArguments().getBoolean("key_show_invitees_list");
        }

        TextView descriptionTextView = view.findViewById(R.id.agenda_description);
        this.description = getArguments().getString("key_description");
        descriptionTextView.setText(this.description);

        this.descriptionEditText = view.findViewById(R.id.output_description);

        FloatingActionButton fab = view.findViewById(R.id.absence_presence_floating_action_button);
        // The attendance button is shown only when the invitees list was requested; its clicks go
        // to ItemClickListener with code 18.
        if (!this.showInviteesList) {
            fab.hide();
        } else {
            fab.setOnClickListener(new ItemClickListener(18, this));

        }

        Toolbar toolbar = view.findViewById(R.id.bottom_toolbar);
        // Attachment actions from the bottom toolbar are routed through MultiActionHandler with
        // code 14.
        toolbar.setOnMenuItemClickListener(new MultiActionHandler(14, this));
        toolbar.inflateMenu(R.menu.menu_add_attachment);
        this.recordMenuItem = toolbar.getMenu().findItem(R.id.menu_record_sound);

        // Modes 1 (add) and 0 (edit) differ only in the title; both allow editing and show the
        // attachment toolbar.
        if (mode == 1) {
            this.requireActivity()
                    .setTitle(this.getString(R.string.add_new_output));
            this.canEdit = true;
            this.descriptionEditText.setClickable(true);
            this.descriptionEditText.setFocusable(true);
            toolbar.setVisibility(View.VISIBLE);

        } else if (mode == ViewOrEditOutputActivity.DEFAULT_MODE) {
            this.requireActivity()
                    .setTitle(this.getString(R.string.edit_output));
            this.canEdit = true;
            this.descriptionEditText.setClickable(true);
            this.descriptionEditText.setFocusable(true);
            toolbar.setVisibility(View.VISIBLE);

        } else if (mode == 2) {
            // Mode 2 is read-only: the description cannot be focused, and the toolbar is hidden.
            this.requireActivity()
                    .setTitle(this.getString(R.string.output_detail));
            this.canEdit = false;
            this.descriptionEditText.setClickable(false);
            this.descriptionEditText.setFocusable(false);
            toolbar.setVisibility(View.GONE);

            // The cast requires the button's parent to be a RelativeLayout; the button moves to
            // the bottom end corner.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fab.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            fab.setLayoutParams(lp);

        }

        if (!TextUtils.isEmpty(this.output.description)) {
            this.descriptionEditText.setText(this.output.description);

        }

        this.attachmentList = view.findViewById(R.id.attachment_list);
        // Tablets show the attachments in two columns.
        if (this.getResources().getBoolean(R.bool.o_is_tablet)) {
            this.attachmentList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        } else {
            this.attachmentList.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        OutputItem editedOutput = this.output;
        // The adapter and later attachment additions need a non-null list.
        if (editedOutput.attachments == null) {
            editedOutput.attachments = new ArrayList<>();
        }
        ArrayList<Attachment> attachments = this.output.attachments;

        this.attachmentAdapter = new CalendarListAdapter(attachments);
        this.attachmentList.setAdapter(this.attachmentAdapter);

        View view2 = this.attachmentList;
        ViewGroup.LayoutParams params = view2.getLayoutParams();
        // Sizes the list to its current count, as the add paths do after each change.
        AppConstants.adjustListHeight(params, attachments.size(), this.getResources().getBoolean(R.bool.o_is_tablet),
                this.getContext()
        );
        view2.setLayoutParams(params);

        if (getArguments() != null) {
            this.destinationFilePath = getArguments().getString("key_destination_file_path");
        }

        // The recording was already added under its original name; it is added again once renamed
        if (!TextUtils.isEmpty(this.destinationFilePath)) {
            // Needs at least one attachment: the activity appends the recording last when it sees
            // the same path.
            this.output.attachments.remove(this.output.attachments.size() - 1);
            this.showFileNameDialog();
        }

    }

}
