/*
 * Identifies a jalreto occurrence by its encGuid and its start time, formatted with
 * ContextUtils.formatDate(false, ...); a null jalreto throws.
 */
package com.jaltetec.organizer.jalreto.model;

import util.ContextUtils;
import app.jalreto.Jalreto;

public class RecurrenceInfoModel {

    public String EncRecurreneJalretoGuid;
    public String OccurenceDate;

    public RecurrenceInfoModel(Jalreto jalreto) {

        // Unlike OccurrenceInfoModel, this takes encGuid rather than recurrenceGuid.
        EncRecurreneJalretoGuid = jalreto.encGuid;
        OccurenceDate = ContextUtils.formatDate(false, jalreto.startTime);
    }
}
