/*
 * Builds the per-invitee payload held in lists by the absence request models from a JalretoMember.
 * It takes the guid, the enter and exit times formatted with formatDate(false, ...), and the
 * presence status as its integer value.
 */
package com.jaltetec.organizer.forgathermember.model;

import util.ContextUtils;

import app.jalreto.member.JalretoMember;

public class UpdateJalretoMemberInviteeModel {
    public String EncGuid;
    public String EnterDateTime;
    public String ExitDateTime;
    public int PresenceStatus;

    public UpdateJalretoMemberInviteeModel(JalretoMember invitee) {
        this.EncGuid = invitee.guid;
        this.EnterDateTime = ContextUtils.formatDate(false, invitee.enterDateTime);
        this.ExitDateTime = ContextUtils.formatDate(false, invitee.exitDateTime);
        // invitee.presenceStatus must be non-null, or the constructor throws.
        this.PresenceStatus = invitee.presenceStatus.getValue();
    }
}
