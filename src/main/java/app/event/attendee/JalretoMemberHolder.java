/*
 * Wraps one member as a row of the attendee list. Kind 0 is the member's main row, and kind 1 is
 * the extra row placed below a checked main row.
 */
package app.event.attendee;

import java.io.Serializable;

import app.jalreto.member.JalretoMember;

public final class JalretoMemberHolder implements Serializable {
    public final int kind;
    public final JalretoMember invitee;
    public boolean checked;

    public JalretoMemberHolder(JalretoMember invitee, int kind) {
        this.invitee = invitee;
        this.kind = kind;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof JalretoMemberHolder) {
            JalretoMemberHolder other = (JalretoMemberHolder) obj;
            return invitee.equals(other.invitee) &&
                    kind == other.kind;
        }

        return false;
    }
}
