package androidx.appcompat.widget;

import android.view.View;
import android.widget.AdapterView;

import app.event.attendee.AttendeeDetailViewHolder;
import app.event.attendee.AttendeeManager;
import app.event.attendee.MessageHandlerCallback;

/**
 * Spinner selection listener, chosen by kind. Kind 3 is the presence status spinner of an attendee
 * detail row (p is its AttendeeDetailViewHolder): picking another status selects the row's member,
 * reloads the meeting's members and then applies the status (MessageHandlerCallback). The
 * selection the spinner reports for the status already shown sends nothing.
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
        if (manager.currentMember.invitee.presenceStatus.ordinal() != position) {
            manager.loadInvitees(new MessageHandlerCallback(this, position));
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
