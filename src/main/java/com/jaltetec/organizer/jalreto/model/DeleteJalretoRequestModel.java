package com.jaltetec.organizer.jalreto.model;

/**
 * Request naming the jalreto and the instance date to delete.
 */
public class DeleteJalretoRequestModel {

    public String InstanceDate;
    public String EncJalretoGuid;
}
