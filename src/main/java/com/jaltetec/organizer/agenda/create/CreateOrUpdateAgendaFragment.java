/*
 * Edits an agenda's description and attachment list and hands the result back to the host
 * activity. onViewCreated binds the views and reads the agenda and optional file token from the
 * arguments. It then requests configuration through OrganizerController and creates the attachment
 * list once. The instance is retained and the root view is cached, so these fields survive
 * configuration changes. Files picked through the attachment sheet return in onActivityResult and
 * are added to the list. The done item checks the description and returns the agenda in the
 * launching intent with RESULT_OK.
 */
package com.jaltetec.organizer.agenda.create;

import app.worker.WorkerDispatcher;
import app.worker.UiTask;

import app.listeners.ItemClickListener;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.net.TokenType;
import app.net.FileToken;

import app.agenda.ui.FragmentDelegate;

import app.onboarding.trial.TrialOnBoardingCallback;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.PermissionFragment;
import attachment.AttachmentCallback;
import com.jaltetec.didgah.didgahfile.view.FileRecyclerView;
import com.jaltetec.didgah.organizer.R;

import app.dialog.AddFileBottomSheetFragment;

import java.util.ArrayList;

import pool.ObjectPool;

import app.organizer.OrganizerController;

import configuration.ConfigurationCallback;

import watchers.ChangeWatcher;

import app.agenda.ui.AgendaItem;

import util.ContextUtils;

public class CreateOrUpdateAgendaFragment extends PermissionFragment {
    public final ObjectPool helper = new ObjectPool();
    public final FragmentDelegate fileListener = new FragmentDelegate(1, this);
    public final ChangeWatcher listener = new ChangeWatcher(this, 0);
    public final TrialOnBoardingCallback accessCallback = new TrialOnBoardingCallback(1, this);

    public AddFileBottomSheetFragment attachmentPresenter;
    public final AttachmentCallback attachmentHost = new AttachmentCallback(this, 0);
    public WorkerDispatcher permissionHandler;

    public EditText descriptionEditText;
    public FileRecyclerView attachmentRecyclerView;
    public AgendaItem agenda;
    public Uri photoUri;
    public boolean hasAttachments;
    public boolean fileAdapterAttached;
    /**
     * Created once per instance and kept across view recreation. The recycler's adapter is bound
     * to this same list.
     */
    public ArrayList attachments;
    public View rootView;

    /**
     * Read by the host activity when it decides whether to confirm leaving.
     */
    public boolean hasUnsavedChanges;
    public Button addAttachmentButton;
    public FileToken fileToken;
    public Configuration configuration;

    /**
     * An empty list is hidden at once. A non-empty list that is not yet visible gets a UiTask
     * posted on it with a 200 ms delay. A list that is already visible is left alone.
     */
    public final void updateAttachmentVisibility() {
        if (attachments.isEmpty()) {
            attachmentRecyclerView.setVisibility(View.GONE);
        } else if (attachmentRecyclerView.getVisibility() != View.VISIBLE) {
            attachmentRecyclerView.postDelayed(new UiTask(8, this), 200L);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Ignored when getActivity() is null or the result is not RESULT_OK, for example when the
        // picker was cancelled.
        if (getActivity() == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        // Files picked through the attachment sheet
        if (requestCode == 500
                || requestCode == 501
                || requestCode == 502
                || requestCode == 503) {

            // The sheet converts the picked result into file items and receives photoUri along
            // with it. attachmentPresenter must already be set by the time a result in this range
            // arrives.
            ArrayList items = attachmentPresenter.handleActivityResult(requestCode, data, photoUri);
            // The size limit is the token's maxSizeKb only when the passed token has the
            // ATTACHMENT type; in every other case 0 is passed.
            attachmentRecyclerView.addFiles(
                    fileToken != null && fileToken.tokenType == TokenType.ATTACHMENT ? fileToken.maxSizeKb : 0,
                    items);
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Retaining the instance keeps rootView, attachments and agenda through configuration
        // changes. This is what lets onCreateView reuse the view and onViewCreated skip setup.
        setRetainInstance(true);
    }

    @Override
    public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_create_or_update_agenda, menu);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once per instance; later calls return the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_create_or_update_agenda, container, false);
        }
        return rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_fragment_create_or_update_agenda__item_done) {
            // Returns true so the item counts as handled even when there is no activity to finish.
            if (getActivity() == null) {
                return true;
            }

            ContextUtils.hideKeyboard(getActivity());

            // The text is trimmed first, so a description of only spaces is rejected like an empty
            // one.
            if (TextUtils.isEmpty(descriptionEditText.getText().toString().trim())) {
                Toast.makeText(getActivity(), R.string.fragment_create_or_update_agenda__error_empty_description, Toast.LENGTH_LONG).show();
                return true;
            }

            // A new object is made only when none was passed in, so editing updates the passed
            // agenda in place.
            if (agenda == null) {
                agenda = new AgendaItem();
            }

            agenda.description = descriptionEditText.getText().toString().trim();
            // Taken from the adapter, so files added in onActivityResult are included.
            agenda.attachments = attachmentRecyclerView.getFileAdapter().files;

            // The launching intent is reused as the result, so any other extras it carries, such
            // as key_file_token, are returned too.
            Intent intent = getActivity().getIntent();
            intent.putExtra("key_agenda", agenda);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Setup runs on a fresh start and whenever this instance has not yet bound its views.
        // Otherwise nothing here runs, and the fields keep whatever this instance already holds.
        if (savedInstanceState == null || descriptionEditText == null) {

            descriptionEditText = view.findViewById(R.id.fragment_create_or_update_agenda__edit_text_description);
            attachmentRecyclerView = view.findViewById(R.id.fragment_create_or_update_agenda__file_recycler_view_attachments);
            addAttachmentButton = view.findViewById(R.id.fragment_create_or_update_agenda__button_add_attachment);

            if (getArguments() != null) {
                agenda = (AgendaItem) getArguments().getSerializable("key_agenda");
                fileToken = (FileToken) getArguments().getSerializable("key_file_token");
            }

            if (getActivity() != null) {
                Application app = getActivity().getApplication();
                OrganizerController controller = OrganizerController.create(app);
                Configuration.getConfiguration(2,
                        getActivity(),
                        app,
                        new ConfigurationCallback(controller, accessCallback),
                        controller.getAccessCodeRequests(app));
            }

            if (agenda != null) {
                descriptionEditText.setText(agenda.description);
            }

            // A list that already exists on this instance is kept. The first time, the agenda's
            // attachments are copied, so the agenda's own list stays unchanged until done is
            // pressed.
            if (attachments == null) {
                if (agenda != null && agenda.attachments != null) {
                    attachments = new ArrayList<>(agenda.attachments);
                } else {
                    attachments = new ArrayList<>();
                }
            }

            attachmentRecyclerView.setFileAdapter(fileListener, attachments);
            updateAttachmentVisibility();

            // Reflects the list only as it was at setup; later additions do not update it.
            hasAttachments = !attachments.isEmpty();
            addAttachmentButton.setOnClickListener(new ItemClickListener(2, this));
        }
    }

    @Override
    public final void onPermissionsGranted(int requestCode, String[] grantedPermissions) {
        // Request code 1 continues the stored handler. Code 504 starts the voice recorder, but
        // only when attachmentPresenter exists. Any other code does nothing.
        if (requestCode == 1) {
            if (permissionHandler == null) {
                return;
            }
            permissionHandler.runWithActivity();
        } else if (attachmentPresenter == null) {
        } else {
            if (requestCode == 504) {
                attachmentPresenter.startVoiceRecorder();
            }
        }
    }
}
