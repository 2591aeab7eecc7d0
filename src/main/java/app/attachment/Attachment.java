/*
 * Models a file attached to a parent record and keeps it in the local SQLite table "attachments"
 * through the shared helper's database. insertAll writes rows inside one transaction and fills in
 * each rowId, queryByParent rebuilds objects from the rows of one parent and type, and
 * deleteForParent removes such rows. All three match a parent by both parentId and the type
 * ordinal, so one parent id can carry separate attachment sets per type. getLocalFile and
 * getShareUri then resolve the file on disk, preferring the external cache over the external files
 * folder.
 */
package app.attachment;

import app.listeners.OrganizerDatabaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Public fields map one-to-one to the columns in COLUMNS; rowId stays -1 until insertAll stores
 * the object and assigns the generated row id.
 */
public final class Attachment implements Serializable
{
    /**
     * Row ID in the local database.
     */
    public  long rowId;
    public  String         encId;
    public  String         fileName; //This does not include the path (only the name and extension of file).
    public  int            fileSize;
    public  String         modificationDate;
    public  int            age;
    /**
     * Stored in the database as its ordinal, so reordering AttachmentType constants changes the
     * meaning of rows already stored.
     */
    public  AttachmentType type;

    /**
     * Row ID of the parent; {@link #type} tells which kind of parent it is.
     */
    public long    parentId;
    /**
     * Indicates if this attachment has been uploaded to the remote server.
     */
    public boolean uploaded;

    /**
     * Sets rowId to -1 to mark an object not yet in the database; queryByParent passes nulls here
     * and then fills every field from the cursor.
     */
    public Attachment(AttachmentType type, String fileName) {
        super();
        this.rowId = -1;
        this.type = type;
        this.fileName = fileName;
    }

    /**
     * Does nothing when either argument is null. Every row goes in one transaction: if
     * insertOrThrow throws, setTransactionSuccessful is skipped and endTransaction rolls back the
     * whole batch, while objects earlier in the list keep the rowId they were already given.
     */
    public static void insertAll(Context context, List<? extends Attachment> attachments) {
        if (attachments == null || context == null) {
            return;
        }
        SQLiteDatabase db = OrganizerDatabaseHelper.getInstance(context)
                                                   .getWritableDatabase();
        db.beginTransaction();
        try {
            for (Attachment attachment : attachments) {
                ContentValues values = new ContentValues();
                values.put("enc_id", attachment.encId);
                values.put("file_name", attachment.fileName);
                values.put("file_size", attachment.fileSize);
                values.put("modification_date", attachment.modificationDate);
                values.put("age", attachment.age);
                // type must be non-null here; this ordinal is what queryByParent and
                // deleteForParent match against.
                values.put("type", attachment.type.ordinal());
                values.put("parent_id", attachment.parentId);
                // Booleans are stored as 1 or 0; queryByParent reads back only 1 as true.
                values.put("uploaded", attachment.uploaded ? 1 : 0);
                attachment.rowId = db.insertOrThrow("attachments", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Remove all attachments of the parent with the given type from the database.
     *
     * @param context  The context to access the default database instance.
     * @param parentId The ID of the parent whose attachments will be deleted.
     * @param type     The type of Attachments that should be deleted.
     */
    public static void deleteForParent(Context context, long parentId, AttachmentType type) {
        if (context == null) {
            return;
        }
        // parentId and the type ordinal are bound as string arguments; when no row matches,
        // nothing is deleted and no error is raised.
        OrganizerDatabaseHelper.getInstance(context)
                               .getWritableDatabase()
                               .delete("attachments", "parent_id = ? AND type = ?", new String[] { Long.toString((parentId)), Integer.toString(type.ordinal()) });
    }

    /**
     * Returns null, not an empty list, when the context is null, the query yields no cursor, or no
     * row matches, so callers must check for null.
     */
    public static ArrayList<Attachment> queryByParent(Context context, long parentId, AttachmentType type) {
        if (context == null) {
            return null;
        }
        SQLiteDatabase db = OrganizerDatabaseHelper.getInstance(context)
                                                   .getReadableDatabase();
        Cursor result = db.query("attachments", COLUMNS, "parent_id = ? AND type = ?", new String[] { Long.toString(parentId), Integer.toString(type.ordinal()) }, null, null, null);
        if (result == null) {
            return null;
        }
        try {
            // A false moveToFirst means zero rows matched.
            if (!result.moveToFirst()) {
                return null;
            }
            ArrayList<Attachment> arAttachment = new ArrayList<>();
            do {
                Attachment attachment = new Attachment(null, null);
                // Column positions 0 to 8 below follow the order of COLUMNS, which the query
                // requested.
                attachment.rowId = result.getLong(0);
                attachment.encId = result.getString(1);
                attachment.fileName = result.getString(2);
                attachment.fileSize = result.getInt(3);
                attachment.modificationDate = result.getString(4);
                attachment.age = result.getInt(5);
                // values()[ordinal] throws for a stored ordinal outside the enum, e.g. 3 while
                // AttachmentType has three constants.
                attachment.type = AttachmentType.values()[result.getInt(6)];
                attachment.parentId = result.getLong(7);
                attachment.uploaded = result.getInt(8) == 1;

                arAttachment.add(attachment);
            } while (result.moveToNext());
            return arAttachment;
        } finally {
            // In finally, so the cursor is also closed on the null return for an empty result and
            // if reading a row throws.
            result.close();
        }
    }

    /**
     * For fileName report.pdf this returns externalCache/report.pdf if that file exists, otherwise
     * externalFiles/report.pdf without checking that this second file exists.
     */
    public final File getLocalFile(Context context) {
        if (context == null) {
            return null;
        }

        File attachmentInCache = new File(context.getExternalCacheDir(), fileName);
        if (attachmentInCache.exists()) {
            return attachmentInCache;
        }

        //not in cache
        return new File(context.getExternalFilesDir(null), fileName); //get store folder
    }

    /**
     * Below Android 7 a plain file URI is returned; from Android 7 on, FileProvider builds a
     * content URI under an authority made of the package name plus a fixed suffix, and
     * getUriForFile throws IllegalArgumentException if the file lies outside the paths configured
     * for that provider.
     */
    public final Uri getShareUri(final Context context) {
        if (context == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) //< Android 7: use file uri
        {
            return Uri.fromFile(getLocalFile(context));
        }

        //else use content uri
        return FileProvider.getUriForFile(context, context.getPackageName() + ".didgahfile.fileprovider", getLocalFile(context));
    }

    @Override
    public String toString() {
        return "Attachment{id=" + rowId +
               ", encID='" + encId + '\'' +
               ", fileName='" + fileName + '\'' +
               ", fileSize=" + fileSize +
               ", modificationDate='" + modificationDate + '\'' +
               ", age=" + age +
               ", type=" + type +
               ", parentId=" + parentId +
               ", isUploaded=" + uploaded +
               '}';
    }

    /**
     * Order matters: queryByParent reads cursor columns by their position in this array.
     */
    public static final String[] COLUMNS = { "_id", "enc_id", "file_name", "file_size", "modification_date", "age", "type", "parent_id", "uploaded" };

    /**
     * Unlike the two-argument constructor, this leaves rowId at 0 and every other field at its
     * default value.
     */
    public Attachment() {}
}
