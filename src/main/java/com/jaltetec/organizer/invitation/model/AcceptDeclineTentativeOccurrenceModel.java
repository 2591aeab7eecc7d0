package com.jaltetec.organizer.invitation.model;

import app.jalreto.Jalreto;

import util.ContextUtils;

/**
 * Targets one occurrence of a recurring jalreto: the recurrence GUID plus the occurrence date.
 */
public class AcceptDeclineTentativeOccurrenceModel {

    public AcceptDeclineTentativeOccurrenceModel(Jalreto jalreto, String message) {
        this.EncRecurrenceJalretoGuid = jalreto.recurrenceGuid;
        this.Description = message;
        // The date is formatted by ContextUtils.formatDate with false, as the occurrence form
        // expects.
        this.OccurrenceDate = ContextUtils.formatDate(false, jalreto.startTime);
    }

    public String EncRecurrenceJalretoGuid;
    public String OccurrenceDate;
    public String Description;
}
