package com.jaltetec.organizer.output.model;

import app.jalreto.Jalreto;
import util.ContextUtils;

import java.util.List;

public class UpdateOutputOccurrenceModel {

    public String EncRecurrenceJalretoGuid;
    public String OccurrenceDate;
    public List<OutputModel> Outputs;

    /**
     * jalreto must not be null; the outputs list is stored as given, not copied, so later
     * changes show here.
     */
    public UpdateOutputOccurrenceModel(Jalreto jalreto, List<OutputModel> outputs) {
        this.EncRecurrenceJalretoGuid = jalreto.recurrenceGuid;
        this.Outputs = outputs;
        this.OccurrenceDate = ContextUtils.formatDate(false, jalreto.startTime);
    }
}
