/*
 * Keeps the calendar rows in an in-memory SQLite database made in onCreate, so they last only as
 * long as this provider object, whereas the system provider keeps them in storage. Insert, update
 * and delete write the tables directly, and each instances query rebuilds the Instances table from
 * the current events before selecting from it.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stand-in for the device's calendar provider (the system's part; Robolectric has none). Keeps
 * Calendars, Events, Reminders and Attendees rows in SQLite under their CalendarContract column
 * names and answers the app's selections on them; Instances are the events' occurrences in the
 * asked range, expanded from DTSTART, DURATION/DTEND, RRULE (FREQ DAILY or WEEKLY, INTERVAL, COUNT,
 * UNTIL, BYDAY) and EXDATE (read as the system provider reads them: a date-time without a zone is
 * UTC). Registered for the authority com.android.calendar by the launcher and
 * the tests.
 */
public class DeviceCalendarProvider extends ContentProvider {
    private static final String CALENDAR_COLUMNS = "c.account_name, c.account_type, c.calendar_displayName,"
            + " c.calendar_access_level, c.calendar_color, c.visible, c.ownerAccount, c.cal_sync1, c.cal_sync2, c.cal_sync3";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY, account_name TEXT, account_type TEXT,"
                + " name TEXT, calendar_displayName TEXT, calendar_color INTEGER, calendar_access_level INTEGER,"
                + " ownerAccount TEXT, visible INTEGER DEFAULT 1, sync_events INTEGER DEFAULT 1, _sync_id TEXT,"
                + " calendar_timezone TEXT, cal_sync1 TEXT, cal_sync2 TEXT, cal_sync3 TEXT, cal_sync4 TEXT,"
                + " cal_sync5 TEXT, cal_sync6 TEXT, cal_sync7 TEXT, cal_sync8 TEXT, cal_sync9 TEXT, cal_sync10 TEXT,"
                + " allowedReminders TEXT, allowedAvailability TEXT, dirty INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)");
        // AUTOINCREMENT as in the system provider: a deleted event's id is never given to a new one
        db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
                + " eventLocation TEXT, description TEXT, eventColor INTEGER, eventStatus INTEGER, dtstart INTEGER,"
                + " dtend INTEGER, duration TEXT, eventTimezone TEXT, eventEndTimezone TEXT, allDay INTEGER DEFAULT 0,"
                + " rrule TEXT, rdate TEXT, exrule TEXT, exdate TEXT, availability INTEGER DEFAULT 0,"
                + " hasAlarm INTEGER DEFAULT 0, hasAttendeeData INTEGER DEFAULT 0, organizer TEXT,"
                + " isOrganizer INTEGER, _sync_id TEXT, sync_data1 TEXT, sync_data2 TEXT, sync_data3 TEXT,"
                + " sync_data4 TEXT, sync_data5 TEXT, sync_data6 TEXT, sync_data7 TEXT, sync_data8 TEXT,"
                + " sync_data9 TEXT, sync_data10 TEXT, uid2445 TEXT, original_id INTEGER, original_sync_id TEXT,"
                + " originalInstanceTime INTEGER, originalAllDay INTEGER, accessLevel INTEGER DEFAULT 0,"
                + " customAppPackage TEXT, customAppUri TEXT, guestsCanModify INTEGER DEFAULT 0, mutators TEXT, selfAttendeeStatus INTEGER DEFAULT 0,"
                + " dirty INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0, lastDate INTEGER)");
        db.execSQL("CREATE TABLE Reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, minutes INTEGER, method INTEGER)");
        db.execSQL("CREATE TABLE Attendees (_id INTEGER PRIMARY KEY, event_id INTEGER, attendeeName TEXT,"
                + " attendeeEmail TEXT, attendeeStatus INTEGER, attendeeRelationship INTEGER, attendeeType INTEGER)");
        // isOrganizer as the system provider answers it: the written value, else ORGANIZER = the calendar's OWNER_ACCOUNT
        db.execSQL("CREATE VIEW view_events AS SELECT COALESCE(e.isOrganizer, e.organizer = c.ownerAccount) AS isOrganizer, e.*,"
                + " e.eventColor AS displayColor, " + CALENDAR_COLUMNS
                + " FROM Events e JOIN Calendars c ON e.calendar_id = c._id WHERE e.deleted = 0");
        return true;
    }

    private static String table(Uri uri) {
        switch (uri.getPathSegments().get(0)) {
            case "calendars": return "Calendars";
            case "events": case "exception": return "Events";
            case "reminders": return "Reminders";
            case "attendees": return "Attendees";
            default: throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /** The row id in the path, as in content://com.android.calendar/events/12, or -1. */
    private static long rowId(Uri uri) {
        List<String> path = uri.getPathSegments();
        return path.size() == 2 && !"exception".equals(path.get(0)) ? Long.parseLong(path.get(1)) : -1;
    }

    private static String withId(Uri uri, String selection) {
        long id = rowId(uri);
        if (id < 0) return selection;
        return "_id = " + id + (selection == null || selection.isEmpty() ? "" : " AND (" + selection + ")");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String first = uri.getPathSegments().get(0);
        if ("instances".equals(first)) {
            List<String> path = uri.getPathSegments();
            long begin = Long.parseLong(path.get(2)), end = Long.parseLong(path.get(3));
            if ("whenbyday".equals(path.get(1))) {
                // Julian days: the instances touching these days, a day's margin for the zones
                String days = "endDay >= " + begin + " AND startDay <= " + end;
                selection = selection == null || selection.isEmpty() ? days : "(" + selection + ") AND " + days;
                begin = (begin - 2440588 - 1) * 86400000L;
                end = (end - 2440588 + 2) * 86400000L;
            }
            synchronized (this) { // the app queries from several threads; the table is rebuilt per query
                expandInstances(begin, end);
                Cursor instances = db.query("Instances", projection, selection, args, null, null,
                        sortOrder != null ? sortOrder : "begin ASC");
                instances.getCount();
                return instances;
            }
        }
        String table = "Events".equals(table(uri)) ? "view_events" : table(uri);
        return db.query(table, projection, withId(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        List<String> path = uri.getPathSegments();
        if ("exception".equals(path.get(0))) {
            // an exception to one occurrence of a series: a new event pointing at the series
            long original = Long.parseLong(path.get(1));
            try (Cursor c = db.query("Events", new String[]{"calendar_id", "_sync_id"}, "_id = " + original, null, null, null, null)) {
                if (!c.moveToFirst()) return null;
                if (!row.containsKey("calendar_id")) row.put("calendar_id", c.getLong(0));
                row.put("original_sync_id", c.getString(1));
            }
            row.put("original_id", original);
        }
        // In this stub, writes that do not come from a sync adapter leave DIRTY at 0 on both
        // insert and update, whereas the system provider sets DIRTY to 1 for such writes.
        if ("Events".equals(table(uri)) && !row.containsKey("mutators") && !uri.getBooleanQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, false)) row.put("mutators", caller());
        if ("Events".equals(table(uri)) && !row.containsKey("organizer") && row.get("calendar_id") != null) {
            // as the system provider: an event written without an organizer gets its calendar's owner
            try (Cursor c = db.rawQuery("SELECT ownerAccount FROM Calendars WHERE _id = ?", new String[]{row.getAsString("calendar_id")})) {
                if (c.moveToFirst() && !c.isNull(0)) row.put("organizer", c.getString(0));
            }
        }
        long id = db.insert(table(uri), null, row);
        if ("Reminders".equals(table(uri))) {
            ContentValues has = new ContentValues();
            has.put("hasAlarm", 1);
            db.update("Events", has, "_id = " + values.getAsLong("event_id"), null);
        }
        notifyChange(uri);
        return id < 0 ? null : ContentUris.withAppendedId(Uri.parse("content://" + CalendarContract.AUTHORITY + "/" + path.get(0)), id);
    }

    /** The package writing an event, kept in MUTATORS as the system provider does for writes not from a sync adapter. */
    private String caller() {
        String caller = getCallingPackage();
        return caller != null ? caller : getContext().getPackageName();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        if ("Events".equals(table(uri)) && !values.containsKey("mutators") && !uri.getBooleanQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, false)) {
            values = new ContentValues(values);
            values.put("mutators", caller());
        }
        int n = db.update(table(uri), values, withId(uri, selection), args);
        notifyChange(uri);
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String table = table(uri);
        String where = withId(uri, selection);
        if ("Calendars".equals(table)) {
            db.execSQL("DELETE FROM Events WHERE calendar_id IN (SELECT _id FROM Calendars"
                    + (where == null ? "" : " WHERE " + where) + ")", args == null ? new Object[0] : args);
        }
        // Rows are removed outright here, whoever the caller is. The system provider can instead
        // flag a synced event as DELETED when the caller is not a sync adapter, and its triggers
        // drop that event's reminders and attendees, which stay behind in this stub.
        int n = db.delete(table, where, args);
        notifyChange(uri);
        return n;
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI in this stub, whereas the system provider answers with a MIME
        // type for each of its tables.
        return null;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /** Fills the Instances table with the occurrences that overlap [begin, end). */
    private void expandInstances(long begin, long end) {
        db.execSQL("DROP TABLE IF EXISTS Instances");
        db.execSQL("CREATE TEMP TABLE Instances AS SELECT CAST(0 AS INTEGER) AS event_id, CAST(0 AS INTEGER) AS begin,"
                + " CAST(0 AS INTEGER) AS end, CAST(0 AS INTEGER) AS startDay, CAST(0 AS INTEGER) AS endDay,"
                + " CAST(0 AS INTEGER) AS startMinute, CAST(0 AS INTEGER) AS endMinute, v.* FROM view_events v WHERE 0");
        Set<String> replaced = new HashSet<>();
        try (Cursor c = db.rawQuery("SELECT original_id, originalInstanceTime FROM Events WHERE original_id IS NOT NULL AND deleted = 0", null)) {
            while (c.moveToNext()) replaced.add(c.getLong(0) + "@" + c.getLong(1));
        }
        // Of the extra recurrence columns, only EXDATE is read here, so RDATE and EXRULE neither
        // add nor remove occurrences, unlike in the system provider.
        try (Cursor c = db.rawQuery("SELECT _id, dtstart, dtend, duration, rrule, exdate, allDay, eventTimezone FROM view_events", null)) {
            while (c.moveToNext()) {
                long id = c.getLong(0);
                long start = c.getLong(1);
                long length = c.isNull(2) ? parseDuration(c.getString(3)) : c.getLong(2) - start;
                TimeZone zone = TimeZone.getTimeZone(c.isNull(7) ? "UTC" : c.getString(7));
                Set<Long> excluded = parseDates(c.getString(5));
                for (long s : occurrences(start, c.getString(4), end, zone)) {
                    if (s + length <= begin && !(length == 0 && s == begin)) continue;
                    if (excluded.contains(s) || replaced.contains(id + "@" + s)) continue;
                    Calendar day = Calendar.getInstance(c.getInt(6) == 1 ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
                    day.setTimeInMillis(s);
                    int startDay = julianDay(day);
                    int startMinute = day.get(Calendar.HOUR_OF_DAY) * 60 + day.get(Calendar.MINUTE);
                    day.setTimeInMillis(s + length);
                    db.execSQL("INSERT INTO Instances SELECT _id, ?, ?, ?, ?, ?, ?, v.* FROM view_events v WHERE _id = ?",
                            new Object[]{s, s + length, startDay, julianDay(day), startMinute,
                                    day.get(Calendar.HOUR_OF_DAY) * 60 + day.get(Calendar.MINUTE), id});
                }
            }
        }
    }

    private static int julianDay(Calendar day) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        return (int) (utc.getTimeInMillis() / 86400000L) + 2440588;
    }

    /** The starts of an event's occurrences before {@code until}: DTSTART alone, or its RRULE's. */
    static List<Long> occurrences(long start, String rrule, long until, TimeZone zone) {
        List<Long> starts = new ArrayList<>();
        if (rrule == null || rrule.isEmpty()) {
            if (start < until) starts.add(start);
            return starts;
        }
        String freq = "DAILY";
        int interval = 1, count = -1;
        long ruleEnd = Long.MAX_VALUE;
        List<Integer> byDay = new ArrayList<>();
        for (String part : rrule.replaceFirst("^RRULE:", "").split(";")) {
            String[] kv = part.split("=", 2);
            if (kv.length < 2) continue;
            switch (kv[0]) {
                case "FREQ": freq = kv[1]; break;
                case "INTERVAL": interval = Integer.parseInt(kv[1]); break;
                case "COUNT": count = Integer.parseInt(kv[1]); break;
                case "UNTIL": ruleEnd = parseDate(kv[1], UTC); break;
                case "BYDAY":
                    for (String d : kv[1].split(",")) byDay.add(weekDay(d.replaceAll("[^A-Z]", "")));
                    break;
                default: break;
            }
        }
        Calendar cal = Calendar.getInstance(zone);
        cal.setTimeInMillis(start);
        if ("WEEKLY".equals(freq) && byDay.isEmpty()) byDay.add(cal.get(Calendar.DAY_OF_WEEK));
        int made = 0;
        Calendar period = (Calendar) cal.clone();
        while (period.getTimeInMillis() < until && period.getTimeInMillis() <= ruleEnd && (count < 0 || made < count)) {
            List<Long> candidates = new ArrayList<>();
            if ("WEEKLY".equals(freq)) {
                Calendar week = (Calendar) period.clone();
                week.add(Calendar.DATE, -(week.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
                for (int i = 0; i < 7; i++) {
                    if (byDay.contains(week.get(Calendar.DAY_OF_WEEK))) candidates.add(week.getTimeInMillis());
                    week.add(Calendar.DATE, 1);
                }
            } else {
                candidates.add(period.getTimeInMillis());
            }
            for (long s : candidates) {
                if (s < start || s > ruleEnd || (count >= 0 && made >= count)) continue;
                made++;
                if (s < until) starts.add(s);
            }
            // Any FREQ other than WEEKLY steps by days here. For example, FREQ=MONTHLY;COUNT=3
            // gives three starts on consecutive days, whereas the system provider expands MONTHLY
            // and YEARLY rules by month and year.
            period.add("WEEKLY".equals(freq) ? Calendar.WEEK_OF_YEAR : Calendar.DATE, interval);
        }
        return starts;
    }

    private static int weekDay(String day) {
        return 1 + List.of("SU", "MO", "TU", "WE", "TH", "FR", "SA").indexOf(day);
    }

    /** RFC 5545 DURATION such as P1D, PT3600S or PT1H30M, in milliseconds. */
    static long parseDuration(String duration) {
        if (duration == null) return 0;
        long total = 0, number = 0;
        for (char ch : duration.toCharArray()) {
            if (Character.isDigit(ch)) { number = number * 10 + (ch - '0'); continue; }
            switch (ch) {
                case 'W': total += number * 604800000L; break;
                case 'D': total += number * 86400000L; break;
                case 'H': total += number * 3600000L; break;
                case 'M': total += number * 60000L; break;
                case 'S': total += number * 1000L; break;
                default: break;
            }
            number = 0;
        }
        return total;
    }

    /**
     * An EXDATE (or RDATE) list as the system provider reads it: "[TZID;]date,date", a date without
     * a Z read in the TZID's zone, or in UTC when none is named.
     */
    private static Set<Long> parseDates(String list) {
        Set<Long> dates = new HashSet<>();
        if (list == null || list.isEmpty()) return dates;
        int tz = list.indexOf(';');
        TimeZone zone = tz < 0 ? UTC : TimeZone.getTimeZone(list.substring(0, tz));
        for (String d : list.substring(tz + 1).split(",")) dates.add(parseDate(d.trim(), zone));
        return dates;
    }

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /** yyyyMMdd'T'HHmmss in the zone, or with a Z in UTC (as an UNTIL without one), or a plain yyyyMMdd. */
    static long parseDate(String text, TimeZone zone) {
        boolean utc = text.endsWith("Z");
        String pattern = text.length() >= 15 ? "yyyyMMdd'T'HHmmss" : "yyyyMMdd";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(utc || text.length() < 15 ? UTC : zone);
        try {
            return format.parse(text.replace("Z", "")).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }
}
