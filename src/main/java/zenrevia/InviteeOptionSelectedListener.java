/*
 * Applies a pick from an invitee option dialog to AddOrEditInviteeFragment: the chosen index is
 * stored, the matching button shows $options[which], and the dialog is dismissed.
 */
package zenrevia;

import android.content.DialogInterface;

import com.jaltetec.organizer.jalreto.create.AddOrEditInviteeFragment;

public final class InviteeOptionSelectedListener implements DialogInterface.OnClickListener {

    // 0 applies a presence type, anything else a role
    public final int $action;
    public final AddOrEditInviteeFragment $fragment;
    public final String[] $options;

    public InviteeOptionSelectedListener(AddOrEditInviteeFragment fragment, String[] options, int action) {
        this.$action = action;
        this.$fragment = fragment;
        this.$options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch ($action) {
            case 0: {
                // A presence pick counts only while the fragment has an activity; when detached,
                // neither the index nor the button changes and dismiss is not called here, while a
                // role pick is applied either way.
                if ($fragment.getActivity() != null) {
                    $fragment.presenceTypeIndex = which;
                    $fragment.selectPresenceTypeButton.setText(this.$options[which]);
                    dialog.dismiss();
                }
                return;
            }
            default: {
                $fragment.roleIndex = which;
                $fragment.selectRoleButton.setText(this.$options[which]);
                dialog.dismiss();
                return;
            }
        }
    }
}
