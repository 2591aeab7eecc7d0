/*
 * Decides in the background how to bring the occasions calendar up to date, based on what
 * findOccasionsCalendarForAccount returns, and reports through the supplied CalendarHelper
 * callback. With no calendar, it needs an account and starts a calendar info loader. With a
 * calendar whose accountName is empty, it starts a sync; otherwise it starts a refresh task.
 * onPostExecute does nothing, so every outcome comes from these follow-up operations.
 */
package com.jaltetec.organizer.calendar;

import android.accounts.Account;
import android.app.Application;
import android.text.TextUtils;

import auth.LogHelper;
import app.task.BackgroundTask;
import app.task.TaskException;

import com.jaltetec.didgah.common.BaseApplication;

public final class ImportDidgahCalendarTask extends BackgroundTask {

    public final Application context;
    public final CalendarHelper callback;

    public ImportDidgahCalendarTask(BaseApplication app, CalendarHelper l, int taskIdentifier, Application ctx, CalendarHelper callback, int requestCode) {
        super(app, l, taskIdentifier);
        this.context = ctx;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    public final int requestCode;

    @Override
    public final void doInBackground() {

        Application context = this.context;

        CalendarSyncHelper didgahCalendar = CalendarHelper.findOccasionsCalendarForAccount(context);
        CalendarHelper importCallback = this.callback;
        int requestCode = this.requestCode;

        // If calendar is not imported, import it
        if (didgahCalendar == null) {
            importCallback.onImportStarted();
            Account account = LogHelper.getAccount(context);
            // Without an account, the failure is reported with code -1, after onImportStarted has
            // already been sent.
            if (account == null) {
                TaskException taskException = new TaskException("Cannot get Didgah calendar. Account is null.",
                        -1);
                importCallback.onExceptionOccurred(requestCode, taskException);
                return;
            }
            new CalendarInfoLoader(context, importCallback, requestCode, context).startSession();

            // Calendar is imported, but hasn't been refreshed at least once before
        } else if (TextUtils.isEmpty(didgahCalendar.accountName)) {
            importCallback.onCalendarCreated();
            didgahCalendar.startSync(requestCode, context, importCallback);
            // Calendar is imported and refreshed at least once
        } else {
            // this.context and callback are passed again as the refresh task's own context and
            // callback.
            new CalendarsRefreshTask(didgahCalendar, context, requestCode, this.context, callback).startSession();
        }
    }

    @Override
    public final void onPostExecute() {}
}
