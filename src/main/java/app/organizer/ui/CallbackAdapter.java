/*
 * Routes the results of asynchronous event and jalreto operations back to the screen or task that
 * started them, with one class serving all of them. The kind field picks how target is cast and
 * which branch of each callback runs. Kind 1 serves the event add/edit form, 2 the event details,
 * 3 to 5 the jalreto, jalreto action and category tasks, 6 invitation status changes and 7 the
 * jalreto create/edit form, while 0 only logs errors. Task kinds dismiss the progress shown on the
 * task's activity before forwarding to the task's own listener. Fragment branches that toast or
 * finish the activity first check that getActivity() is still non-null, and setEvents skips the
 * kind switch entirely.
 */
package app.organizer.ui;

import android.app.Activity;
import android.widget.Toast;

import androidx.emoji2.text.t_2;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

import constants.AppConstants;
import app.event.attendee.CalendarEvent;
import app.event.attendee.Reminder;
import app.jalreto.ChangeInvitationStatusTask;
import app.jalreto.Jalreto;
import app.jalreto.JalretoActionTask;
import app.jalreto.JalretoCallback;
import app.jalreto.JalretoTask;
import app.jalreto.OverlappingTime;
import app.jalreto.UpdateCategoryTask;
import app.dialog.AlertDialogFragment;
import app.galrador.Logger2;
import app.net.FileToken;
import app.net.NetworkHandler;
import app.task.TaskException;

import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.day.NDayFragment;
import com.jaltetec.organizer.day.NDayView;
import com.jaltetec.organizer.event.AddOrEditEventFragment;
import com.jaltetec.organizer.event.EventDetailFragment;
import com.jaltetec.organizer.jalreto.create.CreateJalretoDetailFragment;
import com.jaltetec.organizer.jalreto.create.CreateOrEditJalretoActivity;

import zenrevia.DelegateHolder;

import java.util.ArrayList;
import java.util.List;

public final class CallbackAdapter extends JalretoCallback {

    /**
     * Fixed at construction. A method with no case for this kind does nothing, except
     * onExceptionOccurred, whose default branch handles every unlisted kind as the kind 7 form.
     */
    public final int kind;
    /**
     * Cast without checks in each branch, so pairing a kind with a target of another type fails
     * with ClassCastException only when that callback fires.
     */
    public final Object target;

