/*
 * Shows one agenda item read from the fragment arguments: its description, its duration, its
 * suggester title and its attachment files. onViewCreated binds the views and fills them from the
 * agenda. It then calls showAttachments, and it shows or hides the presence floating button
 * according to the showInviteesButton argument. Attachment clicks go to fileListener and button
 * clicks go to an ItemClickListener. When a permission request succeeds, onPermissionsGranted runs
 * whatever permissionHandler currently holds.
 */
package com.jaltetec.organizer.agenda;

import app.worker.WorkerDispatcher;
import app.worker.UiTask;

import app.listeners.ItemClickListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.agenda.ui.AgendaItem;
import app.agenda.ui.FragmentDelegate;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.PermissionFragment;
import com.jaltetec.didgah.didgahfile.view.FileRecyclerView;
import com.jaltetec.didgah.organizer.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.ParseException;

import app.file.FileKind;

import pool.ObjectPool;

import constants.AppConstants;

public class AgendaDetailFragment extends PermissionFragment {
    public final ObjectPool loader = new ObjectPool();
    public final FragmentDelegate fileListener = new FragmentDelegate(0, this);
    public AgendaItem agenda;
    public TextView descriptionView;
    public TextView timeView;
    public TextView suggesterView;
    public ImageView attachmentImage;
    public TextView attachmentLabel;
    public FileRecyclerView attachmentFiles;
    public Configuration.AccessResult inviteesAccessResult;
    public WorkerDispatcher permissionHandler;

    /**
     * Hides the icon, the label and the list together when the agenda has no files. Otherwise it
     * binds the files, wrapped with the account URI for the attachment kind, to the list, with
     * fileListener handling clicks. It reads agenda and the three attachment views, so it must be
     * called after onViewCreated has set them. A ParseException from the URI wrapping goes to the
     * caller.
     */
    public final void showAttachments() throws ParseException {
        if (agenda.files == null || agenda.files.isEmpty()) {
            attachmentImage.setVisibility(View.GONE);
            attachmentLabel.setVisibility(View.GONE);
            attachmentFiles.setVisibility(View.GONE);
        } else {
            attachmentFiles.setFileAdapter(fileListener, AppConstants.withAccountUri(agenda.files, FileKind.ATTACHMENT));
            attachmentImage.setVisibility(View.VISIBLE);
            attachmentLabel.setVisibility(View.VISIBLE);
            attachmentFiles.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built with an inflater from the fragment's context and is not attached to
        // the container, because the framework adds it.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_agenda_detail, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Stays false when no arguments were given, which hides the presence button below.
        boolean showInviteesButton = false;

        Bundle bundle = getArguments();
        if (bundle != null) {
            agenda = (AgendaItem) bundle.getSerializable("agenda");
            showInviteesButton = bundle.getBoolean("showInviteesButton");
            inviteesAccessResult = (Configuration.AccessResult) bundle.getSerializable(
                    "key_has_absence_meeting_invitees_access_result");
        }

        ScrollView scrollView = view.findViewById(R.id.fragment_agenda_detail__scrollView);
        // Posting puts the task on the scroll view's message queue, so it runs after the view has
        // been laid out.
        scrollView.post(new UiTask(7, scrollView));

        descriptionView = view.findViewById(R.id.fragment_agenda_detail__agenda_description);
        timeView = view.findViewById(R.id.fragment_agenda_detail__agenda_time);
        suggesterView = view.findViewById(R.id.fragment_agenda_detail__agenda_suggester);
        attachmentImage = view.findViewById(R.id.fragment_agenda_detail__image_agenda_attachment);
        attachmentLabel = view.findViewById(R.id.fragment_agenda_detail__attachment_label);
        attachmentFiles = view.findViewById(R.id.fragment_agenda_detail__recycler_view_attachment_files);

        if (agenda != null) {
            descriptionView.setText(agenda.description);
            // The time is given in minutes and shown as hours and minutes
            Integer time = agenda.time;
            String timeText;
            // Example durations: 135 gives "2 hours <separator> 15 minutes", 120 gives only the
            // hours text, and 45 gives only the minutes text. Zero or a negative value sets null
            // text. A missing time or a null getActivity() sets an empty string.
            if (getActivity() != null && time != null) {
                if (time <= 0) {
                    timeText = null;
                } else {
                    int hours = time / 60;
                    int minutes = time % 60;
                    // Both texts are formatted before the branch. For 45 the "0 hours" text is
                    // built and then replaced by the minutes text. For 120 the "0 minutes" text is
                    // built but never used.
                    timeText = String.format(getResources().getQuantityString(R.plurals.hour, hours), hours);
                    String minutesText = String.format(getResources().getQuantityString(R.plurals.minute, minutes), minutes);
                    if (time < 60) {
                        timeText = minutesText;
                    } else if (minutes > 0) {
                        String separator = getResources().getString(R.string.event_duration_separator);
                        timeText = timeText + " " + separator + " " + minutesText;
                    }
                }
            } else {
                timeText = "";
            }
            timeView.setText(timeText);
            suggesterView.setText(agenda.suggesterTitle);
        }

        // A ParseException while building attachment URIs becomes a long toast instead of aborting
        // setup, so the presence button below is still configured.
        try {
            showAttachments();
        } catch (ParseException e) {
            Toast.makeText(getActivity(), R.string.error_message_attachment_download_failure, Toast.LENGTH_LONG).show();
        }

        final FloatingActionButton presenceButton = view.findViewById(
                R.id.fragment_agenda_detail__button_absence_presence);
        if (!showInviteesButton) {
            presenceButton.hide();
        } else {
            presenceButton.setOnClickListener(new ItemClickListener(1, this));
        }
    }

    @Override
    public final void onPermissionsGranted(int requestCode, String[] grantedPermissions) {
        // No request code is checked here, so any successful permission request runs the pending
        // handler, if one was stored.
        if (permissionHandler == null) {
            return;
        }
        permissionHandler.runWithActivity();
    }
}
