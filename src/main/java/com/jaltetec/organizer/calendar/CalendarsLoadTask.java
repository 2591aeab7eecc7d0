/*
 * Fetches every event in a date range from the server and hands them to CalendarEventsSyncTask,
 * which writes them into the device calendar. h issues the GET request. onResult converts the
 * returned calendars into Jalreto objects and starts the sync task. i reports network failures to
 * the CalendarHelper with code 2.
 */
package com.jaltetec.organizer.calendar;

import android.accounts.Account;
import android.app.Application;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.version.ServerConfig;
import com.jaltetec.organizer.calendar.model.CalendarsModel;

import auth.LogHelper;
import app.jalreto.Jalreto;
import app.net.ApiClient;
import app.net.NetworkHandler;
import app.task.TaskException;
import util.ContextUtils;

import java.util.ArrayList;

public final class CalendarsLoadTask extends NetworkHandler {
    public final CalendarSyncHelper calendarInfo;
    public final Application application;
    public final CalendarHelper listener;
    public final int requestId;
    /**
     * Sent as fromDate, and also passed on as the interval the sync task stores in cal_sync3.
     */
    public final CalendarRange startDate;
    /**
     * Forwarded so the sync task can wipe the calendar before writing.
     */
    public final boolean clearExisting;
    public final CalendarRange endDate;

    public CalendarsLoadTask(CalendarSyncHelper calendarSyncHelper, Application app, int i,
        Application app2,
        CalendarHelper calendarHelper, CalendarRange calendarRange,
        boolean doClear, CalendarRange calendarRange2) {
        // The network base class gets the first application; the rest of the task uses app2.
        super(app);
        calendarInfo = calendarSyncHelper;
        requestId = i;
        application = app2;
        listener = calendarHelper;
        startDate = calendarRange;
        clearExisting = doClear;
        endDate = calendarRange2;
    }

    @Override
    public final void onResult(Object o) {
        CalendarsModel model = (CalendarsModel) o;
        if (model != null) {
            Application application1 = application;
            int requestId1 = requestId;
            CalendarHelper calendarHelper = listener;
            ArrayList<Jalreto> events;
            Account account;
            account = LogHelper.getAccount(application1);
            // A missing account is reported with code -1, and no sync task starts.
            if (account == null) {
                calendarHelper.onExceptionOccurred(requestId1,
                    new TaskException("Cannot get Didgah calendar. Account is null.", -1));
                return;
            }
            events = ContextUtils.calendarsToForgathers(model.ListOfCalendar, account.name);
            // The request id also serves as the exception code for the sync task.
            new CalendarEventsSyncTask(calendarInfo, (BaseApplication) application1,
                calendarHelper,
                requestId1, application1, clearExisting, events, calendarHelper, requestId1,
                new CalendarInfo(
                    calendarInfo.calendarId), model.ReceiveDate, startDate).execute();
        } else {
            // A null body is reported with code 2, the same code as a network failure.
            listener.onExceptionOccurred(requestId, new TaskException(
                "Cannot get all events. CalendarsModel is null", 2));
        }
    }

    @Override
    public final void h() {
        ApiClient.getInstance(application).get(
            ServerConfig.baseUrl + "/Calendar/Calendar/GetEventsByRange?fromDate="
                + (startDate == null ? null : startDate.getDate()) + "&toDate="
                + (endDate == null
                ? null
                : endDate.getDate()),
            CalendarsModel.class, this, this);
    }

    @Override
    public final void i(Exception exception) {
        listener.onExceptionOccurred(requestId, new TaskException(exception, 2));
    }
}
