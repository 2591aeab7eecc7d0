/*
 * Handles clicks on the controls of an expanded attendee detail row, with the action given at
 * construction choosing the branch. Actions 0 and 1 first make the clicked row's holder the
 * manager's currentMember. They then ask the hosting BaseActivity to check access for editing
 * absence, passing an InviteeAccessCallback with the member's current entrance or exit time. Any
 * other action runs the same check with no callback. The activity is cast only when it is present.
 */
package app.event.attendee;

import android.view.View;

import com.jaltetec.didgah.common.configuration.Command;

import com.jaltetec.didgah.common.ui.BaseActivity;

public final class ButtonClickListener implements View.OnClickListener {

    public final AttendeeDetailViewHolder owner;
    public final int action;

    public ButtonClickListener(AttendeeDetailViewHolder owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                AttendeeManager manager = owner.manager;
                // currentMember must be set before the access check, because the time picked
                // afterwards is applied to whichever member it holds.
                manager.currentMember = manager.memberHolders.get(owner.c());
                long currentDate = manager.currentMember.invitee.enterDateTime;
                if (manager.fragment.getActivity() != null) {
                    ((BaseActivity) manager.fragment.getActivity())
                            .handleAccessResultWithCommand(manager.accessResult, Command.AbsenceMeetingInvitees,
                                    new InviteeAccessCallback(manager, currentDate, 1));
                }
                break;
            case 1:
                AttendeeManager manager1 = owner.manager;
                manager1.currentMember = manager1.memberHolders.get(owner.c());
                long currentExitDate = manager1.currentMember.invitee.exitDateTime;
                if (manager1.fragment.getActivity() != null)
                {
                    ((BaseActivity) manager1.fragment.getActivity())
                            .handleAccessResultWithCommand(manager1.accessResult, Command.AbsenceMeetingInvitees,
                                    new InviteeAccessCallback(manager1, currentExitDate, 0));
                }
                break;
            default:
                AttendeeManager manager2 = owner.manager;
                if (manager2.fragment.getActivity() != null) {
                    ((BaseActivity) manager2.fragment.getActivity()).handleAccessResultWithCommand(manager2.accessResult, Command.AbsenceMeetingInvitees, null);
                }
        }
    }
}
