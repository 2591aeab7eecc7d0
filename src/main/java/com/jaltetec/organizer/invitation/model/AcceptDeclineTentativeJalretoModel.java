package com.jaltetec.organizer.invitation.model;

import app.jalreto.Jalreto;

/**
 * Carries the encrypted GUID of a whole jalreto with the user's message.
 */
public class AcceptDeclineTentativeJalretoModel {

    /**
     * jalreto must be non-null; only its encryptedGuid is copied.
     */
    public AcceptDeclineTentativeJalretoModel(Jalreto jalreto, String message) {
        this.EncJalretoGuid = jalreto.encGuid;
        this.Description = message;
    }

    public String EncJalretoGuid;
    public String Description;
}
