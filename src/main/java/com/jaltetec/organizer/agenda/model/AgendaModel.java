/*
 * Converts one agenda entry held in public fields into an AgendaItem through the FileSource
 * exchange method. It copies each scalar field across, turns the attachment models into the item's
 * files, and then derives removable attachment info from those files.
 */
package com.jaltetec.organizer.agenda.model;

import app.agenda.ui.AgendaItem;
import app.attachment.AttachmentType;
import util.ContextUtils;
import app.util.FileSource;
import app.file.FileKind;
import constants.AppConstants;

import com.jaltetec.organizer.attachment.model.AttachmentModel;

import java.text.ParseException;
import java.util.List;

public class AgendaModel implements FileSource {
    public String EncGuid;
    public String Description;
    public Integer Time;
    public Boolean HasSuggester;
    public String EncSuggesterGuid;
    public Integer SuggesterFlag;
    public String SuggesterTitle;
    public Boolean HasAttachment;
    public Integer Order;
    public List<AttachmentModel> Attachments;
    public List<String> UploadedFilesInfo;

    @Override
    public AgendaItem exchange(Object... args) {
        // The first argument must be a boxed Long. Any other type throws ClassCastException, and
        // an empty argument array throws ArrayIndexOutOfBoundsException.
        long jalretoId = (long) args[0];
        AgendaItem agendaItem = new AgendaItem();
        agendaItem.jalretoId = jalretoId;
        agendaItem.guid = EncGuid;
        agendaItem.description = Description;
        agendaItem.time = Time;
        agendaItem.hasSuggester = HasSuggester;
        agendaItem.suggesterGuid = EncSuggesterGuid;
        agendaItem.suggesterFlag = SuggesterFlag;
        agendaItem.suggesterTitle = SuggesterTitle;
        agendaItem.hasAttachment = HasAttachment;
        agendaItem.order = Order;
        // Passing the agenda attachment type tags every converted file as belonging to an agenda
        // item, with the new item's id field as parent.
        agendaItem.files = ContextUtils.exchangeAll(Attachments, agendaItem.id, AttachmentType.TYPE_AGENDA);

        try {
            // This must run after files is set, because the attachment list is built from it. A
            // ParseException leaves attachments at its default, and the item is still returned.
            agendaItem.attachments = AppConstants.toAttachmentInfoList(agendaItem.files, FileKind.ATTACHMENT_REMOVABLE);
        } catch (ParseException ignored) {
        }

        return agendaItem;
    }
}
