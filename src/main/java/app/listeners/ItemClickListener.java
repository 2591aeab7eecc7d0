/*
 * Routes view clicks from many screens through one class: the integer kind chosen at construction
 * picks a handler, and target is the object that handler casts and works on. The handlers open
 * screens, edit list data behind RecyclerView adapters and notify them, show attendee pickers and
 * dialogs, and start or stop voice recording. They also launch gallery, camera or document pickers
 * for attachments. Many handlers first check that the owning fragment still has an activity and do
 * nothing otherwise. A target that does not match its kind's cast throws ClassCastException on
 * click, not at construction.
 */
package app.listeners;

import android.app.Activity;
import app.worker.FileHost;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.common.configuration.Command;
import app.dialog.AddFileBottomSheetFragment;
import app.dialog.ActionBottomSheetFragment;
import app.dialog.ActionItem;
import app.dialog.ActionViewHolder;
import app.dialog.AlertDialogFragment;
import app.dialog.InputDialogFragment;
import app.event.attendee.AttendeeManager;
import app.event.attendee.AttendeeViewHolder;
import app.event.attendee.JalretoMemberCallback;
import app.event.attendee.JalretoMemberHolder;
import app.jalreto.member.AttendeeListPickerDialog;
import app.jalreto.member.UpdateEnterExitTask;
import app.jalreto.member.JalretoMember;
import zenrevia.AgendaAdapter;
import zenrevia.AgendaViewHolder;
import zenrevia.InviteeAdapter;
import zenrevia.InviteeViewHolder;
import app.recycler.RecyclerActionListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.toolbar.ToolbarSearchState;
import util.ContextUtils;
import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.ckeditor.CKEditorFragment;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.configuration.FileTypeValidationInfo;
import com.jaltetec.didgah.common.onboarding.OnBoardingFragment;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.common.ui.VoiceRecorderFragment;
import com.jaltetec.didgah.customrecyclerview.CustomRecyclerView;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.R;
import com.jaltetec.organizer.agenda.AgendaDetailFragment;
import com.jaltetec.organizer.agenda.create.CreateOrUpdateAgendaActivity;
import com.jaltetec.organizer.agenda.create.CreateOrUpdateAgendaFragment;
import com.jaltetec.organizer.calendar.ImportDidgahCalendarActivity;
import com.jaltetec.organizer.jalreto.create.AddInviteesActivity;
import com.jaltetec.organizer.jalreto.create.CreateJalretoAgendaFragment;
import com.jaltetec.organizer.jalreto.create.CreateOrEditJalretoActivity;
import com.jaltetec.organizer.jalreto.create.InviteesFragment;
import com.jaltetec.organizer.output.ViewOrEditOutputFragment;
import com.google.android.material.textfield.t_2;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ItemClickListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        // Kind 19 and any value outside 0 to 18, negatives included, fall to the default and show
        // the editor tooltip.
        switch(kind){
            case 0:
                openNewEvent();
                break;
            case 1:
                showAbsenceMembers();
                break;
            case 2:
                showAddAttachment();
                break;
            case 3:
                finishOnBoarding();
                break;
            case 4:
                ((ImportDidgahCalendarActivity) target).startImport();
                break;
            case 5:
                clearText();
                break;
            case 6:
                ((com.google.android.material.textfield.i_2) target).t();
                break;
            case 7:
                togglePasswordVisibility();
                break;
            case 8:
                toggleMemberDetails();
                break;
            case 9:
                onActionSelected();
                break;
            case 10:
                submitInput();
                break;
            case 11:
                toggleRecording();
                break;
            case 12:
                removeAgenda();
                break;
            case 13:
                addAgenda();
                break;
            case 14:
                removeInvitee();
                break;
            case 15:
                onRecyclerAction();
                break;
            case 16:
                toggleEnterExit();
                break;
            case 17:
                ((ToolbarSearchState) target).handleClick();
                break;
            case 18:
                showOutputMembers();
                break;
            default:
                showEditorTooltip();
                break;
        }
    }

    private void openNewEvent() {
        ((MainActivity) target).startCreateMeeting(-1L);
    }

    /**
     * Builds a cancelable alert with the tooltip message, no positive button, and a negative
     * button titled from dialog__negative_button_title_return with no listener. It is shown under
     * an empty tag.
     */
    private void showEditorTooltip() {
        final CKEditorFragment fragment = (CKEditorFragment) target;
        if (fragment.getActivity() != null) {
            final AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
            alertDialogFragment.messageResId = R.string.fragment_ckeditor_dialog_tooltip_message;
            alertDialogFragment.positiveButtonTitle = null;
            alertDialogFragment.cancelable = true;
            alertDialogFragment.negativeButtonTitle = fragment.getString(R.string.dialog__negative_button_title_return);
            alertDialogFragment.negativeButtonListener = null;
            alertDialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "");
        }
    }

    /**
     * Opens the attendee picker for the jalreto that the shown output belongs to, using the same
     * jalreto_member_dialog tag as showAbsenceMembers.
     */
    private void showOutputMembers() {
        final ViewOrEditOutputFragment fragment = (ViewOrEditOutputFragment) target;
        if (fragment.getActivity() != null) {
            final long eventId = fragment.output.jalretoId;
            final AttendeeListPickerDialog attendeeListPickerDialog = new AttendeeListPickerDialog();
            attendeeListPickerDialog.eventId = eventId;
            attendeeListPickerDialog.show(fragment.getActivity().getSupportFragmentManager(), "jalreto_member_dialog");
        }
    }

    /**
     * Records an enter or exit time for the clicked member at the current time. The first branch
     * needs a negative enterDateTime, and the range from now to exitDateTime must pass
     * isTimeRangeValid. Failing that, the second branch needs a negative exitDateTime, and the
     * range from enterDateTime to now must pass. Each branch passes -1 for the time it does not
     * set. When neither branch applies, or the application is null, nothing is started.
     */
    private void toggleEnterExit() {
        final app.jalreto.member.AttendeeViewHolder attendeeViewHolder = (app.jalreto.member.AttendeeViewHolder) target;
        final AttendeeListPickerDialog attendeeListPickerDialog = attendeeViewHolder.owner;
        final FragmentActivity activity = attendeeListPickerDialog.getActivity();
        final JalretoMemberCallback listener = attendeeListPickerDialog.listener;
        if (activity != null) {
            // The chained assignment also stores the c() value in the dialog's pickerMode field
            // before it is used as the index into attendees.
            final int position = attendeeListPickerDialog.pickerMode = attendeeViewHolder.c();
            final JalretoMember jalretoMember = (JalretoMember) attendeeListPickerDialog.attendees.get(position);
            // Example: with both times at -1 and the check passing, the task gets enter = now and
            // exit = -1. If the member later has a non-negative enterDateTime and exitDateTime is
            // still -1, the next click reaches the second branch and sends enter = -1, exit = now.
            if (jalretoMember.enterDateTime < 0L && AttendeeListPickerDialog.isTimeRangeValid(attendeeListPickerDialog, Calendar.getInstance().getTimeInMillis(), jalretoMember.exitDateTime)) {
                final Application application = attendeeListPickerDialog.getActivity().getApplication();
                // The clock is read again here, so the time sent can be a few milliseconds later
                // than the one given to isTimeRangeValid.
                final long timeInMillis = Calendar.getInstance().getTimeInMillis();
                if (application != null) {
                    final BaseApplication baseApplication = (BaseApplication) application;
                    new UpdateEnterExitTask(jalretoMember, baseApplication, listener, application, timeInMillis, -1L, listener).execute();
                }
            } else if (jalretoMember.exitDateTime < 0L && AttendeeListPickerDialog.isTimeRangeValid(attendeeListPickerDialog, jalretoMember.enterDateTime, Calendar.getInstance().getTimeInMillis())) {
                final Application application = attendeeListPickerDialog.getActivity().getApplication();
                final long timeInMillis = Calendar.getInstance().getTimeInMillis();
                if (application != null) {
                    final BaseApplication baseApplication = (BaseApplication) application;
                    new UpdateEnterExitTask(jalretoMember, baseApplication, listener, application, -1L, timeInMillis, listener).execute();
                }
            }
        }
    }

    /**
     * Forwards the click to the recycler view's actionListener. When none is set, the click is
     * ignored.
     */
    private void onRecyclerAction() {
        final CustomRecyclerView recyclerView = (CustomRecyclerView) target;
        final RecyclerActionListener actionListener = recyclerView.actionListener;
        if (actionListener != null) {
            actionListener.onAction();
        }
    }

    /**
     * Removes the entry at index c() from the adapter's list and passes that list back through
     * updateInvitees. It then sets inviteesChanged on the fragment found under
     * tag_fragment_invitees. The adapter's context must be an AddInviteesActivity, or the cast
     * throws.
     */
    private void removeInvitee() {
        final InviteeViewHolder inviteeViewHolder = (InviteeViewHolder) target;
        final InviteeAdapter adapter = inviteeViewHolder.adapter;
        final List invitees = adapter.invitees;
        invitees.remove(inviteeViewHolder.c());
        adapter.updateInvitees(invitees);
        final InviteesFragment fragment = (InviteesFragment) ((AddInviteesActivity) adapter.context).getSupportFragmentManager()
                .findFragmentByTag("tag_fragment_invitees");
        // When no fragment is found under that tag, the removal still happens but nothing is
        // flagged.
        if (fragment != null) {
            fragment.inviteesChanged = true;
        }
    }

    private void addAgenda() {
        final CreateJalretoAgendaFragment fragment = (CreateJalretoAgendaFragment) target;
        if (fragment.getActivity() != null) {
            final FragmentActivity activity = fragment.getActivity();
            final Intent intent = new Intent(activity, CreateOrUpdateAgendaActivity.class);
            // The hosting activity must be a CreateOrEditJalretoActivity. Its fileToken goes to
            // the agenda editor, which is started with request code 0.
            intent.putExtra("key_file_token", ((CreateOrEditJalretoActivity) fragment.getActivity()).fileToken);
            fragment.startActivityForResult(intent, 0);
        }
    }

    private void removeAgenda() {
        final AgendaViewHolder agendaViewHolder = (AgendaViewHolder) target;
        // The position is read once, before the removal, and the same value is used for the
        // removal and for notifyItemRangeRemoved with a count of 1.
        final int position = agendaViewHolder.c();
        final AgendaAdapter adapter = agendaViewHolder.$adapter;
        adapter.$items.remove(position);
        adapter.notifyItemRangeRemoved(position, 1);
        // agendaChanged on the adapter's fragment is set only after both the list and the adapter
        // notification have been updated.
        adapter.$fragment.agendaChanged = true;
    }

    /**
     * Stops and returns the recording when isRecording is set, otherwise creates a MediaRecorder
     * and starts recording into a new temp file. The fragment's recorder, isRecording, outputFile,
     * timer and recordButton fields carry the state from one click to the next.
     */
    private void toggleRecording() {
        final VoiceRecorderFragment voiceRecorderFragment = (VoiceRecorderFragment) target;
        if (voiceRecorderFragment.isRecording) {
            // With no activity attached, this branch leaves the recorder and all recording state
            // untouched.
            if (voiceRecorderFragment.getActivity() != null && voiceRecorderFragment.isRecording) {
                voiceRecorderFragment.timer.stop();
                voiceRecorderFragment.recorder.stop();
                voiceRecorderFragment.recorder.release();
                // release() comes before clearing the field, because a released MediaRecorder
                // can't be reused. The next start builds a new one.
                voiceRecorderFragment.recorder = null;
                voiceRecorderFragment.recordButton.setImageResource(R.drawable.ic_voice_record_start);
                voiceRecorderFragment.isRecording = false;
                final String packageName = voiceRecorderFragment.getActivity().getPackageName();
                String authoritySuffix;
                // The FileProvider authority is the package name plus a suffix. The suffix comes
                // from the launching intent's key_authority_suffix extra, or
                // .didgahfile.fileprovider when that is absent. For example, package com.example
                // gives com.example.didgahfile.fileprovider.
                if (voiceRecorderFragment.getActivity().getIntent().hasExtra("key_authority_suffix")) {
                    authoritySuffix = voiceRecorderFragment.getActivity().getIntent().getStringExtra("key_authority_suffix");
                } else {
                    authoritySuffix = ".didgahfile.fileprovider";
                }
                final StringBuilder authority = new StringBuilder();
                authority.append(packageName);
                authority.append(authoritySuffix);
                final Intent intent = new Intent();
                // The result intent carries a content URI for the file and its length in bytes
                // under key_voice_recorded_file_size, and the activity then returns RESULT_OK and
                // finishes.
                intent.setData(FileProvider.getUriForFile(voiceRecorderFragment.getActivity(), authority.toString(), voiceRecorderFragment.outputFile));
                intent.putExtra("key_voice_recorded_file_size", voiceRecorderFragment.outputFile.length());
                voiceRecorderFragment.getActivity().setResult(Activity.RESULT_OK, intent);
                voiceRecorderFragment.getActivity().finish();
            }
        }
        else if (voiceRecorderFragment.getActivity() != null) {
            // The recorder is created before the temp file, so both failure paths below can
            // release it and reset the field to null.
            voiceRecorderFragment.recorder = new MediaRecorder();
            try {
                voiceRecorderFragment.createTempAudioFile();
            }
            catch (final IOException ex) {
                voiceRecorderFragment.recorder.release();
                voiceRecorderFragment.recorder = null;
                Toast.makeText(voiceRecorderFragment.getActivity(), R.string.fragment_voice_recorder__error_start_recorder_voice, Toast.LENGTH_SHORT).show();
                return;
            }
            voiceRecorderFragment.recorder.setAudioSource(1);
            voiceRecorderFragment.recorder.setOutputFile(voiceRecorderFragment.outputFile.getPath());
            // One audio channel, sampled at 44100 Hz and encoded at 192000 bits per second.
            voiceRecorderFragment.recorder.setAudioChannels(1);
            voiceRecorderFragment.recorder.setOutputFormat(6);
            voiceRecorderFragment.recorder.setAudioEncoder(3);
            voiceRecorderFragment.recorder.setAudioSamplingRate(44100);
            voiceRecorderFragment.recorder.setAudioEncodingBitRate(192000);
            try {
                voiceRecorderFragment.recorder.prepare();
                voiceRecorderFragment.recorder.start();
                voiceRecorderFragment.recordButton.setImageResource(R.drawable.ic_voice_record_stop);
                voiceRecorderFragment.timer.start();
                // The base is set to the current elapsedRealtime, so the timer counts from zero at
                // this start.
                voiceRecorderFragment.timer.setBase(SystemClock.elapsedRealtime());
                // isRecording turns true only after start() succeeds, so after a failed start the
                // next click takes this start branch again.
                voiceRecorderFragment.isRecording = true;
            }
            catch (final Exception ex) {
                voiceRecorderFragment.recorder.release();
                voiceRecorderFragment.recorder = null;
                Toast.makeText(voiceRecorderFragment.getActivity(), R.string.fragment_voice_recorder__error_start_recorder_voice, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Empties the EditText held in the target's field i and then calls p() on the target. When
     * that EditText is null, neither step happens.
     */
    private void clearText() {
        final com.google.android.material.textfield.c_2 delegate = (com.google.android.material.textfield.c_2) target;
        final EditText editText = delegate.i;
        if (editText != null) {
            final Editable text = editText.getText();
            if (text != null) {
                text.clear();
            }
            delegate.p();
        }
    }

    /**
     * Flips the field between hidden and plain text: a PasswordTransformationMethod is removed,
     * and anything else, including none, is replaced by one.
     */
    private void togglePasswordVisibility() {
        final t_2 delegate = (t_2) target;
        final EditText editText = delegate.f_2;
        if (editText != null) {
            // The selection end is read before the change and put back afterwards. It is skipped
            // when negative, which getSelectionEnd returns when there is no selection.
            final int selectionEnd = editText.getSelectionEnd();
            final EditText currentEditText = delegate.f_2;
            if (currentEditText != null && currentEditText.getTransformationMethod() instanceof PasswordTransformationMethod) {
                delegate.f_2.setTransformationMethod(null);
            } else {
                delegate.f_2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            if (selectionEnd >= 0) {
                delegate.f_2.setSelection(selectionEnd);
            }
            delegate.p();
        }
    }

    /**
     * Acts on the fragment's stored access result. Full access opens the attendee picker for the
     * agenda's jalreto, no access shows the no-access dialog, and a missing subscription shows the
     * trial dialog.
     */
    private void showAbsenceMembers() {
        final AgendaDetailFragment fragment = (AgendaDetailFragment) target;
        final BaseActivity baseActivity;
        final Configuration.AccessResult inviteesAccessResult;
        final Command absenceMeetingInvitees;

        if (fragment.getActivity() != null) {
            baseActivity = (BaseActivity) fragment.requireActivity();
            inviteesAccessResult = fragment.inviteesAccessResult;
            absenceMeetingInvitees = Command.AbsenceMeetingInvitees;
            // A null access result skips both the logging and the dialogs. Any result matching
            // none of the three cases only gets logged.
            if (inviteesAccessResult != null) {
                if (absenceMeetingInvitees != null) {
                    // The access command is logged before the switch, so it is set whichever
                    // access result follows.
                    baseActivity.logCommandEvent(absenceMeetingInvitees);
                }
                switch(inviteesAccessResult){
                    case HAS_FULL_ACCESS:
                        final long eventId = fragment.agenda.jalretoId;
                        final AttendeeListPickerDialog attendeeListPickerDialog = new AttendeeListPickerDialog();
                        attendeeListPickerDialog.eventId = eventId;
                        attendeeListPickerDialog.show(fragment.getActivity().getSupportFragmentManager(), "jalreto_member_dialog");
                        break;
                    case HAS_NOT_ACCESS:
                        baseActivity.showNoAccessDialog();
                        break;
                    case HAS_NOT_SUBSCRIPTION:
                        baseActivity.showRegisterTrialDialog();
                }
            }
        }
    }

    /**
     * Hides the keyboard and shows the add-file bottom sheet with the fragment's attachmentHost as
     * its host. The sheet is kept as attachmentPresenter so its extension lists can be filled in
     * after showing.
     */
    private void showAddAttachment() {
        final CreateOrUpdateAgendaFragment fragment = (CreateOrUpdateAgendaFragment) target;
        if (fragment.getActivity() != null) {
            ContextUtils.hideKeyboard(fragment.getActivity());
            final AddFileBottomSheetFragment addFileSheet = AddFileBottomSheetFragment.createDefaultActions();
            addFileSheet.host = fragment.attachmentHost;
            fragment.attachmentPresenter = addFileSheet;
            addFileSheet.w0(fragment.getActivity().getSupportFragmentManager(), "tag_add_attachment_bottom_sheet_dialog");
            final Configuration configuration = fragment.configuration;
            // When configuration or its fileTypeValidationInfo is null, the sheet gets no
            // extension lists.
            if (configuration != null) {
                final FileTypeValidationInfo fileTypeValidationInfo = configuration.fileTypeValidationInfo;
                if (fileTypeValidationInfo != null) {
                    // Both lists are lowercased through toLowerCaseList. These are the
                    // allowedExtensions and disallowedExtensions fields that the camera option of
                    // onActionSelected passes to isRejectedFile.
                    fragment.attachmentPresenter.allowedExtensions = AddFileBottomSheetFragment.toLowerCaseList(fileTypeValidationInfo.validFileTypes);
                    fragment.attachmentPresenter.disallowedExtensions = AddFileBottomSheetFragment.toLowerCaseList(fragment.configuration.fileTypeValidationInfo.invalidFileTypes);
                }
            }
        }
    }

    /**
     * Starts MainActivity first, then finishes the activity that hosts the onboarding fragment.
     */
    private void finishOnBoarding() {
        final OnBoardingFragment fragment = (OnBoardingFragment) target;
        if (fragment.getActivity() != null) {
            final FragmentActivity activity = fragment.getActivity();
            fragment.startActivity(new Intent(activity, MainActivity.class));
            fragment.getActivity().finish();
        }
    }

    /**
     * Expands or collapses a member row. The holder at index c() flips checked, and a detail
     * holder built with type 1 is inserted at or removed from the next index. Collapsing assumes
     * the entry right after the row is its detail. Example: for rows [A, B] with A collapsed, a
     * click on A gives [A, A-detail, B], changes 0 and inserts at 1. A second click removes index
     * 1 again.
     */
    private void toggleMemberDetails() {
        final AttendeeViewHolder attendeeViewHolder = (AttendeeViewHolder) target;
        final int position = attendeeViewHolder.c();
        final AttendeeManager manager = attendeeViewHolder.manager;
        if (((JalretoMemberHolder) manager.memberHolders.get(position)).checked) {
            ((JalretoMemberHolder) manager.memberHolders.get(position)).checked = false;
            final List memberHolders = manager.memberHolders;
            final int detailPosition = position + 1;
            memberHolders.remove(detailPosition);
            manager.calendarInfo.notifyItemChanged(position);
            manager.calendarInfo.notifyItemRangeRemoved(detailPosition, 1);
        } else {
            ((JalretoMemberHolder) manager.memberHolders.get(position)).checked = true;
            final List memberHolders = manager.memberHolders;
            final int detailPosition = position + 1;
            final JalretoMember invitee = ((JalretoMemberHolder) memberHolders.get(position)).invitee;
            memberHolders.add(detailPosition, new JalretoMemberHolder(invitee, 1));
            manager.calendarInfo.notifyItemChanged(position);
            manager.calendarInfo.notifyItemRangeInserted(detailPosition, 1);
        }
    }

    /**
     * Calls t0(false, false) on the sheet, then runs the chosen action against its source
     * fragment's host. The action is looked up by c() in the sheet's actions list. Nothing runs
     * when the sheet has no sourceFragment or that fragment has no host.
     */
    private void onActionSelected() {
        final ActionViewHolder actionViewHolder = (ActionViewHolder) target;
        final ActionBottomSheetFragment actionBottomSheetFragment = actionViewHolder.dialog;
        final Dialog dialog = actionBottomSheetFragment.getDialog();
        if (dialog instanceof BottomSheetDialog) {
            final boolean hideable = ((BottomSheetDialog) dialog).getBehavior().isHideable();
        }
        actionBottomSheetFragment.t0(false, false);
        final AddFileBottomSheetFragment hostFragment = actionBottomSheetFragment.sourceFragment;
        if (hostFragment != null) {
            final ActionItem actionItem = (ActionItem) actionBottomSheetFragment.actions.get(actionViewHolder.c());
            final FileHost host = hostFragment.host;
            if (host != null) {
                // Action ids: 0 opens an image document picker with request code 501, 1 the camera
                // with 500, 2 a picker for any document with 502, and 3 the voice recorder. Id 4
                // and any unknown id do nothing here.
                switch(actionItem.id){
                    case 4:
                        // This option has no action of its own here
                        break;
                    case 3:
                        hostFragment.startVoiceRecorder();
                        break;
                    case 2:
                        if (host.getHostFragment().getActivity() != null) {
                            // Asks for one or more local, openable documents of any MIME type.
                            // When no app resolves the intent, a toast is shown instead.
                            final Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                            intent.setType("*/*");
                            intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
                            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                            intent.addCategory("android.intent.category.OPENABLE");
                            if (intent.resolveActivity(hostFragment.host.getHostFragment().getActivity().getPackageManager()) != null) {
                                hostFragment.host.getHostFragment().startActivityForResult(intent, 502);
                            } else {
                                Toast.makeText(hostFragment.host.getHostFragment().getActivity(), R.string.error_cannot_open_file_picker, Toast.LENGTH_LONG).show();
                            }
                        }
                        break;
                    case 1:
                        if (host.getHostFragment().getActivity() != null) {
                            // The extension, jpg without its dot, is checked against the allowed
                            // and disallowed lists first. When isRejectedFile returns true, the
                            // camera is not opened.
                            final String extension = ".jpg".replace(".", "");
                            if (!AddFileBottomSheetFragment.isRejectedFile(hostFragment.host.getHostFragment().getActivity(), extension, false, hostFragment.allowedExtensions, hostFragment.disallowedExtensions)) {
                                final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                final ActivityInfo info = intent.resolveActivityInfo(hostFragment.host.getHostFragment().getActivity().getPackageManager(), 65536);
                                if (info != null) {
                                    Uri uri = null;
                                    try {
                                        final Context context = hostFragment.host.getHostFragment().getActivity();
                                        File file;
                                        if (context == null) {
                                            file = null;
                                        } else {
                                            final Locale locale = Locale.US;
                                            // The name is JPEG_, the current time as
                                            // yyyyMMdd_HHmmss, an underscore, the random part
                                            // createTempFile adds, and .jpg, in the external cache
                                            // directory. Locale.US keeps the timestamp in Western
                                            // digits whatever the device locale.
                                            file = File.createTempFile("JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", locale).format(new Date()) + "_", ".jpg",
                                                    context.getExternalCacheDir());
                                        }
                                        final Context providerContext = hostFragment.host.getHostFragment().getActivity();
                                        if (providerContext != null) {
                                            // The authority is the package name plus the
                                            // fragment's authoritySuffix. The resolved camera
                                            // app's package is granted access to that URI before
                                            // the camera starts.
                                            uri = FileProvider.getUriForFile(providerContext, providerContext.getPackageName() + hostFragment.authoritySuffix, file);
                                        }
                                        intent.putExtra("output", uri);
                                        hostFragment.host.getHostFragment().getActivity().grantUriPermission(info.packageName, uri, 3);
                                        hostFragment.host.getHostFragment().startActivityForResult(intent, 500);
                                        // The output URI is stored on the host through
                                        // setCameraOutputUri after the camera activity has been
                                        // started.
                                        hostFragment.host.setCameraOutputUri(uri);
                                    } catch (final IOException ex) {
                                        Toast.makeText(hostFragment.host.getHostFragment().getActivity(), R.string.error_cannot_open_camera, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(hostFragment.host.getHostFragment().getActivity(), R.string.error_cannot_open_camera, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        break;
                    case 0:
                        if (host.getHostFragment().getActivity() != null) {
                            final Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                            intent.setType("image/*");
                            intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
                            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                            intent.addCategory("android.intent.category.OPENABLE");
                            if (intent.resolveActivity(hostFragment.host.getHostFragment().getActivity().getPackageManager()) != null) {
                                hostFragment.host.getHostFragment().startActivityForResult(intent, 501);
                            } else {
                                Toast.makeText(hostFragment.host.getHostFragment().getActivity(), R.string.error_cannot_open_gallery, Toast.LENGTH_LONG).show();
                            }
                        }
                }
            }
        }
    }

    /**
     * When hasEmptyCheck is set and the text is null or empty, the layout shows emptyValueError
     * and the dialog stays open. Otherwise the keyboard is hidden, the output fragment, if any,
     * renames its file to the text, and the dialog is dismissed. The text is read again for the
     * rename.
     */
    private void submitInput() {
        final InputDialogFragment inputDialogFragment = (InputDialogFragment) target;
        final String inputText = inputDialogFragment.getInputText();
        if (inputDialogFragment.hasEmptyCheck && TextUtils.isEmpty(inputText)) {
            inputDialogFragment.textInputLayout.setError(inputDialogFragment.emptyValueError);
        }
        else {
            ContextUtils.hideKeyboardFrom(inputDialogFragment.editText);
            final ViewOrEditOutputFragment outputFragment = inputDialogFragment.outputFragment;
            if (outputFragment != null) {
                outputFragment.renameOutputFile(inputDialogFragment.getInputText());
            }
            inputDialogFragment.alertDialog.dismiss();
        }
    }
}
