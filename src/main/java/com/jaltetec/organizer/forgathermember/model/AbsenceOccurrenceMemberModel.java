package com.jaltetec.organizer.forgathermember.model;

import app.jalreto.Jalreto;

import java.util.List;

import util.ContextUtils;

public class AbsenceOccurrenceMemberModel {
    public String EncRecuurenceJalretoGuid;
    List<UpdateJalretoMemberInviteeModel> Invitees;
    public String OccurenceDate;

    /**
     * Built from a single occurrence. It takes that jalreto's guid and date, and the date goes
     * through formatDate(false, ...).
     */
    public AbsenceOccurrenceMemberModel(Jalreto jalreto, List<UpdateJalretoMemberInviteeModel> invitees) {
        this.EncRecuurenceJalretoGuid = jalreto.recurrenceGuid;
        this.Invitees = invitees;
        this.OccurenceDate = ContextUtils.formatDate(false, jalreto.startTime);
    }
}
