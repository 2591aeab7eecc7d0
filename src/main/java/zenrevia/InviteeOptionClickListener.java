/*
 * Opens a single-choice dialog for an invitee's role when $action is 0, or presence type
 * otherwise, preselecting the fragment's current index; InviteeOptionSelectedListener applies the
 * pick to the fragment.
 */
package zenrevia;

import android.view.View;

import com.jaltetec.organizer.jalreto.create.AddOrEditInviteeFragment;

import app.dialog.AlertDialogFragment;
import util.ContextUtils;

public final class InviteeOptionClickListener implements View.OnClickListener {

    // 0 opens the role selection, anything else the presence type selection
    public final int $action;
    public final AddOrEditInviteeFragment $fragment;

    public InviteeOptionClickListener(AddOrEditInviteeFragment fragment, int action) {
        this.$action = action;
        this.$fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch ($action) {
            case 0: {
                ContextUtils.hideSoftKeyboard($fragment.getActivity());

                final String[] roles = $fragment.roleTitles;
                // A detached fragment has no fragment manager, so no dialog opens.
                if ($fragment.getActivity() == null) {
                    return;
                }
                AlertDialogFragment dialog = new AlertDialogFragment();
                dialog.setItems(
                        roles,
                        $fragment.roleIndex,
                        new InviteeOptionSelectedListener($fragment, roles, 1));
                dialog.closeOnSelect = true;
                // Separate tags keep the role and presence dialogs distinct in the fragment
                // manager.
                dialog.show($fragment.getActivity().getSupportFragmentManager(), "tag_dialog_role_selection");
                return;
            }
            default: {
                ContextUtils.hideSoftKeyboard($fragment.getActivity());

                final String[] presenceTypes = $fragment.presenceTypeTitles;
                if ($fragment.getActivity() == null) {
                    return;
                }
                AlertDialogFragment dialog = new AlertDialogFragment();
                dialog.setItems(
                        presenceTypes,
                        $fragment.presenceTypeIndex,
                        new InviteeOptionSelectedListener($fragment, presenceTypes, 0));
                dialog.closeOnSelect = true;
                dialog.show($fragment.getActivity().getSupportFragmentManager(), "tag_dialog_presence_type_selection");
                return;
            }
        }
    }
}
