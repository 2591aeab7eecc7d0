/*
 * Names the columns the schedule requests and turns a row of that query into an attendee status
 * and an attachment flag. Both readers parse the string at column 12, which is UID_2445 in
 * PROJECTION, as JSON, so the cursor's columns must follow PROJECTION's order.
 */
package app.event.attendee;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Columns of the schedule's Instances query, read by position, and readers for the values that
 * need more than one column read.
 */
public final class EventCursorHelper {
    public static final String[] PROJECTION = new String[] {CalendarContract.Instances.STATUS, CalendarContract.Instances.TITLE, CalendarContract.Instances.EVENT_LOCATION, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END, CalendarContract.Instances.START_DAY, CalendarContract.Instances.END_DAY, CalendarContract.Instances.DISPLAY_COLOR, CalendarContract.Instances.ALL_DAY, CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.CUSTOM_APP_PACKAGE, CalendarContract.Instances.SELF_ATTENDEE_STATUS, CalendarContract.Instances.UID_2445, CalendarContract.Instances.RRULE, CalendarContract.Instances.ORGANIZER, CalendarContract.Instances.RDATE, CalendarContract.Instances.AVAILABILITY, CalendarContract.Instances.CALENDAR_DISPLAY_NAME};

    /**
     * The meeting's own answer stored by Jalreto.putExtraJson wins over the provider's
     * SELF_ATTENDEE_STATUS.
     */
    public static AttendeeStatus getAttendeeStatus(Context context, Cursor cursor) throws JSONException {
        // If the JSON is missing or cannot be parsed, or selfStatus is absent or not an integer,
        // the provider's column 11, SELF_ATTENDEE_STATUS, decides instead.
        final String extraJson = cursor.getString(12);
        if (extraJson != null) {
            try {
                final JSONObject jsonObject = new JSONObject(extraJson);
                if (jsonObject.has("selfStatus")) {
                    return AttendeeStatus.values()[jsonObject.getInt("selfStatus")];
                }
            } catch (JSONException ignored) {
                // not a meeting's extra JSON
            }
        }
        final int status = cursor.getInt(11);
        // A provider value outside the enum's ordinals, such as -1, falls back to
        // ATTENDEE_STATUS_NONE.
        return status >= 0 && status < AttendeeStatus.values().length ? AttendeeStatus.values()[status] : AttendeeStatus.ATTENDEE_STATUS_NONE;
    }

    public static boolean hasAttachment(Cursor cursor) {
        // No extra JSON, unparsable JSON or a missing key all give false.
        final String extraJson = cursor.getString(12);
        if (extraJson == null) {
            return false;
        }
        try {
            return new JSONObject(extraJson).optBoolean("hasAttachment", false);
        } catch (JSONException e) {
            return false;
        }
    }
}
