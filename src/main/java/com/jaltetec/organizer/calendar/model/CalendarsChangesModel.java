/*
 * Data holder for a calendar delta: updated and new calendars, deleted guids, and a receive-date
 * string.
 */
package com.jaltetec.organizer.calendar.model;

import com.jaltetec.organizer.jalreto.model.JalretoPartialInfoModel;

import java.util.List;

public class CalendarsChangesModel {
    public List<JalretoPartialInfoModel> UpdatedCalendars;
    public List<JalretoPartialInfoModel> NewCalendars;
    public List<String> DeletedGuids;
    public String ReceiveDate;
}
