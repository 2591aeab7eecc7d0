package com.jaltetec.organizer.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.callbacks.MultiActionHandler;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * The periodic "PeriodicSyncEvents" work that CalendarCallback schedules every 15 minutes. Each
 * run logs the sync through MultiActionHandler's default kind and then succeeds.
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
            completer.set(Result.success());
            return tag;
        });
    }
}
