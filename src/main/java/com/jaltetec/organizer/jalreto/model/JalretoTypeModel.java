/*
 * Converts a jalreto type record into a GuidItem, copying title, guid and the agenda and location
 * requirement flags; arguments are ignored.
 */
package com.jaltetec.organizer.jalreto.model;

import app.jalreto.GuidItem;

import app.util.FileSource;

public class JalretoTypeModel implements FileSource {

    public String Title;
    public String Guid;
    public boolean LocationIsMandatory;
    public boolean AgendaIsMandatory;
    public int AlertTime;

    @Override
    public GuidItem exchange(Object... arguments) {
        GuidItem guidItem = new GuidItem();
        guidItem.title = Title;
        guidItem.guid = Guid;
        guidItem.agendaRequired = AgendaIsMandatory;
        guidItem.locationRequired = LocationIsMandatory;
        // order is filled from AlertTime; no other field feeds it.
        guidItem.order = AlertTime;
        return guidItem;
    }
}
