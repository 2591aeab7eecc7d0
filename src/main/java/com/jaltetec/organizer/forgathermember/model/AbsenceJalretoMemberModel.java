package com.jaltetec.organizer.forgathermember.model;

import java.util.List;

/**
 * Pairs a jalreto guid with the invitees to update; the list reference is stored as given.
 */
public class AbsenceJalretoMemberModel {
    String encJalretoGuid;
    List<UpdateJalretoMemberInviteeModel> invitees;

    public AbsenceJalretoMemberModel(String encJalretoGuid, List<UpdateJalretoMemberInviteeModel> invitees) {
        this.encJalretoGuid = encJalretoGuid;
        this.invitees = invitees;
    }
}
