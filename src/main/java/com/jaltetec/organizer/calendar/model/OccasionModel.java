/*
 * Turns an occasion's description, guid and date-time string into a single Jalreto through the
 * FileSource exchange method.
 */
package com.jaltetec.organizer.calendar.model;

import app.event.attendee.AttendeeStatus;

import app.jalreto.EventType;
import app.jalreto.Jalreto;

import util.ContextUtils;
import app.util.FileSource;

public class OccasionModel implements FileSource {

    public String Description;

    public String EncGuid;

    public String Datetime;

    /**
     * params[0] must be a String and becomes the accountName. An empty array or a non-String
     * argument throws.
     */
    @Override
    public Jalreto exchange(Object... params) {
        String parentGuid = (String) params[0];

        Jalreto jalreto = new Jalreto(0);
        jalreto.attendeeStatus = AttendeeStatus.ATTENDEE_STATUS_NONE;
        jalreto.allDay = false;
        jalreto.accountName = parentGuid;
        jalreto.title = jalreto.description = Description;
        jalreto.encGuid = EncGuid;
        // Start and end share one parsed instant, so the resulting event has zero length.
        jalreto.endTime = jalreto.startTime = ContextUtils.parseDateTime(Datetime, "Jalreto.OccasionModel");
        jalreto.type = EventType.REGULAR;
        jalreto.attendeeStatus = AttendeeStatus.ATTENDEE_STATUS_ACCEPTED;

        return jalreto;
    }
}
