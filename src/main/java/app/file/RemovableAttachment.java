/*
 * Attachment variant that AttachmentFile's instanceof check reports as not cacheable, and that
 * refuses startDownload.
 */
package app.file;

import android.content.Context;

import com.jaltetec.didgah.didgahfile.model.FileModel;

public final class RemovableAttachment extends AttachmentFile {

    public RemovableAttachment(FileModel fileModel) {
        super(fileModel);
    }

    public RemovableAttachment() {
    }

    @Override
    public final long startDownload(
            Context context, String name, String url
    ) {
        throw new UnsupportedOperationException("This method is not supported in this file type");
    }
}
