package androidx.appcompat.widget;

import android.view.View;
import android.widget.AdapterView;

import app.event.attendee.AttendeeDetailViewHolder;
import app.event.attendee.AttendeeManager;
import app.event.attendee.MessageHandlerCallback;
import app.jalreto.EventType;
import app.jalreto.member.PresenceStatus;

/**
 * Spinner selection listener, chosen by kind. Kind 3 is the presence status spinner of an attendee
 * detail row (p is its AttendeeDetailViewHolder): picking another status selects the row's member
 * and applies the status; for a series it first loads the occurrence's members and then applies
 * it (MessageHandlerCallback). The selection the spinner reports for the status already shown
 * sends nothing.
 */
public final class u1_2 implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object p;

    public u1_2(int kind, Object p) {
        this.kind = kind;
        this.p = p;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (kind != 3) {
            return;
        }
        AttendeeDetailViewHolder holder = (AttendeeDetailViewHolder) p;
        AttendeeManager manager = holder.manager;
        manager.currentMember = manager.memberHolders.get(holder.c());
        if (manager.currentMember.invitee.presenceStatus.ordinal() == position) {
            return;
        }
        // as a picked time: only a series' occurrence is loaded (or created) on the server first
        if (manager.eventDetail.type == EventType.RECURRENCE) {
            manager.loadInvitees(new MessageHandlerCallback(this, position));
        } else {
            AttendeeManager.updatePresenceStatus(manager, PresenceStatus.values()[position]);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
