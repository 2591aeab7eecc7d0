package com.jaltetec.organizer.jalreto.model;

import util.ContextUtils;
import app.jalreto.Jalreto;

/**
 * Identifies one occurrence by the recurring guid and the formatted start date. A null jalreto
 * throws here.
 */
public class OccurrenceInfoModel {

    public String EncRecurreneJalretoGuid;
    public String OccurenceDate;

    public OccurrenceInfoModel(Jalreto jalreto) {

        EncRecurreneJalretoGuid = jalreto.recurrenceGuid;
        OccurenceDate = ContextUtils.formatDate(false, jalreto.startTime);
    }
}
