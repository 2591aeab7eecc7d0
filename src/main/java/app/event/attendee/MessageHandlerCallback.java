/*
 * Runs when a queued message is handled. It closes the manager's progress dialog, then sets the
 * presence status whose ordinal was given at construction for the member in manager.currentMember.
 */
package app.event.attendee;

import android.os.Handler;
import android.os.Message;

import androidx.appcompat.widget.u1_2;

import app.jalreto.member.PresenceStatus;

public final class MessageHandlerCallback implements Handler.Callback {
    public final u1_2 holder;
    public final int presenceIndex;

    public MessageHandlerCallback(u1_2 holder, int presenceIndex) {
        this.holder = holder;
        this.presenceIndex = presenceIndex;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        AttendeeDetailViewHolder viewHolder = (AttendeeDetailViewHolder) holder.p;
        viewHolder.manager.dismissDialog();
        // presenceIndex must be a valid ordinal of PresenceStatus, or indexing values() throws.
        AttendeeManager.updatePresenceStatus(viewHolder.manager, PresenceStatus.values()[presenceIndex]);
        return true;
    }
}
