/*
 * Serves as the click handler for several unrelated dialogs, with mode choosing how target and
 * argument are cast. Mode 0 records the trial onboarding opt-out and opens the main activity, mode
 * 1 opens a URL and finishes the activity, and mode 2 opens the download chosen in a spinner. Any
 * other mode submits an invitation response with a comment. Each mode requires the matching target
 * and argument types, or the cast throws ClassCastException. The button index passed to onClick is
 * not read, so each instance is tied to one button.
 */
package app.onboarding.trial;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import app.jalreto.ChangeInvitationStatusTask;
import app.jalreto.Jalreto;
import app.jalreto.member.AttendeeResponse;
import app.invitation.CommentDialogFragment;
import app.invitation.InvitationCallback;
import app.update.BaseDialogFragment;
import app.update.DialogOptions;
import app.task.TaskException;

import com.jaltetec.didgah.common.onboarding.trial.TrialOnBoardingFragment;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.organizer.invitation.model.AcceptDeclineTentativeJalretoModel;

import util.DownloadInfo;

public final class TrialOnBoardingDialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final Object target;
    public final Object argument;

    public TrialOnBoardingDialogClickListener(int mode, Object target, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0:

                TrialOnBoardingFragment trialOnBoardingFragment = (TrialOnBoardingFragment) target;

                // The checkbox state is saved as key_trial_on_boarding_canceled. The file name is
                // a non-empty literal, so the named client_config file is used rather than the
                // default preferences, and commit() writes synchronously before the main activity
                // opens.
                boolean updateValue = ((CheckBox) argument).isChecked();
                Context context = trialOnBoardingFragment.getActivity();
                if (context != null) {
                    final SharedPreferences preferenceSource =
                        TextUtils.isEmpty("client_config") ?
                            PreferenceManager.getDefaultSharedPreferences(context) :
                            context.getSharedPreferences("client_config", 0);
                    preferenceSource.edit()
                        .putBoolean("key_trial_on_boarding_canceled", updateValue)
                        .commit();
                }
                // openMainActivity is called whether or not the preference could be saved.
                trialOnBoardingFragment.openMainActivity();
                return;
            case 1:

                BaseActivity baseActivity = (BaseActivity) target;
                String url = (String) argument;

                baseActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                baseActivity.finish();
                return;
            case 2:
                final BaseDialogFragment baseDialogFragment = (BaseDialogFragment) target;

                Spinner spinnerType = (Spinner) argument;

                // Nothing happens when the dialog fragment has no holder. Otherwise the spinner's
                // selected DownloadInfo supplies the URL, and with forced options the activity is
                // finished before the download link is opened.
                if (baseDialogFragment.dialogHolder != null) {
                    int position = spinnerType.getSelectedItemPosition();
                    DownloadInfo dialogItem = (DownloadInfo) spinnerType.getAdapter().getItem(position);
                    BaseActivity baseActvity = (BaseActivity) baseDialogFragment.dialogHolder.activity;

                    if (((DialogOptions) baseDialogFragment.dialogHolder.options).isForced) {
                        baseActvity.finish();
                    }

                    baseActvity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(dialogItem.url)));
                }
                return;
            default:
                final CommentDialogFragment commentDialogFragment = (CommentDialogFragment) target;
                EditText commentEditText = (EditText) argument;
                // A detached comment dialog is left open and nothing is sent.
                if (commentDialogFragment.getActivity() == null) {
                    return;
                }
                final Jalreto meeting =
                    (Jalreto) commentDialogFragment.getArguments().getSerializable("key_event");
                boolean requestStarted = false;
                // With a missing event no request is made and the listener is not called; the
                // dialog is still dismissed below.
                if (meeting != null) {
                    Application application = commentDialogFragment.getActivity().getApplication();
                    InvitationCallback callback = commentDialogFragment.commentListener;
                    String comment = commentEditText.getText().toString();
                    final AttendeeResponse status =
                        AttendeeResponse.values()[commentDialogFragment.getArguments().getInt("key_status")];
                    AcceptDeclineTentativeJalretoModel acceptDeclineTentativeJalretoModel;
                    // Both access types build the same request model from the event and the
                    // comment.
                    switch (meeting.accessRights.type) {
                        case 0:
                            acceptDeclineTentativeJalretoModel =
                                new AcceptDeclineTentativeJalretoModel(meeting, comment);
                            break;
                        default:
                            acceptDeclineTentativeJalretoModel =
                                new AcceptDeclineTentativeJalretoModel(meeting, comment);
                            break;
                    }

                    // ServerConfig is initialized on demand so that organizerUrl is set before the
                    // URL is built (on a cold start no request may have run yet).
                    if (com.jaltetec.didgah.common.version.ServerConfig.serverUrl == null) {
                        com.jaltetec.didgah.common.version.ServerConfig.initialize(application);
                    }
                    final String statusUrl;
                    // Only accept, decline and tentative map to a URL from the event's access
                    // rights. Any other status gets none and is reported to the comment listener
                    // as an invalid status, with no request started.
                    switch (status) {
                        case ACCEPT:
                            statusUrl = meeting.accessRights.acceptUrl();
                            break;
                        case DECLINE:
                            statusUrl = meeting.accessRights.declineUrl();
                            break;
                        case TENTATIVE:
                            statusUrl = meeting.accessRights.tentativeUrl();
                            break;
                        default:
                            statusUrl = null;
                            break;
                    }
                    if (statusUrl == null) {
                        callback.onExceptionOccurred(1, new TaskException("Invalid status", -1));
                    } else {
                        new ChangeInvitationStatusTask(meeting,
                            application,
                            application,
                            status,
                            comment,
                            callback,
                            statusUrl,
                            acceptDeclineTentativeJalretoModel).startSession();
                        requestStarted = true;
                    }
                }
                // The comment dialog closes whether or not a request was started; the progress
                // dialog, if any, is shown only when a request was started.
                commentDialogFragment.dismiss();
                Dialog progressDialog = commentDialogFragment.progressDialog;
                if (progressDialog != null && requestStarted) {
                    try {
                        progressDialog.show();
                    } catch (Exception e) {
                        // The dialog can no longer be shown.
                    }
                }
        }
    }
}
