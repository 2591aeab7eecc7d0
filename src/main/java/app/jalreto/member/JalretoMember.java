/*
 * Holds one member of a jalreto record and moves it between three forms: rows of the members
 * SQLite table, in-memory objects, and JalretoMemberModel instances built by exchange. insertAll
 * writes a list in one transaction and stores each new row id back into its object.
 * loadByJalretoId reads the rows for one jalreto id back in COLUMNS order. Each enum field has its
 * own encoding (plain ordinal, ordinal plus one with 0 for null, or its getValue code), and the
 * decoders in the enum classes must match those choices.
 */
package app.jalreto.member;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jaltetec.organizer.forgathermember.model.JalretoMemberModel;

import java.io.Serializable;
import java.util.ArrayList;

import app.listeners.OrganizerDatabaseHelper;
import util.ContextUtils;
import app.util.FileSource;

public final class JalretoMember implements FileSource, Serializable {

    /**
     * Index positions in this array are the cursor indexes used in loadByJalretoId. Inserting or
     * reordering a column name means shifting every getX index after it.
     */
    public static final String[] COLUMNS = {"_id", "guid", "description", "deleted", "calendar_guid", "owner_guid", "enter_date_time", "exit_date_time", "role", "status", "last_status_register_date_time", "name", "owner_type", "presence_manner", "presence_status", "presence_type", "type", "status_description", "vote", "jalreto_id"};
    public long jalretoId;
    public MemberType memberType;
    public String description;
    public Boolean deleted;
    public String calendarGuid;
    public Boolean vote;
    /**
     * showAs and showInCalendar have no entry in COLUMNS and are not written by insertAll, so a
     * save and load does not keep them; they reach the outside only through exchange.
     */
    public Availability showAs;
    public Boolean showInCalendar;
    /**
     * The _id of the table row, set by insertAll and loadByJalretoId; the update tasks use it to
     * find the row to change.
     */
    public long rowId;
    public String guid;
    public String ownerGuid;
    /**
     * UpdateEnterExitTask treats -1 as "leave unchanged", and exchange formats these times only
     * when they are greater than zero.
     */
    public long enterDateTime;
    public long exitDateTime;
    public MemberRole role;
    public AttendeeResponse response;
    public String lastStatusRegisterDateTime;
    public String name;
    public OwnerType ownerType;
    public PresenceManner presenceManner;
    public PresenceStatus presenceStatus;
    public PresenceType presenceType;
    public String statusDescription;

