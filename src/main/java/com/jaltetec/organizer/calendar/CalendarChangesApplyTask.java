/*
 * Applies a server change set to the device calendar on a background thread. New and updated
 * server entries are converted to Jalreto objects, and each is inserted or updated in the local
 * calendar; each deleted guid is looked up and removed. CalendarsRefreshTask builds this task once
 * the change set arrives, and on completion the CalendarHelper is told through
 * onDidgahEventsRefreshed. The last sync date is moved forward to the change set's ReceiveDate
 * only when at least one list had entries and no entry failed.
 */
package com.jaltetec.organizer.calendar;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.organizer.calendar.model.CalendarsChangesModel;
import com.jaltetec.organizer.jalreto.model.JalretoPartialInfoModel;

import auth.LogHelper;
import app.jalreto.Jalreto;
import app.galrador.Logger2;
import app.task.BackgroundTask;
import app.task.ExceptionListener;
import util.ContextUtils;

import java.util.List;

public final class CalendarChangesApplyTask extends BackgroundTask {
    /**
     * Supplies the target calendarId for every event written and is passed on to setLastSync.
     */
    public final CalendarSyncHelper calendarInfo;
    public final Application application;
    public final CalendarsChangesModel changes;
    /**
     * Notified after the background work ends, with requestId identifying the request.
     */
    public final CalendarHelper listener5;
    public final int requestId;

    public CalendarChangesApplyTask(CalendarSyncHelper calendarSyncHelper, BaseApplication context,
        ExceptionListener exceptionListener, int exceptionCode,
        Application app, CalendarsChangesModel changes, CalendarHelper calendarHelper,
        int requestId) {
        super(context, exceptionListener, exceptionCode);
        calendarInfo = calendarSyncHelper;
        application = app;
        this.changes = changes;
        listener5 = calendarHelper;
        this.requestId = requestId;
    }

    @Override
    public final void doInBackground() {
        final Context context = application;
        final Account account = LogHelper.getAccount(context);
        // A missing account aborts before any list is processed, so no event is written and the
        // last sync date stays as it was.
        if (account == null) {
            throw new IllegalArgumentException("Cannot create Didgah calendar. Account is null");
        }
        final CalendarsChangesModel changes = this.changes;
        final CalendarSyncHelper calendarSyncHelper = calendarInfo;

        // hasException records any per-entry failure, and hasSucceeded records that at least one
        // of the three lists was non-empty. Together they decide whether setLastSync runs at the
        // end.
        boolean hasException = false;
        boolean hasSucceeded = false;
        final List<JalretoPartialInfoModel> newCalendars = changes.NewCalendars;
        if (newCalendars != null && !newCalendars.isEmpty()) {
            hasSucceeded = true;
            final List newForgathers = ContextUtils.calendarsToForgathers(changes.NewCalendars, account.name);
            if (newForgathers != null) {
                for (Object obj : newForgathers) {
                    final Jalreto localJalreto = (Jalreto) obj;
                    try {
                        // The insert-or-update choice rests on the id left after this lookup by
                        // the server guid: a negative id means no local event carries that guid.
                        localJalreto.loadByCalendarSyncId(context, localJalreto.encGuid);
                        localJalreto.calendarId = calendarSyncHelper.calendarId;
                        // New entries are handled the same way as updated ones, so a new entry
                        // already present locally is updated rather than inserted twice.
                        if (localJalreto.id < 0) {
                            localJalreto.createEvent(context);
                            Jalreto.assignJalretoId(localJalreto);
                            localJalreto.insert(context);
                        } else {
                            localJalreto.syncDataFlag = true;
                            localJalreto.update(context);
                        }
                    }
                    catch (Exception e) {
                        // A failing entry is logged and skipped, so the rest of the list still
                        // applies. The flag then blocks setLastSync, and the next change request
                        // starts again from the old date.
                        hasException = true;
                        final String msg = "Exception in inserting event. - event Guid is: " + localJalreto.encGuid + ", " + localJalreto.title +
                            ". Exception: " + Log.getStackTraceString(e);
                        Logger2.getInstance().debug("DidgahCalendar.getChanges()", msg);
                    }
                }
            }
        }
        final List<JalretoPartialInfoModel> updatedCalendars = changes.UpdatedCalendars;
        if (updatedCalendars != null && !updatedCalendars.isEmpty()) {
            hasSucceeded = true;
            final List updateForgathers = ContextUtils.calendarsToForgathers(changes.UpdatedCalendars, account.name);
            if (updateForgathers != null) {
                for (Object obj : updateForgathers) {
                    final Jalreto localJalreto = (Jalreto) obj;
                    try {
                        localJalreto.loadByCalendarSyncId(context, localJalreto.encGuid);
                        localJalreto.calendarId = calendarSyncHelper.calendarId;
                        // Mirrors the new-entries branch: an entry the server calls updated but
                        // that has no local event is created.
                        if (localJalreto.id >= 0) {
                            localJalreto.syncDataFlag = true;
                            localJalreto.update(context);
                        } else {
                            localJalreto.createEvent(context);
                            Jalreto.assignJalretoId(localJalreto);
                            localJalreto.insert(context);
                        }
                    }
                    catch (Exception e) {
                        hasException = true;
                        final String msg = "Exception in updating event. - event Guid is: " + localJalreto.encGuid + ", " + localJalreto.title +
                            ". Exception: " + Log.getStackTraceString(e);
                        Logger2.getInstance().debug("DidgahCalendar.getChanges()", msg);
                    }
                }
            }
        }
        final List<String> deletedCalendarGuids = changes.DeletedGuids;
        if (deletedCalendarGuids != null && !deletedCalendarGuids.isEmpty()) {
            hasSucceeded = true;
            for (String guid : changes.DeletedGuids) {
                try {
                    final int localId = Jalreto.DEFAULT_ID;
                    final String packageName = context.getPackageName();
                    final Jalreto localJalreto = new Jalreto(account.name);
                    localJalreto.loadByCalendarSyncId(context, guid);
                    // Only an id of exactly -1 counts as absent. The guid is then logged as a
                    // warning and is not treated as a failure.
                    if (localJalreto.id == -1) {
                        final String msg = "This event doesn't exists in client: " + guid;
                        Logger2.getInstance().warn("DidgahCalendar.getChanges()", msg);
                    } else {
                        // After Jalreto.delete, the event row is also deleted by localId through
                        // the sync-param URI.
                        localJalreto.delete(context);
                        // The row is removed by the id the lookup loaded, appended to the
                        // account-qualified Events URI.
                        final Uri eventUri = localJalreto.withAccountUri(CalendarContract.Events.CONTENT_URI);
                        context.getContentResolver()
                            .delete(ContentUris.withAppendedId(eventUri, localJalreto.id), null, null);
                    }
                }
                catch (Exception e) {
                    hasException = true;
                    final String msg = "Exception in deleting event. - event Guid is: " + guid + ". Exception: " +
                        Log.getStackTraceString(e);
                    Logger2.getInstance().debug("DidgahCalendar.getChanges()", msg);
                }
            }
        }
        // Example: two new entries where one throws leave hasException true, so the date is not
        // advanced. Three empty or null lists leave hasSucceeded false, so it is not advanced
        // either.
        if (hasSucceeded && !hasException) {
            CalendarSyncHelper.setLastSync(calendarSyncHelper, context, account, changes.ReceiveDate);
        }
    }

    @Override
    public final void onPostExecute() {
        listener5.onDidgahEventsRefreshed(requestId);
    }
}
