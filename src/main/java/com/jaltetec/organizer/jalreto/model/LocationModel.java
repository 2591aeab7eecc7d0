/*
 * Location record with address, coordinates, access and ordering fields. exchange ignores its
 * arguments and hands the whole model to the LocationChip constructor.
 */
package com.jaltetec.organizer.jalreto.model;

import app.jalreto.LocationChip;

import app.util.FileSource;

public class LocationModel implements FileSource {

    public String Title;
    public String Address;
    public int Order;
    /**
     * Latitude and Longitude are boxed and can be null, unlike the primitive int fields.
     */
    public Double Latitude;
    public int LocationType;
    public int OverlappingTime;
    public int AccessType;
    public boolean Active;
    public int ReadAccessInCalendar;
    public String Guid;
    public boolean HasAttachment;
    public Double Longitude;

    @Override
    public LocationChip exchange(Object... arguments) {

        return new LocationChip(this);
    }
}
