/*
 * Builds a Jalreto from a summary record for one account. The result is marked for sync and tagged
 * with the organizer package. Its color comes from the default category, and LastStatus and Status
 * are mapped through their enum tables. The date strings are then parsed and the recurrence is
 * filled in last.
 */
package com.jaltetec.organizer.jalreto.model;

import app.jalreto.category.CategoryVisibility;
import util.ContextUtils;
import app.util.FileSource;
import app.event.attendee.AttendeeStatus;
import app.jalreto.EventType;
import app.jalreto.Jalreto;
import app.jalreto.JalretoAction;
import app.galrador.Logger2;
import app.jalreto.member.AttendeeResponse;
import app.jalreto.member.Availability;

import java.text.ParseException;

/**
 * Converts a summary into a Jalreto. arguments[0] must be the account name as a String. An empty
 * array throws ArrayIndexOutOfBoundsException, and any other type throws ClassCastException.
 */
public class JalretoPartialInfoModel implements FileSource {

    public String Title;
    public String Location;
    public boolean AllDayEvent;
    public String Description;
    public CategoryModel DefaultCategory;
    public boolean HasAttachment;
    public String OrganizerTitle;
    public RecurrenceModel Recurrence;
    public boolean IsOrganizer;
    public int LastStatus;
    public String EndDate;
    public String StartDate;
    public String EncPriorityId;
    public String EncSecurityId;
    public String EncOrganizerCalendarId;
    public int Status;
    public String EncGuid;
    public int Type;
    public Integer ShowAs;
    public int AlertTime;
    public int Color;

    @Override
    public Jalreto exchange(Object... arguments) {
        String accountName = (String) arguments[0];
        Jalreto jalreto = new Jalreto(0);
        // Default that stays only when LastStatus falls outside the AttendeeResponse range.
        jalreto.attendeeStatus = AttendeeStatus.ATTENDEE_STATUS_NONE;
        jalreto.syncDataFlag = true;
        jalreto.packageName = "com.jaltetec.didgah.organizer";
        jalreto.accountName = accountName;
        jalreto.title = Title;
        jalreto.locationTitle = Location;
        jalreto.allDay = AllDayEvent;
        jalreto.description = Description;
        CategoryModel category = DefaultCategory;
        int color;
        if (category != null) {
            CategoryVisibility.get(category.CategoryType);
            try {
                color = android.graphics.Color.parseColor(category.HexColor);
            } catch (Exception e) {
                color = android.graphics.Color.parseColor("#00000000");
            }
        } else {
            // Without a default category the color is -1. This differs from the transparent value
            // used when HexColor fails to parse.
            color = -1;
        }
        jalreto.color = color;
        jalreto.organizerTitle = OrganizerTitle;
        jalreto.isOrganizer = IsOrganizer;
        int lastStatus = LastStatus;
        // LastStatus is a zero-based index: 0 picks the first AttendeeResponse, while -1 or a
        // value equal to the count keeps the NONE default.
        if (lastStatus >= 0 && lastStatus < AttendeeResponse.values().length) {
            jalreto.attendeeStatus = AttendeeResponse.getRepositoryValue(AttendeeResponse.values()[LastStatus]);
        }
        // Status is 1-based; anything out of range counts as cancelled
        int status = Status;
        JalretoAction jalretoStatus;
        // For example, Status 1 picks values()[0]; Status 0, or one past the count, becomes
        // CANCEL.
        if (status > 0 && status <= JalretoAction.values().length) {
            jalretoStatus = JalretoAction.values()[Status - 1];
        } else {
            jalretoStatus = JalretoAction.CANCEL;
        }
        jalreto.status = jalretoStatus.getRepositoryValue();
        jalreto.encGuid = EncGuid;
        jalreto.organizerCalendarGuid = EncOrganizerCalendarId;
        jalreto.priorityId = EncPriorityId;
        jalreto.securityId = EncSecurityId;
        jalreto.hasAttachment = HasAttachment;
        jalreto.type = EventType.get(Type);
        Integer showAs = ShowAs;
        // A null ShowAs leaves availability null instead of mapping a default.
        jalreto.availability = showAs == null ? null : Availability.get(showAs.intValue());
        // One try covers both dates: if StartDate fails to parse, EndDate is not parsed either,
        // and the error is logged rather than rethrown.
        try {
            jalreto.startTime = ContextUtils.parseDate(StartDate);
            jalreto.endTime = ContextUtils.parseDate(EndDate);
        } catch (ParseException e) {
            Logger2.getInstance().logException("Jalreto.Jalreto", e);
        }
        // Any cancelled result, including one from an out-of-range Status, loses its reminders.
        if (jalretoStatus == JalretoAction.CANCEL) {
            jalreto.reminders = null;
        }
        jalreto.fillRecurrence(Recurrence, true);
        return jalreto;
    }
}
