/*
 * Turns a person returned by an invitee search into an InviteeChip. exchange ignores its
 * arguments, copies Guid and Title into the chip's key and display name, and maps OwnerType
 * through OwnerType.get. It fills organization and role from the MemberRole and PresenceType
 * default values.
 */
package com.jaltetec.organizer.forgathermember.model;

import app.util.FileSource;

import app.jalreto.member.InviteeChip;
import app.jalreto.member.OwnerType;
import app.jalreto.member.MemberRole;
import app.jalreto.member.PresenceType;

public class InviteePersonModel implements FileSource {
    public String Guid;
    public int OwnerType;
    public String Title;

    @Override
    public InviteeChip exchange(Object... objects) {
        InviteeChip invitee = new InviteeChip();

        invitee.personKey = Guid;
        invitee.type = app.jalreto.member.OwnerType.get(OwnerType);
        invitee.displayName = Title;
        invitee.organization = MemberRole.getDefaultValue();
        invitee.role = PresenceType.getDefaultValue();

        return invitee;
    }
}