    /**
     * Does nothing when context or members is null. Each member's response, ownerType and
     * presenceStatus must be non-null, because their codes are read without a check. An empty list
     * commits an empty transaction.
     */
    public static void insertAll(Context context, ArrayList<JalretoMember> members) {
        if (context != null && members != null) {
            SQLiteDatabase db = OrganizerDatabaseHelper.getInstance(context).getWritableDatabase();
            // All inserts share one transaction. If insertOrThrow throws for any member,
            // setTransactionSuccessful is skipped and endTransaction in the finally block rolls
            // back every row of the batch.
            db.beginTransaction();
            try {

            for (JalretoMember member : members) {
                ContentValues values = new ContentValues();
                values.put("guid", member.guid);
                values.put("description", member.description);
                // A null deleted or vote flag is stored as false.
                values.put("deleted", Boolean.valueOf(member.deleted != null ? member.deleted.booleanValue() : false));
                values.put("calendar_guid", member.calendarGuid);
                values.put("owner_guid", member.ownerGuid);
                values.put("enter_date_time", Long.valueOf(member.enterDateTime));
                values.put("exit_date_time", Long.valueOf(member.exitDateTime));
                // A null role is stored as -1. The range check in loadByJalretoId skips that
                // value and leaves role null.
                values.put("role", Integer.valueOf(member.role != null ? member.role.ordinal() : -1));
                values.put("status", Integer.valueOf(member.response.ordinal()));
                values.put("last_status_register_date_time", member.lastStatusRegisterDateTime);
                values.put("name", member.name);
                values.put("owner_type", Integer.valueOf(member.ownerType.getValue()));
                // Stored as ordinal plus one so that 0 can stand for null. For example,
                // FULL_TIME_VIRTUAL (ordinal 1) is saved as 2, PresenceManner.get(2) returns it,
                // and get(0) returns null. The type column uses the same scheme.
                values.put("presence_manner", Integer.valueOf(member.presenceManner != null ? member.presenceManner.ordinal() + 1 : 0));
                values.put("presence_status", Integer.valueOf(member.presenceStatus.getValue()));
                // Stored by its code, with 0 for null; PresenceType.get has no constant with code
                // 0 and returns null for it.
                values.put("presence_type", Integer.valueOf(member.presenceType != null ? member.presenceType.getValue() : 0));
                values.put("type", Integer.valueOf(member.memberType != null ? member.memberType.ordinal() + 1 : 0));
                values.put("status_description", member.statusDescription);
                values.put("vote", Boolean.valueOf(member.vote != null ? member.vote.booleanValue() : false));
                values.put("jalreto_id", Long.valueOf(member.jalretoId));
                member.rowId = db.insertOrThrow("members", null, values);
            }

            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Returns null, not an empty list, when context is null or no row matches.
     */
    public static ArrayList<JalretoMember> loadByJalretoId(Context context, long jalretoId) {
        if (context != null) {
            SQLiteDatabase db = OrganizerDatabaseHelper.getInstance(context).getReadableDatabase();
            Cursor cursor = db.query("members", COLUMNS, "jalreto_id = ?", new String[]{Long.toString(jalretoId)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                ArrayList<JalretoMember> childList = new ArrayList<>();

                do {
                    JalretoMember jalretoMember = new JalretoMember();
                    jalretoMember.rowId = cursor.getLong(0);
                    jalretoMember.guid = cursor.getString(1);
                    jalretoMember.description = cursor.getString(2);
                    // Only a stored 1 reads as true; the vote column is read the same way.
                    jalretoMember.deleted = cursor.getInt(3) == 1;
                    jalretoMember.calendarGuid = cursor.getString(4);
                    jalretoMember.ownerGuid = cursor.getString(5);
                    jalretoMember.enterDateTime = cursor.getLong(6);
                    jalretoMember.exitDateTime = cursor.getLong(7);
                    int roleIndex = cursor.getInt(8);
                    if (roleIndex >= 0 && roleIndex < MemberRole.values().length)
                        jalretoMember.role = MemberRole.values()[roleIndex];
                    // The status column must hold a valid AttendeeResponse ordinal. values() is
                    // indexed directly, so anything outside 0 to 9 throws
                    // ArrayIndexOutOfBoundsException.
                    jalretoMember.response = AttendeeResponse.values()[cursor.getInt(9)];
                    jalretoMember.lastStatusRegisterDateTime = cursor.getString(10);
                    jalretoMember.name = cursor.getString(11);
                    // The decoders fall back differently: unknown owner codes become PERSON and
                    // unknown presence status codes become NONE, while presence manner, presence
                    // type and member type become null.
                    jalretoMember.ownerType = OwnerType.get(cursor.getInt(12));
                    jalretoMember.presenceManner = PresenceManner.get(cursor.getInt(13));
                    jalretoMember.presenceStatus = PresenceStatus.get(cursor.getInt(14));
                    jalretoMember.presenceType = PresenceType.get(cursor.getInt(15));
                    jalretoMember.memberType = MemberType.get(cursor.getInt(16));
                    jalretoMember.statusDescription = cursor.getString(17);
                    jalretoMember.vote = (cursor.getInt(18) == 1);
                    jalretoMember.jalretoId = cursor.getLong(19);

                    childList.add(jalretoMember);
                } while (cursor.moveToNext());

                cursor.close();
                return childList;
            }
            if (cursor != null)
                cursor.close();
        }

        return null;
    }

    /**
     * Builds a JalretoMemberModel and does not read params. A null enum field leaves the matching
     * model field at its default. The encodings differ from the database: response goes out as its
     * plain ordinal, while presence manner, member type and role go out as ordinal plus one. So
     * role MEMBER (ordinal 0) is stored as 0 but sent as 1.
     */
    @Override
    public Object exchange(Object[] params) {
        JalretoMemberModel model = new JalretoMemberModel();
        model.Deleted = this.deleted;
        model.EncCalendarGuid = this.calendarGuid;
        model.EncGuid = this.guid;
        if (this.response != null)
            model.LastState = this.response.ordinal();
        model.LastStatusRegisterDateTime = this.lastStatusRegisterDateTime;
        model.OwnerTitle = this.name;
        if (this.presenceManner != null)
            model.PresenceManner = this.presenceManner.ordinal() + 1;
        if (this.presenceStatus != null)
            model.PresenceStatus = this.presenceStatus.getValue();
        if (this.showAs != null)
            model.ShowAs = this.showAs.getRepositoryValue();
        model.ShowInCalendar = this.showInCalendar;
        if (this.memberType != null)
            model.Type = this.memberType.ordinal() + 1;
        model.StatusDescription = this.statusDescription;
        model.Vote = this.vote;

        // A time of zero or less is not formatted, so EnterDateTime or ExitDateTime stays unset on
        // the model.
        if (this.enterDateTime > 0)
            model.EnterDateTime = ContextUtils.toDateTimeString(false, this.enterDateTime);
        if (this.exitDateTime > 0)
            model.ExitDateTime = ContextUtils.toDateTimeString(false, this.exitDateTime);
        // An empty description is sent as null.
        model.Description = TextUtils.isEmpty(this.description) ? null : this.description;
        model.PresenceType = this.presenceType == null ? null : Integer.valueOf(this.presenceType.getValue());
        model.OwnerType = this.ownerType == null ? null : Integer.valueOf(this.ownerType.getValue());
        model.EncOwnerGuid = this.ownerGuid;
        model.JalretoRole = this.role == null ? null : Integer.valueOf(this.role.ordinal() + 1);

        return model;
    }

    /**
     * Matches an InviteeChip by comparing this guid with the chip's personKey, and another member
     * by ownerGuid alone. Two members with different guids but the same owner are therefore equal,
     * and two null ownerGuids also match under TextUtils.equals. Any other type gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof InviteeChip) {
            InviteeChip chip = (InviteeChip) obj;
            return TextUtils.equals(this.guid, chip.personKey);
        } else if (obj instanceof JalretoMember) {
            JalretoMember member = (JalretoMember) obj;
            return TextUtils.equals(this.ownerGuid, member.ownerGuid);
        }
        return false;
    }
}
