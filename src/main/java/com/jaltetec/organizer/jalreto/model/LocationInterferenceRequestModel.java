/*
 * Request body pairing a jalreto guid and a location guid with a time range, an all-day flag and a
 * RuleModel.
 */
package com.jaltetec.organizer.jalreto.model;

public class LocationInterferenceRequestModel {

    public RuleModel RuleViewModel;
    public String JalretoGuid;
    public String LocationGuid;
    public String StartTime;
    public String EndTime;
    public boolean IsAllDayEvent;
}
