package com.jaltetec.organizer.jalreto.model;

import java.util.List;

/**
 * Recurrence of a jalreto: the rule, extra dates (RDates) and excluded dates (ExDates). Dates
 * are strings.
 */
public class RecurrenceModel {

    public String EncJalretoRecurrenceGuid;
    public List<String> ExDates;
    public String InstanceDate;
    public List<String> RDates;
    public RuleModel Rule;

    @Override
    public String toString() {
        return "RecurrenceModel{" +
                "EncJalretoRecurrenceGuid='" + EncJalretoRecurrenceGuid + '\'' +
                ", ExDates=" + ExDates +
                ", InstanceDate='" + InstanceDate + '\'' +
                ", RDates=" + RDates +
                ", Rule=" + Rule +
                '}';
    }
}
