package com.jaltetec.organizer.jalreto.model;

/**
 * Request that identifies the jalreto by its encrypted guid.
 */
public class CutJalretoRuleEndDateRequestModel {

    public String EncJalretoGuid;
}
