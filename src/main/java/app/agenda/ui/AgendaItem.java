/*
 * Models one agenda entry of an event, read from the local agendas table and converted to an
 * AgendaModel for the server. loadByJalretoId reads every row for one event and attaches each
 * agenda's files and attachment info. compareTo orders items by their order field, and equals
 * matches them on local id. The exchange method from FileSource builds the outgoing model from the
 * same fields.
 */
package app.agenda.ui;

import app.attachment.Attachment;
import app.attachment.AttachmentType;
import util.ContextUtils;
import app.util.FileSource;
import app.file.FileKind;
import app.listeners.OrganizerDatabaseHelper;
import constants.AppConstants;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltetec.organizer.agenda.model.AgendaModel;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public final class AgendaItem
        implements Serializable, FileSource, Comparable {

    private static final String TABLE = "agendas";

    private static final String COL_ID = "_id";

    private static final String COL_GUID = "guid";

    private static final String COL_DESC = "description";

    private static final String COL_TIME = "time";

    private static final String COL_HAS_SUGGESTER = "has_suggester";

    private static final String COL_SUGGESTER_GUID = "suggester_guid";

    private static final String COL_SUGGESTER_FLAG = "suggester_flag";

    private static final String COL_SUGGESTER_TITLE = "suggester_title";

    private static final String COL_HAS_ATTACHMENT = "has_attachment";

    private static final String COL_ORDER = "agenda_order";

    private static final String COL_JALRETO_ID = "jalreto_id";

    /**
     * Column order matters: loadByJalretoId reads values by index 0 to 10. Inserting or
     * reordering a name here shifts every field read.
     */
    public static final String[] COLUMNS = new String[]{
            COL_ID, COL_GUID, COL_DESC,
            COL_TIME, COL_HAS_SUGGESTER,
            COL_SUGGESTER_GUID, COL_SUGGESTER_FLAG,
            COL_SUGGESTER_TITLE, COL_HAS_ATTACHMENT, COL_ORDER, COL_JALRETO_ID
    };

    /**
     * Local row id. equals compares only this, and it keys the agenda's attachments in
     * queryByParent.
     */
    public long id;

    public String guid;

    public String description;

    public Integer time;

    public Boolean hasSuggester;

    public String suggesterGuid;

    public Integer suggesterFlag;

    public String suggesterTitle;

    public Boolean hasAttachment;

    public Integer order;

    /**
     * Id of the owning event; loadByJalretoId filters rows on it.
     */
    public long jalretoId;

    public ArrayList entries;

    /**
     * Attachment rows for this agenda, as returned by Attachment.queryByParent with TYPE_AGENDA.
     */
    public ArrayList files;

    /**
     * Built from files in loadByJalretoId; it stays null if that conversion throws ParseException.
     */
    public List attachments;

    /**
     * Sent as UploadedFilesInfo by exchange, which sends null instead of an empty list.
     */
    public List uploadedFiles;

    /**
     * Returns null, not an empty list, when no cursor is returned or the query matches no rows, so
     * callers must check for null.
     */
    public static ArrayList loadByJalretoId(Context context, long jalretoId) {
        SQLiteDatabase database = OrganizerDatabaseHelper.getInstance(context).getReadableDatabase();
        String selection = COL_JALRETO_ID + " = ?";
        String[] selectionArgs = new String[]{Long.toString(jalretoId)};
        Cursor cursor = database.query(TABLE, COLUMNS, selection, selectionArgs, null, null, null);

        // moveToFirst is false on an empty result, which skips the loop and reaches the null
        // return.
        if (cursor != null && cursor.moveToFirst()) {
            ArrayList<AgendaItem> agendaItems = new ArrayList<>();
            do {
                AgendaItem agendaItem = new AgendaItem();
                agendaItem.id = cursor.getLong(0);
                agendaItem.guid = cursor.getString(1);
                agendaItem.description = cursor.getString(2);
                agendaItem.time = cursor.getInt(3);
                // Booleans are stored as integers, and only exactly 1 reads as true.
                agendaItem.hasSuggester = cursor.getInt(4) == 1;
                agendaItem.suggesterGuid = cursor.getString(5);
                agendaItem.suggesterFlag = cursor.getInt(6);
                agendaItem.suggesterTitle = cursor.getString(7);
                agendaItem.hasAttachment = cursor.getInt(8) == 1;
                agendaItem.order = cursor.getInt(9);
                agendaItem.jalretoId = cursor.getLong(10);
                // Each row triggers a further attachment query, so loading n agendas runs n extra
                // queries.
                agendaItem.files = Attachment.queryByParent(context, agendaItem.id, AttachmentType.TYPE_AGENDA);
                // A ParseException leaves attachments null, and the item is still added to the
                // result.
                try {
                    agendaItem.attachments = AppConstants.toAttachmentInfoList(
                            agendaItem.files, FileKind.ATTACHMENT_REMOVABLE);
                } catch (ParseException e) {
                    // ignore
                }
                agendaItems.add(agendaItem);
            } while (cursor.moveToNext());

            // The cursor is closed on both return paths.
            cursor.close();
            return agendaItems;
        }

        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    @Override
    public int compareTo(Object anotherItem) {
        // Example: orders 2 and 5 give -3, so the first item sorts ahead. order is an Integer, so
        // a null order throws NullPointerException on unboxing.
        return this.order - ((AgendaItem) anotherItem).order;
    }

    @Override
    public boolean equals(Object obj) {
        // Two items with the same local id are equal whatever their other fields, which is what
        // list lookups such as indexOf and remove use.
        return obj instanceof AgendaItem &&
                this.id == ((AgendaItem) obj).id;
    }

    /**
     * Copies the server-facing fields into an AgendaModel. The local id and jalretoId are not
     * copied.
     */
    @Override
    public Object exchange(Object[] args) {
        AgendaModel model = new AgendaModel();
        model.EncGuid = this.guid;
        model.Description = this.description;
        model.Time = this.time;
        model.HasSuggester = this.hasSuggester;
        model.EncSuggesterGuid = this.suggesterGuid;
        model.SuggesterFlag = this.suggesterFlag;
        model.SuggesterTitle = this.suggesterTitle;
        model.HasAttachment = this.hasAttachment;
        model.Order = this.order;
        // Attachments come from the converted attachment info, which may be null when loading
        // failed to parse it.
        model.Attachments = AppConstants.toAttachmentModelList(this.attachments);
        // An empty list is sent as null, so the model carries either real entries or nothing.
        model.UploadedFilesInfo = ContextUtils.isNullOrEmpty(this.uploadedFiles)
                ? null
                : this.uploadedFiles;

        return model;
    }
}