    public CallbackAdapter(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    /**
     * Only kind 7 reacts. The loaded holder becomes the form's currentAttachment, and when it is
     * non-null its target, cast to FileToken, is also handed to the host
     * CreateOrEditJalretoActivity, so the activity has the attachment before initializeForm runs.
     */
    @Override
    public void onInfoLoaded(DelegateHolder delegateHolder) {
        switch (kind) {
            case 7:
                CreateJalretoDetailFragment fragment = (CreateJalretoDetailFragment) target;

                // A result arriving while getActivity() is null is dropped and the form is not
                // initialized.
                if (fragment.getActivity() == null)
                    return;

                fragment.currentAttachment = delegateHolder;

                // A null holder leaves the activity's fileToken untouched but still lets the form
                // initialize.
                if (fragment.currentAttachment != null)
                    ((CreateOrEditJalretoActivity) fragment.getActivity()).fileToken = (FileToken) fragment.currentAttachment.target;

                fragment.initializeForm();
                break;
        }
    }

    /**
     * Kind 2 treats this as a finished delete: it toasts success and tells MainActivity the detail
     * view was dismissed, passing false. Kind 6 passes guid to the invitation task's callback so
     * that it can show a message.
     */
    @Override
    public void onChecked(int guid, boolean success) {
        switch (kind) {
            case 2:
                EventDetailFragment detailFragment = (EventDetailFragment) target;
                if (detailFragment.getActivity() != null) {
                    Toast.makeText(detailFragment.getActivity(), R.string.delete_success_message, Toast.LENGTH_LONG).show();
                    ((MainActivity) detailFragment.getActivity()).onDetailDismissed(false);
                }
                break;
            case 6:
                ((ChangeInvitationStatusTask) target).callback.showMessage(guid);
                break;
        }
    }

    /**
     * Kind 1 restores the reminder choice before populateViews redraws the form. reminderIndex
     * becomes the position of the first reminder's minutesBefore in REMINDER_OPTIONS, and an event
     * with a null or empty reminder list keeps its current reminderIndex. Kind 2 refreshes the
     * detail views. Kinds 3 to 5 close the progress indicator first, then pass the task's loaded
     * or changed result to the task's listener.
     */
    @Override
    public void onToggled(int id, boolean success) {
        switch (kind) {
            case 1:
                AddOrEditEventFragment fragment = (AddOrEditEventFragment) target;
                List<Reminder> reminders = fragment.event.reminders;
                if (reminders != null && !reminders.isEmpty()) {
                    fragment.reminderIndex = AppConstants.REMINDER_OPTIONS.indexOf(reminders.get(0).minutesBefore);
                }
                fragment.populateViews();
                break;
            case 2:
                ((EventDetailFragment) target).updateViews();
                break;
            case 3:
                JalretoTask task = (JalretoTask) target;
                NetworkHandler.dismissProgress((FragmentActivity) task.context);
                ((JalretoCallback) task.listener).onJalretoLoaded((Jalreto) task.data);
                break;
            case 4:
                JalretoActionTask task2 = (JalretoActionTask) target;
                NetworkHandler.dismissProgress((FragmentActivity) task2.context);
                ((JalretoCallback) task2.listener).onJalretoChanged((Jalreto) task2.jalreto);
                break;
            case 5:
                UpdateCategoryTask task3 = (UpdateCategoryTask) target;
                NetworkHandler.dismissProgress((FragmentActivity) task3.activity);
                task3.listener.s();
                break;
        }
    }

    /**
     * Kind 1 treats this as a successful insert. With the activity still present, it calls g_2.C
     * with the activity and the new event's id and toasts the insert message. It then sets
     * RESULT_OK before finishing, so the caller receives the result.
     */
    @Override
    public void onCompleted() {
        AddOrEditEventFragment fragment;
        switch (kind) {
            case 1:
                fragment = (AddOrEditEventFragment) target;

                if (fragment.getActivity() != null) {
                    android.support.v4.media.session.g_2.C(fragment.getActivity(), fragment.event.id);
                    Toast.makeText(fragment.getActivity(), R.string.insert_success_message, Toast.LENGTH_LONG).show();
                    fragment.getActivity().setResult(Activity.RESULT_OK);
                    fragment.getActivity().finish();
                }

                break;
        }
    }

    /**
     * Kind 1 treats this as a successful update: it toasts the update message, sets RESULT_OK and
     * finishes the activity. A detached fragment is skipped.
     */
    @Override
    public void onStarted() {
        Fragment fragment;
        switch (kind) {
            case 1:
                fragment = (AddOrEditEventFragment) target;

                if (fragment.getActivity() == null) {
                    return;
                }

                Toast.makeText(fragment.getActivity(), R.string.update_success_message, Toast.LENGTH_LONG).show();
                fragment.getActivity().setResult(Activity.RESULT_OK);
                fragment.getActivity().finish();
                break;
        }
    }

    /**
     * Kind 7 treats this as a created jalreto. It toasts, stores data.jalretoTypeGuid under
     * key_last_selected_jalreto_type in client_config, then returns RESULT_OK and finishes. A
     * detached fragment gets none of these steps, so the type is not stored either.
     */
    @Override
    public void onJalretoLoaded(Jalreto data) {
        switch (kind) {
            case 7:
                CreateJalretoDetailFragment fragment = (CreateJalretoDetailFragment) target;

                if (fragment.getActivity() != null) {

                    Toast.makeText(fragment.getActivity(), R.string.fragment_create_jalreto_detail__success_message_create_meeting, Toast.LENGTH_SHORT).show();

                    // save last used jalreto type
                    new t_2("client_config", 1)
                            .c(fragment.getActivity(), "key_last_selected_jalreto_type", data.jalretoTypeGuid);

                    fragment.getActivity().setResult(Activity.RESULT_OK);
                    fragment.getActivity().finish();
                }

                break;
        }
    }

    /**
     * Kind 7 uses the overlap check to decide whether the jalreto can be saved now.
     * prepareEventForSave is reached only when no dialog was shown.
     */
    @Override
    public void onResultChanged(boolean hasOverlap) {
        switch (kind) {
            case 7:
                CreateJalretoDetailFragment fragment = (CreateJalretoDetailFragment) target;

                if (fragment.getActivity() == null) {
                    return;
                }

                // Overlap only matters with a selected location. Otherwise, or for any other
                // overlap mode, the jalreto is submitted straight away.
                if (hasOverlap && fragment.selectedLocation != null) {
                    // The selected location's overlappingTime picks the reaction: ALERT asks for
                    // confirmation, PREVENTION blocks the save, and any other value falls through
                    // to saving.
                    final OverlappingTime overlappingTime = fragment.selectedLocation.overlappingTime;
                    if (overlappingTime == OverlappingTime.ALERT) { // Alert
                        // Progress is dismissed because this path ends in a dialog instead of
                        // continuing the save.
                        NetworkHandler.dismissProgress(fragment.getActivity());
                        // getActivity() is checked again after dismissing progress, before a dialog
                        // is shown on it.
                        if (fragment.getActivity() == null)
                            return;
                        final AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
                        alertDialogFragment.messageResId = R.string.fragment_create_jalreto_detail_dialog_overlapping__message;
                        alertDialogFragment.message = null;
                        alertDialogFragment.positiveButtonTitle = fragment.getString(R.string.fragment_create_jalreto_detail_dialog_overlapping__button_positive);
                        // Confirming hands off to fragment.fragmentListener; the cancel button
                        // gets no listener here.
                        alertDialogFragment.positiveButtonListener = fragment.fragmentListener;
                        alertDialogFragment.negativeButtonTitle = fragment.getString(R.string.cancel);
                        alertDialogFragment.negativeButtonListener = null;
                        alertDialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "tag_dialog_overlapping_confirm");
                        return;
                    } else if (overlappingTime == OverlappingTime.PREVENTION) { // Prevent
                        NetworkHandler.dismissProgress(fragment.getActivity());
                        if (fragment.getActivity() == null)
                            return;
                        // Only a confirm button with no listener is offered, so this path never
                        // reaches prepareEventForSave.
                        final AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
                        alertDialogFragment.messageResId = R.string.fragment_create_jalreto_detail_dialog_overlapping__message_prevention;
                        alertDialogFragment.message = null;
                        alertDialogFragment.positiveButtonTitle = fragment.getString(R.string.dialog__positive_button_title_confirm);
                        alertDialogFragment.positiveButtonListener = null;
                        alertDialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "tag_dialog_overlapping");
                        return;
                    }
                }
                // The progress indicator stays shown on this path.
                fragment.prepareEventForSave();
                break;
        }
    }

    /**
     * Kind 7 treats this as an edited jalreto. It stores the type GUID under the same key as after
     * a create, then toasts the edit message, returns RESULT_OK and finishes.
     */
    @Override
    public void onJalretoChanged(Jalreto data) {
        switch (kind) {
            case 7:
                CreateJalretoDetailFragment fragment = (CreateJalretoDetailFragment) target;

                if (fragment.getActivity() == null)
                    return;

                // save last used jalreto type
                new t_2("client_config", 1)
                        .c(fragment.getActivity(), "key_last_selected_jalreto_type", data.jalretoTypeGuid);

                if (fragment.getActivity() != null) {
                    Toast.makeText(fragment.getActivity(), R.string.fragment_create_jalreto_detail__success_message_edit_meeting, Toast.LENGTH_SHORT).show();
                    fragment.getActivity().setResult(Activity.RESULT_OK);
                    fragment.getActivity().finish();
                }
                break;
        }
    }

    /**
     * Kinds 1 and 2 log before the detached check, so errors are logged even with no activity.
     * operationId then picks the reaction, and ids without a case are only logged.
     */
    @Override
    public final void onExceptionOccurred(int operationId, TaskException exception) {
        switch (kind) {
            case 0:
                Logger2.getInstance().logException("NDayView.refreshContent()", exception);
                break;
            case 1:
                AddOrEditEventFragment fragment = (AddOrEditEventFragment) target;

                Logger2.getInstance().logException("AddOrEditEventFragment$EventAsyncOperationCallback.onExceptionOccurred()", exception);

                if (fragment.getActivity() == null) {
                    return;
                }

                // Operation 3 leaves the form by popping the back stack, 4 reports a failed update
                // and 5 a failed insert.
                switch (operationId) {
                    case 3:
                        fragment.getActivity().getSupportFragmentManager().popBackStack();
                        break;
                    case 4:
                        Toast.makeText(fragment.getActivity(), R.string.update_failure_message, Toast.LENGTH_LONG).show();
                        break;
                    case 5:
                        Toast.makeText(fragment.getActivity(), R.string.insert_failure_message, Toast.LENGTH_LONG).show();
                        break;
                }
                break;
            case 2:
                EventDetailFragment fragment2 = (EventDetailFragment) target;
                Logger2.getInstance().logException("EventDetailFragment$DefaultEventAsyncOperationCallback.onExceptionOccurred()", exception);

                if (fragment2.getActivity() == null) {
                    return;
                }

                // Operation 0 pops the detail off the back stack, and 1 reports a failed delete.
                switch (operationId) {
                    case 0:
                        fragment2.getActivity().getSupportFragmentManager().popBackStack();
                        break;
                    case 1:
                        Toast.makeText(fragment2.getActivity(), R.string.delete_failure_message, Toast.LENGTH_LONG).show();
                        break;
                }
                break;
            case 3:
                JalretoTask task = (JalretoTask) target;
                // Kinds 3 to 5 mirror onToggled: they dismiss progress, then forward the same
                // operationId and exception to the task's listener.
                NetworkHandler.dismissProgress((FragmentActivity) task.context);
                ((JalretoCallback) task.listener).onExceptionOccurred(operationId, exception);
                break;
            case 4:
                JalretoActionTask task2 = (JalretoActionTask) target;
                NetworkHandler.dismissProgress((FragmentActivity) task2.context);
                ((JalretoCallback) task2.listener).onExceptionOccurred(operationId, exception);
                break;
            case 5:
                UpdateCategoryTask task3 = (UpdateCategoryTask) target;
                NetworkHandler.dismissProgress((FragmentActivity) task3.activity);
                task3.listener.onExceptionOccurred(operationId, exception);
                break;
            case 6:
                ((ChangeInvitationStatusTask) target).callback.onExceptionOccurred(operationId, exception);
                break;
            // Any other kind, as used for 7, is treated as the jalreto form; errors are shown
            // through attachmentState.
            default:
                CreateJalretoDetailFragment fragment3 = (CreateJalretoDetailFragment) target;
                NetworkHandler.dismissProgress(fragment3.getActivity());
                fragment3.objectPool.handleException(fragment3.getActivity(), exception, "CreateJalretoDetailFragment$JalretoAsyncOperationCallback.onExceptionOccurred()");
                break;
        }
    }

    /**
     * Receives a day's events for the NDayView target, whatever the kind. The list is stored, laid
     * out and then redrawn, so the redraw works from the new layout. Last, MainActivity's
     * displayController is refreshed when the view's callback, an NDayFragment, has a host.
     */
    public void setEvents(ArrayList<CalendarEvent> events) {
        NDayView dayView = (NDayView) target;
        dayView.eventList = events;
        NDayView.layoutEvents(dayView, events);
        NDayView.refreshView(dayView);
        if (dayView.eventCallback != null && ((NDayFragment) dayView.eventCallback).host != null) {
            ((MainActivity) ((NDayFragment) dayView.eventCallback).host).displayController.refresh();
        }
    }
}
