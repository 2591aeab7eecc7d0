/*
 * Handles a tap on an output row beneath an agenda in the event detail list, and acts only once
 * the hosting activity grants CreateOutput access. For a recurring event whose row has no output
 * yet, it fetches the event from the server behind a loading dialog. Otherwise it opens
 * ViewOrEditOutputActivity for a result, passing the agenda description, an edit mode, an
 * invitees-list flag and the output item. All context comes from the shared EventDetailState.
 */
package app.agenda.ui;

import android.text.TextUtils;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.organizer.output.ViewOrEditOutputActivity;

import com.jaltetec.didgah.common.configuration.Command;
import app.jalreto.EventType;
import app.jalreto.JalretoRequestTask;
import app.output.OutputItem;
import constants.AppConstants;

public final class AgendaChildClickListener implements ExpandableListView.OnChildClickListener {
    /**
     * Shared detail state that supplies the fragment, the event, the agenda list, the access
     * result and the dialog slot.
     */
    public final EventDetailState host;

    public AgendaChildClickListener(EventDetailState host) {this.host = host;}

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Fragment fragment = host.fragment;
        // The access check runs only while the fragment is attached. If access is refused nothing
        // else happens, but the tap is still consumed.
        if (fragment.getActivity() != null && ((BaseActivity) fragment.getActivity())
                .handleAccessResultWithCommand(host.accessResult, Command.CreateOutput, null)) {
            AgendaItem group = (AgendaItem) parent.getExpandableListAdapter().getGroup(groupPosition);
            // A null child means the row carries no output yet; both branches below test for this.
            OutputItem child = (OutputItem) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
            // For a recurring event with no output yet, the event is first requested from the
            // server. No editor opens on this tap; AgendaJalretoCallback type 0 hides the dialog
            // and updates the event.
            if (child == null && host.event.type == EventType.RECURRENCE) {
                if (fragment.getActivity() != null) {
                    FragmentActivity activity = fragment.getActivity();
                    Dialog dialog = null;
                    if (activity != null) {
                        dialog = AppConstants.createLoadingDialog(activity);
                        try {
                            dialog.show();
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                    // Kept on the state so AgendaJalretoCallback can hide it when the request
                    // finishes or fails.
                    host.dialog = dialog;
                    Application application = fragment.getActivity().getApplication();
                    new JalretoRequestTask(host.event, application, application,
                            new AgendaJalretoCallback(host, 0), 0).startSession();
                }
            } else {
                // The group's description becomes the editor's key_description extra.
                String title = group.description;
                if (fragment.getActivity() != null) {
                    Intent intent = new Intent(fragment.getActivity(), ViewOrEditOutputActivity.class);
                    intent.putExtra("key_description", title);
                    int mode;
                    // No output yet: a new one is created for this agenda's jalretoId and guid
                    // with mode 1. Existing outputs get mode 2 on a new event. Otherwise they get
                    // 0 if member, public, locked or not editable, and 2 in other cases.
                    if (child == null) {
                        child = new OutputItem();
                        // The new output takes jalretoId and guid from host.agendaItems at
                        // groupPosition, so that list must be in the same order as the adapter's
                        // groups.
                        child.jalretoId = ((AgendaItem) host.agendaItems.get(groupPosition)).jalretoId;
                        child.agendaGuid = ((AgendaItem) host.agendaItems.get(groupPosition)).guid;
                        mode = 1;
                    } else {
                        if (host.event.isNew()) {
                            mode = 2;
                        } else {
                            // Example: on a saved event where the viewer is neither organizer nor
                            // secretary, requesterGuid differs from calSyncId and child.editable
                            // is true, mode is 2; with editable false it becomes 0.
                            mode = host.event.isOrganizer || host.event.isSecretary || TextUtils.equals(host.event.requesterGuid, host.event.calSyncId) || !child.editable
                                    ? 0
                                    : 2;
                        }
                    }
                    intent.putExtra("key_mode", mode);
                    // The invitees list is shown only for a saved event with at least one invitee,
                    // and only to the organizer, a secretary, or when requesterGuid equals
                    // calSyncId.
                    boolean showInviteesList = !host.event.isNew() && host.event.invitees != null && !host.event.invitees.isEmpty()
                            && (host.event.isOrganizer || host.event.isSecretary || TextUtils.equals(host.event.requesterGuid, host.event.calSyncId));
                    intent.putExtra("key_show_invitees_list", showInviteesList);
                    intent.putExtra("key_extra_data", child);
                    // Request code 1 lets the fragment pick out this editor's result in its result
                    // handling.
                    fragment.startActivityForResult(intent, 1);
                }
            }
        }
        // Every child click is reported as handled, including clicks refused by the access check.
        return true;
    }
}
