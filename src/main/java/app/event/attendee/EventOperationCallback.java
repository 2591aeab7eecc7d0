/*
 * Reacts to the results of event operations started from the event detail fragment, with type
 * choosing between two sets of behaviour. Type 0 handles deletion: onChecked leaves the detail
 * view, and a failure is logged and shown as a delete error. Other types show success and error
 * toasts, conflict prompts, publish results and toggles, though onInviteesChanged, onLoaded,
 * onPublishedChanged and onToggled act only for type 1. Most paths check getActivity() first, so
 * results that arrive after the fragment has lost its activity do nothing visible.
 */
package app.event.attendee;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.widget.Toast;

import alert.AlertDialogBuilder;
import app.jalreto.JalretoCallback;
import app.galrador.Logger2;
import app.task.TaskException;
import util.ContextUtils;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.event.DidgahEventDetailFragment;

import java.util.List;

public final class EventOperationCallback extends JalretoCallback {

    /**
     * 0 selects the delete flow and 1 the update flows; any other non-zero value shares only the
     * default branches of onChecked and onExceptionOccurred.
     */
    public final int type;
    public final DidgahEventDetailFragment fragment;

    public EventOperationCallback(DidgahEventDetailFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onChecked(int requestCode, boolean isSuccessful) {
        switch (type) {
            case 0:
                DidgahEventDetailFragment fragment0 = fragment;
                if (fragment0.getActivity() != null) {
                    DidgahEventDetailFragment fragment1 = fragment0;
                    // With mFromInvitation set, the host activity finishes with RESULT_OK.
                    // Otherwise the host must be a MainActivity, cast here, and onDetailDismissed
                    // receives false, where the non-zero branch below passes true.
                    if (!fragment1.mFromInvitation) {
                        ((MainActivity) fragment1.getActivity()).onDetailDismissed(false);
                    } else {
                        fragment1.getActivity().setResult(Activity.RESULT_OK, null);
                        fragment1.getActivity().finish();
                    }
                }
                break;
            default:
                DidgahEventDetailFragment fragment2 = fragment;
                if (fragment2.getActivity() != null) {
                    // Only a successful result leaves the detail view; a failure keeps it open and
                    // shows the error toast.
                    if (isSuccessful) {
                        Toast.makeText(fragment2.getActivity(),
                                fragment2.getActivity().getString(
                                        R.string.fragment_didgah_event_detail__cancelling_jalreto_successfully),
                                Toast.LENGTH_LONG).show();
                        DidgahEventDetailFragment fragment3 = fragment2;
                        if (!fragment3.mFromInvitation) {
                            ((MainActivity) fragment3.getActivity()).onDetailDismissed(true);
                        } else {
                            fragment3.getActivity().setResult(Activity.RESULT_OK, null);
                            fragment3.getActivity().finish();
                        }
                    } else {
                        Toast.makeText(fragment2.getActivity(), fragment2.getActivity().getString(
                                R.string.fragment_didgah_event_detail__error_cancelling_jalreto),
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    public final void onExceptionOccurred(int requestCode, TaskException exception) {
        switch (type) {
            case 0:
                // Type 0 failures are logged and, when getActivity() is non-null, shown as a delete
                // error toast.
                Logger2.getInstance().logException("DidgahEventDetailFragment.onClick()", exception);
                DidgahEventDetailFragment fragment0 = fragment;
                if (fragment0.getActivity() != null) {
                    Toast.makeText(fragment0.getActivity(), R.string.fragment_didgah_event__error_delete_event,
                            Toast.LENGTH_LONG).show();
                }
                break;
            default:
                // The log tag carries the request code, so a failure of request 6 is logged under
                // a name ending in ":6".
                Logger2.getInstance().logException(
                        "DidgahEventDetailFragment$EventAsyncOperationCallback.onExceptionOccurred():" + requestCode,
                        exception);
                // Only request codes 3, 6 and 7 go to the fragment's mPool for handling; any other
                // code, such as 2 from EventReminderClickListener, is only logged.
                if (requestCode == 3 || requestCode == 6 || requestCode == 7) {
                    fragment.mPool.handle(fragment.getActivity(), exception, null);
                }
                break;
        }
    }

    @Override
    public void onInviteesChanged(int requestCode, List items, List values) {
        switch (type) {
            case 1:
                DidgahEventDetailFragment fragment0 = fragment;
                if (fragment0.getActivity() != null) {
                    // The output conflict prompt is a single-choice list from the
                    // output_conflict_dialog_items array with the first entry preselected. The
                    // user must answer it, because back presses and outside taps are disabled.
                    AlertDialogBuilder builder = new AlertDialogBuilder(fragment0.getActivity());
                    builder.setTitle(R.string.output_conflict_dialog_title);
                    builder.setMessage(R.string.output_conflict_dialog_message);
                    // The listener keeps items and values so that the chosen order can be passed
                    // to SaveOutputsTask.
                    OutputConflictDialogClickListener listener = new OutputConflictDialogClickListener(this, requestCode, items, values);
                    CharSequence[] charSequenceArray = builder.getContext().getResources().getTextArray(R.array.output_conflict_dialog_items);
                    builder.setSingleChoiceItems(charSequenceArray, 0, listener);
                    Dialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public void onLoaded(int requestCode) {
        switch (type) {
            case 1:
                DidgahEventDetailFragment fragment0 = fragment;
                if (fragment0.getActivity() != null) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(fragment0.getActivity());
                    builder.setTitle(R.string.absence_conflict_dialog_title);
                    SpannableString message = ContextUtils.getSpannableText(fragment0.getActivity(),
                            R.string.absence_conflict_dialog_message);
                    builder.setMessage(message);
                    // The positive button builds a type 0 listener and the negative button a type
                    // 1 listener, which ConflictDialogClickListener turns into the
                    // RemoveJalretoTask flags true and false.
                    builder.setPositiveButton(R.string.absence_conflict_dialog_button_positive,
                            new ConflictDialogClickListener(this, requestCode, 0));
                    builder.setNegativeButton(R.string.absence_conflict_dialog_button_negative,
                            new ConflictDialogClickListener(this, requestCode, 1));
                    Dialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public void onPublishedChanged(boolean isPublished) {
        switch (type) {
            case 1:
                DidgahEventDetailFragment fragment0 = fragment;
                if (fragment0.getActivity() != null) {
                    if (isPublished) {
                        Toast.makeText(fragment0.getActivity(),
                                R.string.fragment_didgah_event_detail__cut_rule_end_date_successfully,
                                Toast.LENGTH_LONG).show();
                        // fragment and fragment0 are the same object. A host that is not
                        // MainActivity finishes with RESULT_OK. The controller is deactivated before the
                        // refresh starts.
                        if (!(fragment.getActivity() instanceof MainActivity)) {
                            fragment.getActivity().setResult(Activity.RESULT_OK, null);
                            fragment.getActivity().finish();
                            break;
                        }
                        MainActivity activity = (MainActivity) fragment.getActivity();
                        activity.displayController.hasDetailPane();
                        activity.startRefresh();
                    } else {
                        Toast.makeText(fragment0.getActivity(), fragment0.getActivity().getString(
                                R.string.fragment_didgah_event_detail__error_cut_rule_end_date_jalreto),
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onToggled(int requestCode, boolean byInvitation) {
        switch (type) {
            case 1:
                DidgahEventDetailFragment fragment0 = fragment;
                if (fragment0.getActivity() != null) {
                    // The refresh works from the fragment's current mJalreto: first the attendee
                    // manager's member list, then the detail state's event, then the bound views,
                    // then the options menu.
                    fragment0.mAttendeeManager.updateMemberList(fragment0.mJalreto);
                    fragment0.mEventDetailState.event = fragment0.mJalreto;
                    fragment0.bindEventDetails();
                    fragment0.getActivity().invalidateOptionsMenu();
                    DidgahEventDetailFragment fragment1 = fragment0;
                    // EventCursorLoadTask reports with byInvitation true, so its success never
                    // reaches notifyMainActivityEventChanged.
                    if (!byInvitation) {
                        fragment1.notifyMainActivityEventChanged();
                    }
                }
                break;
        }
    }
}
