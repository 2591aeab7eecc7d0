/*
 * Request body carrying only the id of an alert.
 */
package com.jaltetec.organizer.jalreto.model;

public class OpenAlertRequestModel {
    public String AlertId;
}
