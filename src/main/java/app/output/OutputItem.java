/*
 * Maps outputs to and from the SQLite "outputs" table through OrganizerDatabaseHelper.
 * loadByJalretoId reads a jalreto's rows in COLUMNS order into OutputItem objects and loads each
 * one's attachments from Attachment, while writes go through toContentValues. insertAll stores
 * each output first, then sets its attachments' parentId to the new row id before inserting them,
 * so the attachment rows point at the row just made. deleteAll removes the attachments of each
 * output before it deletes the rows themselves.
 */
package app.output;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.attachment.Attachment;
import app.attachment.AttachmentType;
import app.listeners.OrganizerDatabaseHelper;

/**
 * One row of the "outputs" table: a result recorded under an agenda of a jalreto, with its
 * attachments.
 */
public final class OutputItem implements Serializable {
    /**
     * loadByJalretoId reads the cursor by position in this array, 0 for _id through 8 for
     * jalreto_id, so the order here and those reads must change together.
     */
    public static final String[] COLUMNS = new String[] {"_id", "guid", "description", "type", "has_attachment", "output_order", "agenda_guid", "published", "jalreto_id"};

    public long id;
    public String guid;
    public String description;
    public int type;
    /**
     * Boxed so it can be unset; toContentValues stores an unset value as false.
     */
    public Boolean hasAttachment;
    /**
     * An unset order is stored as 0 by toContentValues.
     */
    public Integer order;
    public String agendaGuid;
    public boolean published;
    public long jalretoId;
    public boolean editable;
    public boolean dirty;
    public ArrayList<Attachment> attachments;

    /** A new output: not stored yet (id -1), with a client guid of 32 hex digits for the server to map. */
    public OutputItem() {
        id = -1;
        guid = java.util.UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The list is created on first use, and hasAttachment is set to true so that the stored row
     * records that the output has attachments.
     */
    public final void addAttachment(Attachment attachment) {
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        attachments.add(attachment);
        hasAttachment = true;
    }

    public final ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put("guid", guid);
        values.put("description", description);
        values.put("type", type);
        // has_attachment and published are put as booleans; loadByJalretoId reads them back as
        // integers and takes 1 as true.
        values.put("has_attachment", hasAttachment != null && hasAttachment);
        values.put("output_order", order != null ? order : 0);
        values.put("agenda_guid", agendaGuid);
        values.put("published", published);
        values.put("jalreto_id", jalretoId);
        return values;
    }

    /**
     * Returns null, not an empty list, when the jalreto has no outputs. Each output comes with its
     * attachments.
     */
    public static ArrayList loadByJalretoId(Context context, long jalretoId) {
        final SQLiteDatabase db = OrganizerDatabaseHelper.getInstance(context).getReadableDatabase();
        // The jalreto id is a bound selection argument, and no ordering is given, so rows arrive
        // in whatever order the database returns them.
        final Cursor cursor = db.query("outputs", COLUMNS, "jalreto_id = ?", new String[] {Long.toString(jalretoId)}, null, null, null);
        if (cursor == null) {
            return null;
        }
        ArrayList<OutputItem> outputs = null;
        if (cursor.moveToFirst()) {
            outputs = new ArrayList<>();
            do {
                final OutputItem output = new OutputItem();
                output.id = cursor.getLong(0);
                output.guid = cursor.getString(1);
                output.description = cursor.getString(2);
                output.type = cursor.getInt(3);
                output.hasAttachment = cursor.getInt(4) == 1;
                output.order = cursor.getInt(5);
                output.agendaGuid = cursor.getString(6);
                output.published = cursor.getInt(7) == 1;
                output.jalretoId = cursor.getLong(8);
                // Runs one attachment query per output row, using the row id as the parent and
                // TYPE_OUTPUT as the kind.
                output.attachments = Attachment.queryByParent(context, output.id, AttachmentType.TYPE_OUTPUT);
                outputs.add(output);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return outputs;
    }

    /**
     * Deletes the output rows of the jalreto. With withAttachments, the attachments of the given
     * outputs go too.
     */
    public static void deleteAll(Context context, List outputs, long jalretoId, boolean withAttachments) {
        // Attachments are found by each output's id, so the outputs passed in must carry their
        // stored row ids. The row delete below uses jalretoId alone and runs even when outputs is
        // null.
        if (withAttachments && outputs != null) {
            for (Object output : outputs) {
                Attachment.deleteForParent(context, ((OutputItem) output).id, AttachmentType.TYPE_OUTPUT);
            }
        }
        OrganizerDatabaseHelper.getInstance(context).getWritableDatabase()
                .delete("outputs", "jalreto_id = ?", new String[] {Long.toString(jalretoId)});
    }

    /**
     * Inserts the outputs under their jalretoId and stores their attachments under the new ids.
     */
    public static void insertAll(Context context, List outputs) {
        if (outputs == null) {
            return;
        }
        final SQLiteDatabase db = OrganizerDatabaseHelper.getInstance(context).getWritableDatabase();
        for (Object item : outputs) {
            final OutputItem output = (OutputItem) item;
            // insertOrThrow throws on a failed insert instead of returning -1, so -1 never becomes
            // a parentId; outputs inserted before the failure stay stored.
            output.id = db.insertOrThrow("outputs", null, output.toContentValues());
            if (output.attachments != null) {
                for (Attachment attachment : output.attachments) {
                    // This must run after the insert, because parentId takes the id just returned;
                    // each output's attachments are then inserted in one call.
                    attachment.parentId = output.id;
                }
                Attachment.insertAll(context, output.attachments);
            }
        }
    }
}
