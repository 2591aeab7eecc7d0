/*
 * Body file variant that BodyFile.isCacheable reports as not cacheable, with startDownload
 * disabled.
 */
package app.file;

import android.content.Context;

import com.jaltetec.didgah.didgahfile.model.FileModel;

public final class RemovableBodyFile extends BodyFile {

    public RemovableBodyFile(FileModel fileModel) {
        super(fileModel);
    }

    @Override
    public final long startDownload(Context context, String name, String url) {
        throw new UnsupportedOperationException("This method is not supported in this file type");
    }
}
