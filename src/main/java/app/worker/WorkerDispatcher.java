package app.worker;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.b2_2;

import adapters.ActivityHost;
import adapters.ActivityTask;
import app.net.ApiClient;
import app.net.NetworkHandler;
import app.net.ResultConsumer;
import com.jaltetec.didgah.common.configuration.ConfigurationCallback;
import coroutines.ApplicationScope;
import app.file.BodyFile;
import app.file.DownloadedFile;
import functions.ResultSupplier;
import functions.SuspendBlock;
import futures.AbstractFuture;
import futures.WorkStartParams;
import futures.WorkStarter;
import http.HttpException;
import http.ResultCallback;
import jobs.CoroutineBuilders;
import jobs.CoroutineJob;
import jobs.CoroutineScopeHolder;
import jobs.JobKey;
import lambdas.Continuation;
import logging.LogHelper;
import scopes.ActivityScope;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One class serves several jobs, chosen by kind. The three Object fields hold that kind's
 * arguments and are cast back in each method, so a wrong type fails with ClassCastException only
 * when the method runs.
 */
public final class WorkerDispatcher implements WorkStarter, ResultCallback {

    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    /**
     * Always kind 1. The block is kept as a Continuation and cast back to SuspendBlock at launch.
     */
    public WorkerDispatcher(ApplicationScope applicationScope, CoroutineScopeHolder coroutineScope, SuspendBlock block) {
        this.kind = 1;
        this.primary = applicationScope;
        this.secondary = coroutineScope;
        this.tertiary = (Continuation) block;
    }

    public WorkerDispatcher(Object primary, Object secondary, Object tertiary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    /**
     * Reads the fields as host, file and task, whatever kind was given.
     */
    public void runWithActivity() {
        ActivityHost host = (ActivityHost) this.primary;
        DownloadedFile file = (DownloadedFile) this.secondary;
        b2_2 task = (ActivityTask) this.tertiary;

        ActivityScope activityScope = host.scope;
        if (file instanceof BodyFile) {
            activityScope.getActivity();
        }
        FragmentActivity activity = activityScope.getActivity();
        task.c();
        file.fetchSize(activity, activityScope.locationFor(file), file.getUrl());
    }

    @Override
    public void onResult(HttpException exception) {
        switch (this.kind) {
            case 2: {
                ApiClient client = (ApiClient) this.primary;
                ConfigurationCallback callback = (ConfigurationCallback) this.secondary;
                ConfigurationCallback fallback = (ConfigurationCallback) this.tertiary;
                // Only recoverable errors have their response processed and the state logged; any
                // other error goes straight to callback.onError.
                if (ApiClient.isRecoverable(exception)) {
                    ApiClient.processResponse(exception.response);
                    LogHelper.record(ApiClient.stateKey, ApiClient.currentState());
                    String error = ApiClient.errorMessage(exception);
                    // A retry needs an error message; without one the original exception is
                    // reported.
                    if (error != null) {
                        client.retry(error, fallback, callback);
                    } else {
                        callback.onError(exception);
                    }
                } else {
                    callback.onError(exception);
                }
                return;
            }
            // Every kind other than 2 lands here, so the fields must hold a client and two
            // handlers.
            default: {
                ApiClient client = (ApiClient) this.primary;
                NetworkHandler handler = (NetworkHandler) this.secondary;
                NetworkHandler fallback = (NetworkHandler) this.tertiary;
                ApiClient.handleError(exception, handler, new ResultConsumer(client, fallback, handler));
            }
        }
    }

    @Override
    public Object startWork(WorkStartParams params) {
        switch (this.kind) {
            case 0: {
                Executor executor = (Executor) this.primary;
                String operationName = (String) this.secondary;
                ResultSupplier block = (ResultSupplier) this.tertiary;
                // Shared with the queued runnable, which reads it before calling the supplier.
                AtomicBoolean cancelled = new AtomicBoolean(false);
                // Once the future completes, a task still waiting in the executor does nothing.
                FlagSetter clearTask = new FlagSetter(cancelled, 0);
                AgendaHolder unit = AgendaHolder.INSTANCE;
                AbstractFuture future = params.future;
                // With no future, no listener is added, so the flag never flips and the block
                // always runs.
                if (future != null) {
                    future.addListener(clearTask, unit);
                }
                executor.execute(new CancellableResultRunnable(cancelled, params, block, 0));
                // The result reaches the caller through params; the return value is only the
                // operation name.
                return operationName;
            }
            default: {
                ApplicationScope context = (ApplicationScope) this.primary;
                CoroutineScopeHolder start = (CoroutineScopeHolder) this.secondary;
                Continuation block = (Continuation) this.tertiary;
                // Cancels the coroutine's job once the future completes.
                CoroutineJob job = (CoroutineJob) context.get(JobKey.KEY);
                UiTask cancelTask = new UiTask(0, job);
                AgendaHolder unit = AgendaHolder.INSTANCE;
                AbstractFuture future = params.future;
                if (future != null) {
                    future.addListener(cancelTask, unit);
                }
                return CoroutineBuilders.launch(CoroutineBuilders.scopeOf(context), null, start, new CompleterCoroutine((SuspendBlock) block, params, null), 1);
            }
        }
    }
}
