package app.event.attendee;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.jaltetec.didgah.common.BaseApplication;

import app.jalreto.JalretoCallback;
import app.jalreto.member.Availability;
import app.task.BackgroundTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * One event of the device calendar (CalendarContract.Events / Instances). fromCursor reads the
 * columns by position in the order of PROJECTION; subclasses that add columns keep this order.
 */
public class CalendarEvent implements Serializable {
    public static final String[] PROJECTION = new String[] {CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.TITLE, CalendarContract.Instances.EVENT_LOCATION, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END, CalendarContract.Instances.DISPLAY_COLOR, CalendarContract.Instances.ALL_DAY, CalendarContract.Instances.CALENDAR_ID, CalendarContract.Instances.DESCRIPTION, CalendarContract.Instances.CALENDAR_DISPLAY_NAME, CalendarContract.Instances.ORGANIZER, CalendarContract.Instances.CALENDAR_ACCESS_LEVEL, CalendarContract.Instances.STATUS, CalendarContract.Events.ACCOUNT_NAME, CalendarContract.Events.ACCOUNT_TYPE, CalendarContract.Instances.IS_ORGANIZER, CalendarContract.Instances.RDATE, CalendarContract.Instances.RRULE, CalendarContract.Instances.EXDATE, CalendarContract.Instances.DURATION, CalendarContract.Instances.ORIGINAL_INSTANCE_TIME, CalendarContract.Instances.ORIGINAL_ID, CalendarContract.Instances.ORIGINAL_SYNC_ID, CalendarContract.Instances.EVENT_TIMEZONE, CalendarContract.Instances.AVAILABILITY};

    public long id = -1;
    public String title;
    public String description;
    public String locationTitle;
    public long startTime;
    public long endTime;
    public int color;
    public boolean allDay;
    public long calendarId = -1;
    public String calendarName;
    public String organizer;
    public String organizerTitle;
    public int accessLevel;
    public boolean isEditable;
    public int status;
    public boolean isOrganizer;
    public String rDates;
    public String rule;
    public String exDates;
    public String duration;
    public long originalInstanceTime;
    public long originalId = -1;
    public String originalSyncId;
    public String timeZone;
    public Availability availability;
    public AttendeeStatus attendeeStatus = AttendeeStatus.ATTENDEE_STATUS_NONE;
    public ArrayList<Reminder> reminders;
    public String packageName;
    /**
     * Id of the series an instance was split from.
     */
    public long jalretoId = -1;
    public double latitude;
    public double longitude;
    public long firstOccurrenceMillis;
    public String recurrenceGuid;

    public static Uri buildSyncAdapterUri(Uri uri, String accountName, String accountType) {
        return uri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build();
    }

    public Uri withAccountUri(Uri uri) {
        return uri;
    }

    public String[] getProjection() {
        return PROJECTION;
    }

    public Uri getExceptionUri(long myId) {
        return ContentUris.withAppendedId(CalendarContract.Events.CONTENT_EXCEPTION_URI, myId);
    }

    public boolean isNew() {
        return id < 0;
    }

    /** A cancelled meeting of this app is stored with status 0 (JalretoAction.CANCEL), as the schedule reads it. */
    public boolean isCanceled() {
        return status == CalendarContract.Events.STATUS_CANCELED || status == 0 && "com.jaltetec.didgah.organizer".equals(packageName);
    }

