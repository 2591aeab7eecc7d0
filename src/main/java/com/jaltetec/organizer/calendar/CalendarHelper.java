/*
 * Static calendar routines keep the stored connected, visible and writable calendar id sets in
 * step with the device calendar provider. They also delete calendars in one selection, turn
 * cursors into CalendarInfo lists, and find or create the occasions calendar of the signed-in
 * account. As an abstract ExceptionListener, the class is also the callback base type, and its
 * hooks default to doing nothing. importOccasions and loadEventsInRange both pass through
 * ensureOccasionsCalendar.
 */
package com.jaltetec.organizer.calendar;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.media.session.g_2;

import androidx.emoji2.text.t_2;

import app.gms.connection.TypefaceBuilder;
import app.organizer.OrganizerController;
import app.task.ExceptionListener;
import app.task.TaskException;
import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.organizer.R;
import auth.LogHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public abstract class CalendarHelper implements ExceptionListener {
    /**
     * Shared column list for the calendar queries in CalendarLoadTask and CalendarQueryTask, whose
     * cursors cursorToCalendars turns into CalendarInfo objects.
     */
    public static final String[] PROJECTION = new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars.CALENDAR_COLOR, CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL};

    /**
     * The hooks are empty so a subclass overrides only the events it needs; calls to the others do
     * nothing.
     */
    public void onDeleteSucceeded() {
    }

    public void onUpdateSucceeded() {
    }

    public void onOperationStarted(int operation) {
    }

    public void onImportStarted() {
    }

    public void onCalendarCreated() {
    }

    public void onCalendarLoaded() {
    }

    public void onDidgahEventsRefreshed(int operation) {
    }

    public void onMessageShown(String message, int code, int duration) {
    }

    /**
     * With permission set and the legacy access code in use, a CalendarDataLoader session is
     * started first. Then, unless showMessage is set, an existing occasions calendar leads
     * straight to an ImportDidgahCalendarTask. Otherwise the import message goes to onMessageShown
     * and the calendar is ensured, with a CalendarCallbackTask as the callback.
     */
    public static void importOccasions(int mode, Application context, CalendarHelper serverSideException, boolean showMessage, boolean permission) {
        if (permission) {
            TypefaceBuilder builder = new TypefaceBuilder(2);
            if (OrganizerController.create(context).usesLegacyAccessCode()) {
                (new CalendarDataLoader(context, context, builder, 0)).startSession();
            }
        }
        if (!showMessage && hasOccasionsCalendar(context, true)) {
            (new ImportDidgahCalendarTask((BaseApplication) context, serverSideException, mode, context, serverSideException, mode)).execute();
        } else {
            serverSideException.onMessageShown(context.getString(R.string.calendar_occasions_import), -1, -1);
            ensureOccasionsCalendar(mode, context, new CalendarCallbackTask(context, serverSideException));
        }
    }

    /**
     * Drops one calendar's id from the visible, writable and connected id sets. Each reduced set,
     * or null once it is empty, is passed to the persist call under its key. A null context does
     * nothing.
     */
    public static void removeCalendarFromSettings(Context application, CalendarInfo context) {
        if (application != null) {
            removeCalendarFromVisible(application, context);
            Set<String> writableCalendarIds = g_2.s(application);

            if (writableCalendarIds != null) {
                ArrayList<CalendarInfo> calendars = new ArrayList<>();

                calendars.add(context);

                writableCalendarIds = removeIdsFromSet(writableCalendarIds, calendars);
                (new t_2("client_persist_config", 1)).d(application, "writable_calendar_ids", writableCalendarIds);

                // Reads the default calendar id straight from the client_persist_config
                // preferences, -1 when none is stored, to see whether the removed calendar was the
                // default.
                long defaultCalendarId = application.getSharedPreferences("client_persist_config", 0).getLong("default_calendar_id", -1L);

                // The removed default falls back to the first remaining writable calendar, or none.
                if (defaultCalendarId == context.id) {
                    // The ids come in the re-read set's iteration order, so remainingIds[0] is
                    // whichever id the set yields first, not the lowest one.
                    long[] remainingIds = toLongArray(g_2.s(application));

                    if (remainingIds.length != 0) {
                        g_2.C(application, remainingIds[0]);
                    } else {
                        g_2.C(application, -1L);
                    }
                }
            }

            Set<String> connectedCalendarIds = g_2.n(application);

            if (connectedCalendarIds != null) {
                ArrayList<CalendarInfo> calendars = new ArrayList<>();

                calendars.add(context);

                connectedCalendarIds = removeIdsFromSet(connectedCalendarIds, calendars);
                (new t_2("client_persist_config", 1)).d(application, "connected_calendar_ids", connectedCalendarIds);
            }
        }
    }

    public static void removeCalendarFromVisible(Context application, CalendarInfo context) {
        if (application != null) {
            Set<String> visibleCalendarIds = g_2.r(application);

            if (visibleCalendarIds != null) {
                ArrayList<CalendarInfo> calendars = new ArrayList<>();

                calendars.add(context);

                visibleCalendarIds = removeIdsFromSet(visibleCalendarIds, calendars);
                (new t_2("client_persist_config", 1)).d(application, "visible_calendar_ids", visibleCalendarIds);
            }
        }
    }

    /**
     * Removes each calendar's id, as a decimal string, from the given set in place. It returns the
     * same set, or null when nothing is left. Removing id 5 from {"5","9"} returns {"9"}, and
     * removing 5 and 9 returns null. Ids not in the set are ignored.
     */
    public static Set<String> removeIdsFromSet(Set<String> application, ArrayList<? extends CalendarInfo> context) {
        CalendarInfo calendar;

        for (Iterator<? extends CalendarInfo> iterator = context.iterator(); iterator.hasNext(); application.remove(Long.toString(calendar.id)))
            calendar = iterator.next();

        if (application.isEmpty()) {
            application = null;
        }
        return application;
    }

    /**
     * Adds each id as a decimal string to the set in place. The set must not be null, so callers
     * replace a missing stored set with a new HashSet first. A duplicate leaves the set unchanged.
     */
    public static void addIdsToSet(Set<String> application, ArrayList<? extends CalendarInfo> context) {
        CalendarInfo calendar;
        for (Iterator<? extends CalendarInfo> iterator = context.iterator(); iterator.hasNext(); application.add(Long.toString(calendar.id)))
            calendar = iterator.next();
    }

    /**
     * Every added calendar joins the connected set. checked decides whether it joins or leaves the
     * visible set. A writable calendar also joins the writable set and has its id passed to g_2.C,
     * the same call removeCalendarFromSettings uses when the default is removed.
     */
    public static void addCalendarToSettings(Context application, CalendarInfo calendar, boolean checked) {
        if (application != null) {
            Set<String> connectedCalendarIds = g_2.n(application);

            if (connectedCalendarIds == null) {
                connectedCalendarIds = new HashSet<>();
            }
            ArrayList<CalendarInfo> calendars = new ArrayList<>();
            calendars.add(calendar);
            addIdsToSet(connectedCalendarIds, calendars);
            (new t_2("client_persist_config", 1)).d(application, "connected_calendar_ids", connectedCalendarIds);

            if (checked) {
                Set<String> visibleCalendarIds = g_2.r(application);
                if (visibleCalendarIds == null) {
                    visibleCalendarIds = new HashSet<>();
                }
                ArrayList<CalendarInfo> calendars2 = new ArrayList<>();

                calendars2.add(calendar);

                addIdsToSet(visibleCalendarIds, calendars2);
                (new t_2("client_persist_config", 1)).d(application, "visible_calendar_ids", visibleCalendarIds);
            } else
                removeCalendarFromVisible(application, calendar);

            if (calendar.writable) {
                Set<String> writableCalendarIds = g_2.s(application);

                if (writableCalendarIds == null) {
                    writableCalendarIds = new HashSet<>();
                }
                ArrayList<CalendarInfo> calendars2 = new ArrayList<>();

                calendars2.add(calendar);

                addIdsToSet(writableCalendarIds, calendars2);
                (new t_2("client_persist_config", 1)).d(application, "writable_calendar_ids", writableCalendarIds);

                g_2.C(application, calendar.id);
            }
        }
    }

    /**
     * Adds caller_is_syncadapter=true plus the account name and type as query parameters, which
     * the calendar provider requires for writes made as a sync adapter.
     */
    public static Uri buildSyncUri(Uri uri, Account account) {
        return uri.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true").appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, account.name).appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, account.type).build();
    }

    /**
     * Deletes all listed calendars with one statement and returns the provider's deleted-row
     * count. A null context, null list or empty list returns 0 without a resolver call. For ids 4
     * and 7, the selection is "_id IN (?,?)" with arguments {"4","7"}.
     */
    public static int deleteCalendars(Context application, List<? extends CalendarInfo> context) {
        int result = 0;

        if (application != null) {
            if (context != null) {
                if (!context.isEmpty()) {
                    long[] kCalendarIds = new long[context.size()];

                    for (int i = 0; i < kCalendarIds.length; i++) {
                        kCalendarIds[i] = context.get(i).id;
                    }
                    result = application.getContentResolver().delete(CalendarContract.Calendars.CONTENT_URI, buildIdSelection(kCalendarIds), toSelectionArgs(kCalendarIds));
                }
            }
        }
        return result;
    }

    /**
     * Returns null for a null or empty array, as buildIdSelection does. The selection and its
     * arguments are therefore either both null or both sized to the ids.
     */
    public static String[] toSelectionArgs(long[] application) {
        String[] strings;

        if (application != null && application.length != 0) {
            strings = new String[application.length];

            for (int i = 0; i < application.length; i++) {
                strings[i] = String.valueOf(application[i]);
            }
        } else {
            strings = null;
        }
        return strings;
    }

    /**
     * One placeholder per id: three ids give "_id IN (?,?,?)".
     */
    public static String buildIdSelection(long[] strings) {
        String sb;

        if (strings != null && strings.length != 0) {
            StringBuilder builder = new StringBuilder("_id IN (?");

            for (int i = 1; i < strings.length; i++) {
                builder.append(",?");
            }
            sb = builder.append(")").toString();
        } else {
            sb = null;
        }
        return sb;
    }

    /**
     * A null set becomes an empty array, not null. An entry that is not a decimal long makes
     * Long.parseLong throw NumberFormatException.
     */
    public static long[] toLongArray(Set<String> application) {
        long[] result;

        if (application == null) {
            result = new long[0];
        } else {
            result = new long[application.size()];
            int i = 0;

            for (Iterator<String> iterator = application.iterator(); iterator.hasNext(); i++) {
                result[i] = Long.parseLong(iterator.next());
            }
        }
        return result;
    }

    /**
     * The flag picks the name test: true matches the account's calendar named with the occasions
     * string, false one whose name differs. Only the first row is read, and forceFullSync records
     * which test was used. The result is null for a null context, a null cursor or no match.
     */
    public static CalendarSyncHelper findOccasionsCalendar(Context application, Account context, boolean calendar) {
        CalendarSyncHelper result = null;

        if (application != null) {
            Cursor cursor = application.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars._SYNC_ID, "calendar_color", "calendar_displayName", "cal_sync1", "cal_sync2", "cal_sync3"}, "account_name = ? AND account_type = ? AND name" + (calendar ? " = ?" : " != ?"), new String[]{context.name, context.type, application.getString(R.string.calendar_occasions_name)}, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = new CalendarSyncHelper();

                    result.syncState = -2493727;
                    // The fields are filled from the query columns by position, so reordering that
                    // column list changes what each field receives.
                    result.calendarId = cursor.getLong(0);
                    result.calendarGuid = cursor.getString(1);
                    result.syncState = cursor.getInt(2);
                    result.lastSync = cursor.getString(3);
                    result.accountName = cursor.getString(4);
                    result.ownerGuid = cursor.getString(5);
                    result.forceFullSync = calendar;
                }
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns null, not an empty list, for a null cursor or one with no rows. Otherwise each row
     * becomes one CalendarInfo, in cursor order.
     */
    public static ArrayList<CalendarInfo> cursorToCalendars(Cursor application) {
        ArrayList<CalendarInfo> result = null;

        if (application != null) {
            if (application.moveToFirst()) {
                result = new ArrayList<>();

                do {
                    CalendarInfo calendar = new CalendarInfo();

                    calendar.loadFromCursor(application);
                    result.add(calendar);
                } while (application.moveToNext());
            }
        }
        return result;
    }

    /**
     * A null context gives null; a null set from g_2.n gives an empty array through toLongArray.
     */
    public static long[] getConnectedCalendarIds(Context context) {
        return context != null ? toLongArray(g_2.n(context)) : null;
    }

    /**
     * Uses the false name test, so it returns the account's first calendar whose name is not the
     * occasions name. It returns null when there is no account or no such calendar.
     */
    public static CalendarSyncHelper findOccasionsCalendarForAccount(Context context) {
        Account account = LogHelper.getAccount(context);

        return account != null ? findOccasionsCalendar(context, account, false) : null;
    }

    /**
     * For LAST_WEEK the InsertJalretoEventTask is not executed here. It is wrapped in a
     * CalendarCallback with code 3 and passed to ensureOccasionsCalendar. Every other range
     * executes it at once.
     */
    public static void loadEventsInRange(int mode, Application application, CalendarRange type, CalendarRange context, boolean callback, CalendarCallbackTask calendarCallbackTask) {
        InsertJalretoEventTask insertorLoadTask = new InsertJalretoEventTask((BaseApplication) application, calendarCallbackTask, mode, application, calendarCallbackTask, mode, type, context, callback);
        if (context == CalendarRange.LAST_WEEK) {
            ensureOccasionsCalendar(mode, application, new CalendarCallback(3, insertorLoadTask));
        } else {
            insertorLoadTask.execute();
        }
    }

    /**
     * Without the legacy access code, the helper just gets onOperationStarted(mode). With it, a
     * found occasions calendar starts its sync. A missing one is inserted through a CalendarTask,
     * with a random UUID as its GUID and the occasions name in lastSync. A missing account reports
     * a TaskException with code -1 under the same mode.
     */
    public static void ensureOccasionsCalendar(int mode, Application application, CalendarHelper helper) {
        if (!OrganizerController.create(application).usesLegacyAccessCode()) {
            helper.onOperationStarted(mode);
        } else {
            Account account = LogHelper.getAccount(application);

            if (account != null) {
                CalendarSyncHelper calendar = findOccasionsCalendar(application, account, true);

                if (calendar == null) {
                    calendar = new CalendarSyncHelper();

                    calendar.syncState = -2493727;
                    calendar.calendarGuid = UUID.randomUUID().toString();
                    calendar.lastSync = application.getString(R.string.calendar_occasions_name);
                    calendar.syncState = -143335;
                    calendar.forceFullSync = true;

                    CalendarTask insertTask = new CalendarTask(calendar, (BaseApplication) application, helper, mode, application, helper, mode);

                    insertTask.execute();
                } else
                    calendar.startSync(mode, application, helper);
            } else {
                helper.onExceptionOccurred(mode, new TaskException("Cannot get Didgah calendar. Account is null.", -1));
            }
        }
    }

    public static boolean hasExistingCalendar(Context application) {
        if (application == null)
            return false;

        // The loop walks an array built by toLongArray, so removing ids from the stored settings
        // inside it does not change the iteration.
        long[] connectedCalendarIds = getConnectedCalendarIds(application);

        for (long id : connectedCalendarIds) {
            Uri uri = ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, id);
            boolean exists;
            Cursor cursor = application.getContentResolver().query(uri, null, null, null, null);

            // A calendar counts as present only when its id URI returns exactly one row.
            exists = cursor != null && cursor.getCount() == 1;

            if (cursor != null) {
                cursor.close();
            }
            // The first calendar that still exists ends the scan, so connected ids after it are
            // neither checked nor cleaned.
            if (exists)
                return true;

            // The calendar no longer exists, so its id is dropped from the stored settings.
            CalendarInfo calendar = new CalendarInfo();
            calendar.id = id;
            removeCalendarFromSettings(application, calendar);
        }
        return false;
    }

    /**
     * Returns false for a null context or a missing account. Otherwise it returns true when the
     * account has at least one calendar passing the same name test as findOccasionsCalendar.
     */
    public static boolean hasOccasionsCalendar(Context application, boolean context) {
        if (application == null) {
            return false;
        }
        Account account = LogHelper.getAccount(application);
        if (account == null) {
            return false;
        }

        Cursor cursor = application.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID}, "account_name = ? AND account_type = ? AND name" + (context ? " = ?" : " != ?"), new String[]{account.name, account.type, application.getString(R.string.calendar_occasions_name)}, null);
        boolean exists = (cursor != null && cursor.moveToFirst());
        if (cursor != null) {
            cursor.close();
        }
        return exists;
    }
}
