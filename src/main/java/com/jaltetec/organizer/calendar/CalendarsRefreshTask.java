/*
 * Fetches either calendar occasions or event changes from the server and passes them to a
 * background task that writes them into the device calendar. The constructor sets mode, and h,
 * onResult and i each switch on it. Occasions go to CalendarEventsSyncTask, which replaces the
 * calendar's events; changes go to CalendarChangesApplyTask. A failed occasion load also deletes
 * the calendar.
 */
package com.jaltetec.organizer.calendar;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.version.ServerConfig;
import com.jaltetec.organizer.calendar.model.CalendarsChangesModel;
import com.jaltetec.organizer.calendar.model.OccasionModel;

import auth.LogHelper;
import json.JsonDeserializer;
import app.galrador.Logger2;
import app.net.ApiClient;
import app.net.NetworkHandler;
import app.task.TaskException;
import util.ContextUtils;

import java.util.Collections;
import java.util.List;

public final class CalendarsRefreshTask extends NetworkHandler {
    public final CalendarSyncHelper calendarInfo;
    public final Application application;
    public final CalendarHelper listener;
    public final int requestId;
    /**
     * 0 from the first constructor and 1 from the second. Any value other than 0 follows the
     * changes path.
     */
    public final int mode;

    public CalendarsRefreshTask(CalendarSyncHelper calendarSyncHelper, Application app,
        Application app2,
        CalendarHelper calendarHelper, int i) {
        super(app);
        mode = 0;
        calendarInfo = calendarSyncHelper;
        application = app2;
        listener = calendarHelper;
        requestId = i;
    }

    public CalendarsRefreshTask(CalendarSyncHelper calendarSyncHelper, Context context, int i,
        Application app,
        CalendarHelper calendarHelper) {
        super(context);
        mode = 1;
        calendarInfo = calendarSyncHelper;
        requestId = i;
        application = app;
        listener = calendarHelper;
    }

    @Override
    public final void onResult(Object o) {
        int mode = this.mode;
        int requestId = this.requestId;
        CalendarHelper calendarHelper = this.listener;
        switch (mode) {
            case 0:
                Account account2;
                OccasionModel[] occasionModelArr = (OccasionModel[]) o;
                Application application2 = application;
                account2 = LogHelper.getAccount(application2);
                if (account2 == null) {
                    calendarHelper.onExceptionOccurred(requestId,
                        new TaskException("Cannot get Didgah calendar. Account is null.", -1));
                } else {
                    // The current time in milliseconds, as text, becomes the stored last sync
                    // value.
                    String valueOf = String.valueOf(System.currentTimeMillis());
                    CalendarSyncHelper calendarSyncHelper = calendarInfo;
                    // clearExisting is true and the interval is null, so the occasions replace the
                    // calendar's events and no cal_sync3 value is written.
                    new CalendarEventsSyncTask(calendarSyncHelper, (BaseApplication)
                            application2, calendarHelper, requestId, application2, true,
                        ContextUtils.occasionsToForgathers(
                        occasionModelArr, account2.name), calendarHelper, requestId,
                        new CalendarInfo(
                        calendarSyncHelper.calendarId), valueOf, null).execute();
                }
                break;
            default:
                CalendarsChangesModel calendarsChangesModel = (CalendarsChangesModel) o;
                if (calendarsChangesModel != null) {
                    // The whole change set is logged as JSON before it is applied.
                    Logger2.getInstance()
                        .debug("DidgahCalendar.getChanges()", new JsonDeserializer().toJson(calendarsChangesModel));
                    new CalendarChangesApplyTask(calendarInfo, (BaseApplication)
                            application, calendarHelper, requestId, application,
                        calendarsChangesModel, calendarHelper, requestId).execute();
                } else {
                    TaskException taskException =
                        new TaskException("Cannot get events change. CalendarsChangeModel is null", 3);
                    calendarHelper.onExceptionOccurred(requestId, taskException);
                }
                break;
        }
    }

    @Override
    public final void h() {
        int mode = this.mode;
        Application application = this.application;
        switch (mode) {
            case 0:
                // The range comes from g_2.p. When it returns null, the from parameter is the text
                // null; the to parameter is always null.
                CalendarRange calendarRange = android.support.v4.media.session.g_2.p(
                    application);
                ApiClient.getInstance(application).get(
                    ServerConfig.baseUrl + "/Calendar/CalendarOccasion/" +
                        "GetOccasionsByRange?from=" +
                        (calendarRange == null ? null : calendarRange.getDate()) + "&to=null",
                    OccasionModel[].class, this, this);
                break;

            default:
                // The helper's accountName field supplies the modification date for the query.
                String lastSyncDate = calendarInfo.accountName;
                Logger2.getInstance()
                    .debug("DidgahCalendar.getChanges()", "Trying to get changes from: " +
                        lastSyncDate.substring(0, 19));
                ApiClient.getInstance(application).get(ServerConfig.baseUrl +
                        "/Calendar/Calendar/GetAllEventsByModificationDate?modificationDate=" +
                        lastSyncDate.substring(0, 19),
                    CalendarsChangesModel.class, this, this);
                break;
        }
    }

    @Override
    public final void i(Exception exception) {
        int mode = this.mode;
        CalendarHelper calendarHelper = this.listener;
        int requestId = this.requestId;
        switch (mode) {
            case 0:
                // The calendar with this helper's id is deleted before the failure is reported
                // with code -1.
                List<CalendarInfo> calendars =
                    Collections.singletonList(new CalendarInfo(this.calendarInfo.calendarId));
                CalendarHelper.deleteCalendars(application, calendars);
                TaskException taskException = new TaskException(exception, -1);
                calendarHelper.onExceptionOccurred(requestId, taskException);
                break;
            default:
                calendarHelper.onExceptionOccurred(requestId,
                    new TaskException(exception, 3));
                break;
        }
    }
}
