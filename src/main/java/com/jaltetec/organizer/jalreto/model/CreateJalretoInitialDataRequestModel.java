package com.jaltetec.organizer.jalreto.model;

/**
 * Request body carrying the encrypted guid of the jalreto.
 */
public class CreateJalretoInitialDataRequestModel {

    public String EncJalretoGuid;
}
