/*
 * Holds a server file's identifiers, name, modification date, size and age. As a FileSource, it
 * wraps itself in the DownloadedFile subtype picked by the FileKind passed as the first argument.
 */
package com.jaltetec.didgah.didgahfile.model;

import java.util.ArrayList;

import app.util.FileSource;

import app.file.AttachmentFile;
import app.file.BodyFile;
import app.file.DownloadedFile;
import app.file.FileKind;
import app.file.LinkFile;
import app.file.RemovableAttachment;
import app.file.RemovableBodyFile;

//--------------------------------------------------------------------------
public class FileModel implements FileSource
//--------------------------------------------------------------------------
{
    public String encID;
    public String guid;
    public String fileName;
    public String modificationDate;
    //
    public long fileSize;
    public int age;
    
    @Override public DownloadedFile exchange(Object... args)
    {
        // args must be non-empty and start with a FileKind, or the index or the cast throws.
        FileKind kind = (FileKind)args[0];

        ArrayList exts = DownloadedFile.convertibleExtensions;
        
        // Dispatch goes by the enum's declaration position, so reordering the FileKind constants
        // changes which wrapper is built. An ordinal above 4 ends in an error.
        switch(kind.ordinal()){
        case 0: return new BodyFile   (this);
        case 1: return new AttachmentFile   (this);
        case 2: return new RemovableAttachment(this);
        case 3: return new RemovableBodyFile(this);
        case 4:   return new LinkFile(this);
        }
        throw new IncompatibleClassChangeError();
    }
}
