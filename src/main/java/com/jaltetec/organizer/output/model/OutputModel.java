package com.jaltetec.organizer.output.model;

/**
 * An output sent to the server; a client-created output has a 32-character Guid, which the reply
 * maps to the server's encrypted guid. The server hands it back as an OutputCompleteInfoModel under
 * the same names.
 */
public class OutputModel {

    public String Guid;
    public String EncAgendaGuid;
    public String Description;
}
