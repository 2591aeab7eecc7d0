/*
 * h sends the request to the GetCalendarInfo path under ServerConfig.organizer5Url, with this
 * loader as both listener arguments. i wraps a failure in a TaskException with code 1 for the
 * helper. onResult copies the model's encoded GUID, encoded owner GUID and owner title into a new
 * CalendarSyncHelper.
 */
package com.jaltetec.organizer.calendar;

import android.app.Application;
import android.content.Context;


import app.net.ApiClient;
import app.net.NetworkHandler;
import app.task.TaskException;
import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.version.ServerConfig;
import constants.AppConstants;
import com.jaltetec.organizer.calendar.model.CalendarCompleteInfoModel;

/**
 * Fetches calendar info from the server and hands a CalendarSyncHelper built from it to a CalendarTask, with
 * the same helper and request code.
 */
public final class CalendarInfoLoader extends NetworkHandler {

    public final CalendarHelper listener;
    /**
     * Forwarded unchanged to the helper's error callback and to the CalendarTask, so the caller
     * can match either outcome to its request.
     */
    public final int requestCode;
    public final Application application;

    public CalendarInfoLoader(Context context, CalendarHelper helper, int requestCode, Application application) {
        super(context);

        listener = helper;
        this.requestCode = requestCode;
        this.application = application;
    }

    @Override
    public final void h() {
        int configVersion = AppConstants.configVersion;
        final String path = "/Calendar/Calendar/GetCalendarInfo";

        String url = ServerConfig.organizer5Url + path;

        ApiClient.getInstance(application)
                .fetch(url, CalendarCompleteInfoModel.class, this, this);
    }

    @Override
    public final void i(Exception e) {
        TaskException ex = new TaskException(e, 1);
        listener.onExceptionOccurred(requestCode, ex);
    }

    @Override
    public final void onResult(Object result) {
        // The cast relies on fetch delivering an instance of the CalendarCompleteInfoModel class
        // requested in h.
        CalendarCompleteInfoModel info = (CalendarCompleteInfoModel) result;

        CalendarHelper helper = listener;

        CalendarSyncHelper calendar = new CalendarSyncHelper();
        calendar.syncState = -2493727;
        calendar.calendarGuid = info.EncGuid;
        ParticipantType.get(info.OwnerType);
        calendar.ownerGuid = info.EncOwnerGuid;
        calendar.lastSync = info.OwnerTitle;

        (new CalendarTask(calendar, (BaseApplication) application, helper, requestCode, this.application, helper, requestCode)).execute();
    }
}
