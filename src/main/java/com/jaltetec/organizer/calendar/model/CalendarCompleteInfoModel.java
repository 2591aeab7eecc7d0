/*
 * Data holder for a calendar's guids, owner title and type, description and active flag.
 */
package com.jaltetec.organizer.calendar.model;

public class CalendarCompleteInfoModel {

    public String EncGuid;

    public String EncOwnerGuid;

    public String OwnerTitle;

    public String Description;

    public int Active;

    public int OwnerType;
}
