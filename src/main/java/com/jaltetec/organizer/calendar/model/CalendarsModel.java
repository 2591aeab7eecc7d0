/*
 * Data holder for a full calendar list plus the date string it was received.
 */
package com.jaltetec.organizer.calendar.model;

import com.jaltetec.organizer.jalreto.model.JalretoPartialInfoModel;

import java.util.List;

public class CalendarsModel {
    public String ReceiveDate;
    public List<JalretoPartialInfoModel> ListOfCalendar;
}
