package com.jaltetec.organizer.output.model;

import com.jaltetec.didgah.common.i.e;
import com.jaltetec.organizer.jalreto.b;

import java.util.List;

public class UpdateOutputOccurrenceModel {

    public String EncRecurrenceJalretoGuid;
    public String OccurrenceDate;
    public List<OutputModel> Outputs;

    /**
     * jalreto must not be null; the outputs list is stored as given, not copied, so later
     * changes show here.
     */
    public UpdateOutputOccurrenceModel(b jalreto, List<OutputModel> outputs) {
        this.EncRecurrenceJalretoGuid = jalreto.x;
        this.Outputs = outputs;
        this.OccurrenceDate = e.a(jalreto.e_3);
    }
}
