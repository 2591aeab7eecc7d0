package com.jaltetec.organizer.sync;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import app.callbacks.MultiActionHandler;

import com.google.common.util.concurrent.ListenableFuture;
import com.jaltetec.organizer.calendar.CalendarRange;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Loads the server's events of syncRange into the device calendar. With isFirstRun the local
 * database is deleted first and the last week is loaded before the rest of the range. The load
 * itself is MultiActionHandler kind 16; CalendarCallbackTask kind 2 stores the range, sends
 * initialWorkComplete and completes the work.
 */
public class InitialAllEventsWorker extends ListenableWorker {

    public static final String WORK_NAME = "InitialAllEvents";

    public final Context appContext;
    public final CalendarRange syncRange;
    public final boolean isFirstRun;

    public InitialAllEventsWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.appContext = context;
        Data input = params.getInputData();
        this.syncRange = CalendarRange.get(input.getInt("key_sync_range", CalendarRange.ALL.getValue()));
        this.isFirstRun = input.getBoolean("key_first_run", false);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        return CallbackToFutureAdapter.getFuture(completer -> new MultiActionHandler(16, this).d(completer));
    }

    /**
     * Queues the load of range. replace drops a load still queued or running; otherwise that one is
     * kept and this request is ignored.
     */
    public static void enqueue(Context context, CalendarRange range, boolean isFirstRun, boolean replace) {
        Data input = new Data.Builder()
                .putInt("key_sync_range", range.getValue())
                .putBoolean("key_first_run", isFirstRun)
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(InitialAllEventsWorker.class)
                .setInputData(input)
                .build();
        WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, replace ? ExistingWorkPolicy.REPLACE : ExistingWorkPolicy.KEEP, request);
    }

    /**
     * Whether a load is in one of states. A failed lookup counts as none.
     */
    public static boolean hasWorkInStates(Context context, List<WorkInfo.State> states) {
        try {
            for (WorkInfo info : WorkManager.getInstance(context).getWorkInfosForUniqueWork(WORK_NAME).get()) {
                if (states.contains(info.getState())) {
                    return true;
                }
            }
        } catch (ExecutionException | InterruptedException ignored) {
        }
        return false;
    }
}
