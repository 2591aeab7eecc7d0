/*
 * Converts an attachment model into an Attachment marked as already uploaded, taking the parent id
 * and attachment type from the exchange arguments.
 */
package com.jaltetec.organizer.attachment.model;

import app.attachment.Attachment;
import app.attachment.AttachmentType;
import app.util.FileSource;

public class AttachmentModel implements FileSource {
    public String EncID;
    public String FileName;
    public int FileSize;
    public String ModificationDate;
    public int Age;

    @Override
    public Attachment exchange(Object... args) {
        // The arguments must be a Long parent id followed by an AttachmentType, in that order;
        // otherwise the casts throw.
        long parentId = (long) args[0];
        AttachmentType type = (AttachmentType) args[1];
        Attachment att = new Attachment();
        att.rowId = -1;
        att.parentId = parentId;
        att.type = type;
        att.encId = EncID;
        att.fileName = FileName;
        att.fileSize = FileSize;
        att.modificationDate = ModificationDate;
        att.age = Age;
        att.uploaded = true;
        return att;
    }
}
