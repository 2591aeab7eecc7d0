/*
 * Answers name, type and size for a uri, reading a file-scheme uri from the file system and any
 * other through the content resolver. context and uri must be set before any call, since nothing
 * here assigns them.
 */
package app.files;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * A local file given by a content or file uri: its display name, type and size.
 */
public class UriSource {

    public Context context;
    public Uri uri;

    public String getName() {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath()).getName();
        }
        // With no row or a null name, the uri's last path segment is used; try-with-resources
        // closes the cursor and accepts a null one.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        }
        return uri.getLastPathSegment();
    }

    public String getMimeType() {
        String type = "file".equals(uri.getScheme()) ? null : context.getContentResolver().getType(uri);
        if (type == null) {
            // Without a provider type, the uri string's extension is lowercased and looked up,
            // e.g. photo.JPG gives image/jpeg; if neither source knows the type the result is
            // null.
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        return type;
    }

    // Size in bytes, or 0 when the provider does not know it yet.
    public long getSize() {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath()).length();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        }
        return 0L;
    }
}
