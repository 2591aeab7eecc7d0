/*
 * Opens the app's SQLite database, organizer_db.db at schema version 5, through one shared static
 * instance. onCreate builds the forgathers table and four others. onUpgrade adds columns step by
 * step for each version after the installed one. onConfigure turns on foreign keys for writable
 * connections. close is overridden so that errors while closing are logged rather than thrown.
 */
package app.listeners;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.galrador.Logger2;

public final class OrganizerDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Created lazily by getInstance and reused afterwards; the Context of the first call is the
     * one kept, and later contexts are ignored.
     */
    public static OrganizerDatabaseHelper instance;

    public OrganizerDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static OrganizerDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // Raising this version makes existing installs run onUpgrade, so each bump needs a
            // matching step there and the same columns in onCreate.
            instance = new OrganizerDatabaseHelper(context, "organizer_db.db", null, 5);
        }
        return instance;
    }

    @Override
    public void close() {
        try {
            // Any exception from getting or closing the writable database is logged and swallowed.
            getWritableDatabase().close();
        } catch (Exception e) {
            Logger2.getInstance().logException("OrganizerDatabaseOpenHelper.close()", e);
        }
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);

        // SQLite leaves foreign keys off per connection. Without this, ON DELETE CASCADE would not
        // remove agendas, outputs and members with their jalreto. Read-only connections skip it.
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // New installs get every column here, including those that onUpgrade adds for versions 2
        // to 5, so onUpgrade does not run for them.
        db.execSQL("CREATE TABLE forgathers (_id INTEGER PRIMARY KEY, organizer_calendar_guid TEXT, priority_id TEXT, security_id TEXT, has_attachment INTEGER, priority_title TEXT, security_title TEXT, requester_guid TEXT, requester_title TEXT, requester_flag INTEGER, organizer_guid TEXT, organizer_type INTEGER, location_guid TEXT, location_type INTEGER, latitude REAL, longitude REAL, location_has_attachment INTEGER, jalreto_type_guid TEXT, jalreto_type_title TEXT, jalreto_holding_manner INTEGER, recurrence_text TEXT, absence_published INTEGER, is_editable INTEGER, has_access_cancel INTEGER, has_access_cut_rule_model INTEGER, recurrence TEXT, register_date_time REAL, alert_time INTEGER, number TEXT, categories TEXT);");
        // agendas, outputs and members each point to a forgathers row through jalreto_id;
        // attachments has parent_id with no foreign-key constraint.
        db.execSQL("CREATE TABLE agendas (_id INTEGER PRIMARY KEY, guid TEXT, description TEXT, time INTEGER, has_suggester INTEGER, suggester_guid TEXT, suggester_flag INTEGER, suggester_title TEXT, has_attachment INTEGER, agenda_order INTEGER, jalreto_id INTEGER REFERENCES forgathers(_id) ON DELETE CASCADE );");
        db.execSQL("CREATE TABLE outputs (_id INTEGER PRIMARY KEY, guid TEXT, description TEXT, type INTEGER, has_attachment INTEGER, output_order INTEGER, agenda_guid TEXT, published INTEGER, jalreto_id INTEGER REFERENCES forgathers(_id) ON DELETE CASCADE );");
        db.execSQL("CREATE TABLE members (_id INTEGER PRIMARY KEY, guid TEXT, description TEXT, deleted INTEGER, calendar_guid TEXT, owner_guid TEXT, enter_date_time INTEGER, exit_date_time INTEGER, role INTEGER, status INTEGER, last_status_register_date_time TEXT, name TEXT, owner_type INTEGER, presence_manner INTEGER, presence_status INTEGER, presence_type INTEGER, type INTEGER, status_description TEXT, vote INTEGER, jalreto_id INTEGER REFERENCES forgathers(_id) ON DELETE CASCADE );");
        db.execSQL("CREATE TABLE attachments (_id INTEGER PRIMARY KEY, enc_id TEXT, file_name TEXT, file_size INTEGER, modification_date TEXT, age INTEGER, type INTEGER, parent_id INTEGER, uploaded INTEGER);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs each version after oldVersion up to newVersion in order. An upgrade from 2 to 5
        // runs step 3 (register_date_time), step 4 (four columns) and step 5 (categories), and
        // skips step 2 because is_editable is already present.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            if (i == 2) {
                db.execSQL("ALTER TABLE forgathers ADD COLUMN is_editable INTEGER");
            } else if (i == 3) {
                db.execSQL("ALTER TABLE forgathers ADD COLUMN register_date_time REAL");
            } else if (i == 4) {
                // Version 4 adds four columns in a single step.
                db.execSQL("ALTER TABLE forgathers ADD COLUMN alert_time INTEGER");
                db.execSQL("ALTER TABLE forgathers ADD COLUMN number TEXT");
                db.execSQL("ALTER TABLE forgathers ADD COLUMN has_access_cancel INTEGER");
                db.execSQL("ALTER TABLE forgathers ADD COLUMN has_access_cut_rule_model INTEGER");
            } else if (i == 5) {
                db.execSQL("ALTER TABLE forgathers ADD COLUMN categories TEXT");
            }
        }
    }
}
