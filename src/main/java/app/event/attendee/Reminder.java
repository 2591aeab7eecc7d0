/*
 * Moves reminders between a CalendarEvent and the Android calendar provider and turns a reminder's
 * lead time into localized text. queryReminders reads an event's rows into Reminder objects.
 * deleteEventReminders uses that result to delete each row by its id, and insertEventReminders
 * writes one provider row per reminder held on the event. The method is stored as a ReminderMethod
 * ordinal and read back the same way, so the enum order must match the provider's integers.
 */
package app.event.attendee;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Reminders;

import androidx.fragment.app.FragmentActivity;

import app.galrador.Logger2;

import com.jaltetec.didgah.organizer.R;

import java.io.Serializable;
import java.util.ArrayList;

public final class Reminder implements Serializable {

    /**
     * queryReminders reads columns by position, so this order fixes the indexes: 0 event id, 1
     * minutes, 2 method, 3 row id.
     */
    public static final String[] PROJECTION = new String[]{Reminders.EVENT_ID, Reminders.MINUTES, Reminders.METHOD, Reminders._ID};

    public int minutesBefore;
    public ReminderMethod method;
    public long reminderId;

    public static void deleteEventReminders(Context context, CalendarEvent event) {
        if (context == null)
            return;

        // A null result, whether from a missing context or an event with no reminders, means
        // nothing is deleted.
        ArrayList<Reminder> reminders = queryReminders(context, event.id);

        if (reminders != null) {
            int deletedRemindersCount = 0;

            for (Reminder reminder : reminders) {
                Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Reminders.CONTENT_URI, reminder.reminderId);
                deletedRemindersCount += context.getContentResolver().delete(deleteUri, null, null);
            }

            // A mismatch between rows found and rows deleted is only logged and is not reported to
            // the caller.
            if (deletedRemindersCount != reminders.size()) {
                Logger2.getInstance().log("Reminder.deleteEventRemindersSynchronously()", "Number of deleted reminder(s) is " + deletedRemindersCount + ", number of reminders: " + reminders.size());

            }
        }
    }

    public static ArrayList<Reminder> queryReminders(Context context, long eventID) {
        try {
            if (context == null)
                return null;

            ContentResolver contentResolver = context.getContentResolver();
            Uri queryReminderUri = CalendarContract.Reminders.CONTENT_URI;
            String selection = CalendarContract.Reminders.EVENT_ID + "=?";
            String[] selectionArgs = {Long.toString(eventID)};

            Cursor cursor = contentResolver.query(queryReminderUri, PROJECTION, selection, selectionArgs, null);
            // A null cursor becomes an exception that, like any other failure here, is rethrown
            // unchecked through rethrow.
            if (cursor == null)
                throw new Exception("Returned reminder cursor is null for event id: " + eventID);

            // The list is created only when a first row exists, so an event without reminders
            // yields null rather than an empty list.
            ArrayList<Reminder> reminders = null;
            try {
            if (cursor.moveToFirst()) {
                reminders = new ArrayList<>();
                do {
                    Reminder reminder = new Reminder();
                    reminder.reminderId = cursor.getInt(3);
                    cursor.getInt(0);
                    reminder.minutesBefore = cursor.getInt(1);
                    // An integer outside ReminderMethod's range throws
                    // ArrayIndexOutOfBoundsException, which the outer catch rethrows.
                    reminder.method = ReminderMethod.values()[cursor.getInt(2)];
                    reminders.add(reminder);
                } while (cursor.moveToNext());
            }
            } finally {
                cursor.close();
            }
            return reminders;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static void insertEventReminders(Context context, CalendarEvent event) {
        if (context == null)
            return;

        if (event.reminders == null || event.reminders.isEmpty())
            return;

        // Each reminder is inserted on its own and the returned Uri is not kept, so reminderId on
        // these objects is not updated by an insert.
        for (Reminder reminder : event.reminders) {

            ContentResolver contentResolver = context.getContentResolver();
            Uri insertReminderUri = CalendarContract.Reminders.CONTENT_URI;

            ContentValues reminderValues = new ContentValues();
            reminderValues.put(Reminders.EVENT_ID, event.id);
            reminderValues.put(Reminders.MINUTES, reminder.minutesBefore);
            reminderValues.put(Reminders.METHOD, reminder.method.ordinal());
            contentResolver.insert(insertReminderUri, reminderValues);
        }
    }

    /**
     * Splits minutesBefore into days, hours and minutes and picks a one, two or three part string,
     * leaving out zero parts once the value reaches 60. For example, 45 gives 45 minutes and 120
     * gives 2 hours. 90 gives 1 hour and 30 minutes, 1440 gives 1 day, and 1470 gives 1 day and 30
     * minutes. 1560 gives 1 day and 2 hours, and 1590 gives 1 day, 2 hours and 30 minutes. Returns
     * null without an activity.
     */
    public final String getReminderText(FragmentActivity activity) {
        if (activity == null)
            return null;

        if (minutesBefore < 60) {
            return activity.getString(R.string.reminder_one_part_title,
                    activity.getResources().getQuantityString(R.plurals.reminder_minute, minutesBefore, minutesBefore));
        }

        if (minutesBefore < 24 * 60) {
            //hours
            if (minutesBefore % 60 == 0) {
                int hours = this.minutesBefore / 60;
                return activity.getString(R.string.reminder_one_part_title,
                        activity.getResources().getQuantityString(R.plurals.reminder_hour, hours, hours));
            }

            return activity.getString(R.string.reminder_two_part_title,
                    activity.getResources().getQuantityString(R.plurals.reminder_hour, minutesBefore / 60, minutesBefore / 60),
                    activity.getResources().getQuantityString(R.plurals.reminder_minute, minutesBefore % 60, minutesBefore % 60));
        }

        //days
        int daysRemainingMinutes = minutesBefore % (24 * 60);
        // daysRemainingMinutes is what is left after whole days. Below 60 it is shown as minutes
        // alone; otherwise it is split into hours and minutes.
        if (daysRemainingMinutes == 0) {
            int days = this.minutesBefore / (24 * 60);
            return activity.getString(R.string.reminder_one_part_title,
                    activity.getResources().getQuantityString(R.plurals.reminder_day, days, days));
        }

        if (daysRemainingMinutes < 60) {
            return activity.getString(R.string.reminder_two_part_title,
                    activity.getResources().getQuantityString(R.plurals.reminder_day, minutesBefore / (24 * 60), minutesBefore / (24 * 60)),
                    activity.getResources().getQuantityString(R.plurals.reminder_minute, daysRemainingMinutes, daysRemainingMinutes));
        }

        int reminderMinuteValue = daysRemainingMinutes % 60;
        if (reminderMinuteValue == 0) {
            return activity.getString(R.string.reminder_two_part_title,
                    activity.getResources().getQuantityString(R.plurals.reminder_day, minutesBefore / (24 * 60), minutesBefore / (24 * 60)),
                    activity.getResources().getQuantityString(R.plurals.reminder_hour, daysRemainingMinutes / 60, daysRemainingMinutes / 60));
        }

        return activity.getString(R.string.reminder_three_part_title,
                activity.getResources().getQuantityString(R.plurals.reminder_day, minutesBefore / (24 * 60), minutesBefore / (24 * 60)),
                activity.getResources().getQuantityString(R.plurals.reminder_hour, daysRemainingMinutes / 60, daysRemainingMinutes / 60),
                activity.getResources().getQuantityString(R.plurals.reminder_minute, reminderMinuteValue, reminderMinuteValue));
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast does nothing at run time, so the original throwable propagates
        // unchanged. The RuntimeException return type only lets callers write throw rethrow(...)
        // so the compiler sees the method end.
        throw (T) thrown;
    }
}
