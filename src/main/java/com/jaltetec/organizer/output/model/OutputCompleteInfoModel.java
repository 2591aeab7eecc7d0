package com.jaltetec.organizer.output.model;

import java.util.List;

import com.jaltetec.organizer.attachment.model.AttachmentModel;

import app.attachment.AttachmentType;
import app.output.OutputItem;
import app.util.FileSource;
import util.ContextUtils;

/**
 * An output of a jalreto as the server sends it, hung under the agenda with EncAgendaGuid.
 */
public class OutputCompleteInfoModel implements FileSource {

    public String Guid;
    public String EncAgendaGuid;
    public String Description;
    public boolean HasAttachment;
    public List<AttachmentModel> Attachments;

    // args[0] is the jalreto's row id.
    @Override
    public OutputItem exchange(Object... args) {
        long jalretoId = (Long) args[0];
        OutputItem output = new OutputItem();
        output.jalretoId = jalretoId;
        output.guid = Guid;
        output.agendaGuid = EncAgendaGuid;
        output.description = Description;
        output.hasAttachment = HasAttachment;
        output.published = true;
        output.attachments = ContextUtils.exchangeAll(Attachments, -1L, AttachmentType.TYPE_OUTPUT);
        return output;
    }
}
