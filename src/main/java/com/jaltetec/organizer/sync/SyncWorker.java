package com.jaltetec.organizer.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.callbacks.MultiActionHandler;
import app.task.TaskException;
import util.ContextUtils;

import com.google.common.util.concurrent.ListenableFuture;
import com.jaltetec.organizer.calendar.CalendarHelper;

/**
 * The periodic "PeriodicSyncEvents" work that CalendarCallback schedules every 15 minutes. Each
 * run logs the sync through MultiActionHandler's default kind, then applies the server's changes
 * since the last ReceiveDate to the device calendar (CalendarsRefreshTask); a failure retries.
 */
public class SyncWorker extends ListenableWorker {

    public SyncWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        return CallbackToFutureAdapter.getFuture(completer -> {
            Object tag = new MultiActionHandler(17, this).d(completer);
            CalendarHelper.importOccasions(0, ContextUtils.getApplication(getApplicationContext()), new CalendarHelper() {
                @Override
                public void onDidgahEventsRefreshed(int operation) {
                    completer.set(Result.success());
                }

                @Override
                public void onExceptionOccurred(int type, TaskException exception) {
                    completer.set(Result.retry());
                }
            }, false, false);
            return tag;
        });
    }
}