    public TimeZone getTimeZone() {
        return TextUtils.isEmpty(timeZone) ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone);
    }

    /**
     * Number of calendar days the event touches, at least 1.
     */
    public int getDayCount() {
        final Calendar start = Calendar.getInstance(getTimeZone());
        start.setTimeInMillis(startTime);
        final Calendar end = Calendar.getInstance(getTimeZone());
        // An end exactly at midnight belongs to the day before.
        end.setTimeInMillis(Math.max(startTime, endTime - 1));
        int days = 1;
        while (start.get(Calendar.YEAR) != end.get(Calendar.YEAR)
                || start.get(Calendar.DAY_OF_YEAR) != end.get(Calendar.DAY_OF_YEAR)) {
            start.add(Calendar.DAY_OF_YEAR, 1);
            days++;
        }
        return days;
    }

    /**
     * Fills this event from a row in the order of PROJECTION. Returns null for a missing row.
     */
    public CalendarEvent fromCursor(final Context context, final Cursor cursor) {
        if (cursor == null || cursor.isAfterLast() || cursor.isBeforeFirst()) {
            return null;
        }
        id = cursor.getLong(0);
        title = cursor.getString(1);
        locationTitle = cursor.getString(2);
        startTime = cursor.getLong(3);
        endTime = cursor.getLong(4);
        color = cursor.getInt(5);
        allDay = cursor.getInt(6) == 1;
        calendarId = cursor.getLong(7);
        description = cursor.getString(8);
        calendarName = cursor.getString(9);
        organizer = cursor.getString(10);
        // the organizer's name is kept in the ORGANIZER column (see toSyncValues)
        organizerTitle = organizer;
        accessLevel = cursor.getInt(11);
        isEditable = accessLevel >= CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR;
        status = cursor.getInt(12);
        isOrganizer = "1".equals(cursor.getString(15));
        rDates = cursor.getString(16);
        rule = cursor.getString(17);
        exDates = cursor.getString(18);
        duration = cursor.getString(19);
        // an Events row of a series holds no end, only its duration
        if (cursor.isNull(4) && !TextUtils.isEmpty(duration)) endTime = startTime + durationMillis(duration);
        originalInstanceTime = cursor.getLong(20);
        originalId = cursor.isNull(21) ? -1 : cursor.getLong(21);
        originalSyncId = cursor.getString(22);
        timeZone = cursor.getString(23);
        availability = Availability.getFromRepositoryValue(cursor.getInt(24));
        if (context != null && id >= 0) {
            reminders = Reminder.queryReminders(context, id);
        }
        return this;
    }

    /** Millis of an RFC 2445 duration such as P1800S (as toSyncValues writes it), PT1H30M or P1D. */
    public static long durationMillis(String duration) {
        long millis = 0, n = 0;
        for (char ch : duration.toCharArray()) {
            int unit = "SMHDW".indexOf(ch);
            if (Character.isDigit(ch)) n = n * 10 + ch - '0';
            else {
                if (unit >= 0) millis += n * new long[] {1000L, 60000L, 3600000L, 86400000L, 604800000L}[unit];
                n = 0;
            }
        }
        return millis;
    }

    /**
     * Column values for the Events table. A recurring event has a duration instead of an end.
     */
    public ContentValues toSyncValues() {
        final ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.EVENT_LOCATION, locationTitle);
        values.put(CalendarContract.Events.DTSTART, startTime);
        if (TextUtils.isEmpty(rule)) {
            values.put(CalendarContract.Events.DTEND, endTime);
        } else {
            values.put(CalendarContract.Events.DURATION, !TextUtils.isEmpty(duration) ? duration : "P" + ((endTime - startTime) / 1000) + "S");
            values.put(CalendarContract.Events.RRULE, rule);
        }
        values.put(CalendarContract.Events.RDATE, rDates);
        values.put(CalendarContract.Events.EXDATE, exDates);
        values.put(CalendarContract.Events.ALL_DAY, allDay ? 1 : 0);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, getTimeZone().getID());
        values.put(CalendarContract.Events.STATUS, status);
        if (color != 0) {
            values.put(CalendarContract.Events.EVENT_COLOR, color);
        }
        if (availability != null) {
            values.put(CalendarContract.Events.AVAILABILITY, availability.getRepositoryValue());
        }
        if (originalId >= 0) {
            values.put(CalendarContract.Events.ORIGINAL_ID, originalId);
            values.put(CalendarContract.Events.ORIGINAL_INSTANCE_TIME, originalInstanceTime);
        }
        if (!TextUtils.isEmpty(organizer) || !TextUtils.isEmpty(organizerTitle)) {
            values.put(CalendarContract.Events.ORGANIZER, !TextUtils.isEmpty(organizer) ? organizer : organizerTitle);
        }
        // the app that owns the row: a meeting carries this app's package, which the schedule reads
        if (packageName != null) {
            values.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, packageName);
        }
        return values;
    }

    /**
     * Inserts the event and its reminders. Returns the new id, or -1 when the insert failed.
     */
    public long createEvent(Context context) {
        if (context == null) {
            return -1;
        }
        final Uri uri = context.getContentResolver().insert(withAccountUri(CalendarContract.Events.CONTENT_URI), toSyncValues());
        if (uri == null || uri.getLastPathSegment() == null) {
            return -1;
        }
        id = Long.parseLong(uri.getLastPathSegment());
        Reminder.insertEventReminders(context, this);
        return id;
    }

    /**
     * Writes the event row and replaces its reminders. Returns the number of updated rows.
     */
    public int update(Context context) {
        if (context == null) {
            return 0;
        }
        final int rows = context.getContentResolver().update(
                ContentUris.withAppendedId(withAccountUri(CalendarContract.Events.CONTENT_URI), id),
                toSyncValues(), null, null);
        Reminder.deleteEventReminders(context, this);
        Reminder.insertEventReminders(context, this);
        return rows;
    }

    /**
     * Stores attendeeStatus as the reply of the calendar owner's attendee row of this event.
     * Returns the updated rows.
     */
    public int updateRsvp(Application application) {
        final ContentValues values = new ContentValues();
        values.put(CalendarContract.Attendees.ATTENDEE_STATUS, attendeeStatus.ordinal());
        String owner = null;
        final Cursor ownerCursor = application.getContentResolver().query(ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, calendarId),
                new String[] {CalendarContract.Calendars.OWNER_ACCOUNT}, null, null, null);
        if (ownerCursor != null) {
            try {
                if (ownerCursor.moveToFirst()) owner = ownerCursor.getString(0);
            } finally {
                ownerCursor.close();
            }
        }
        if (owner == null) {
            return 0;
        }
        return application.getContentResolver().update(withAccountUri(CalendarContract.Attendees.CONTENT_URI), values,
                CalendarContract.Attendees.EVENT_ID + " = ? AND " + CalendarContract.Attendees.ATTENDEE_EMAIL + " = ?",
                new String[] {Long.toString(id), owner});
    }

    /**
     * Reads the first instance of eventId between begin and end in the given order into this
     * event. Returns null when there is none.
     */
    public CalendarEvent findInstance(Application application, long eventId, long begin, long end, String sortOrder) {
        final Uri.Builder builder = withAccountUri(CalendarContract.Instances.CONTENT_URI).buildUpon();
        ContentUris.appendId(builder, begin);
        ContentUris.appendId(builder, end);
        final Cursor cursor = application.getContentResolver().query(builder.build(), getProjection(),
                CalendarContract.Instances.EVENT_ID + " = ?", new String[] {Long.toString(eventId)}, sortOrder);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? fromCursor(application, cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Loads the instance of eventId between startTime and endTime in the background; the
     * callback gets onToggled on success.
     */
    public void startAsync(int invokeId, Application application, JalretoCallback callback,
                           long eventId, long startTime, long endTime) {
        new EventCursorLoadTask(this, (BaseApplication) application, callback, invokeId, application,
                eventId, startTime, endTime, callback, invokeId).execute();
    }

    /**
     * Deletes this event from the calendar in the background; the callback gets onChecked, true
     * when exactly one row went.
     */
    public void loadAsync(final int invokeId, final Application application, final JalretoCallback callback) {
        new BackgroundTask((BaseApplication) application, callback, invokeId) {
            int rows;

            @Override
            public void doInBackground() {
                final ContentResolver resolver = application.getContentResolver();
                rows = resolver.delete(ContentUris.withAppendedId(withAccountUri(CalendarContract.Events.CONTENT_URI), id), null, null);
            }

            @Override
            public void onPostExecute() {
                callback.onChecked(invokeId, rows == 1);
            }
        }.execute();
    }
}
