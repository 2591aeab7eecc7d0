/*
 * Runs doInBackground on an executor and then onPostExecute on the handler's thread, with a
 * TaskStep carrying each stage. When the background work throws an Exception, a DeferredAction is
 * posted in place of onPostExecute.
 */
package app.task;

import android.os.Handler;

import com.jaltetec.didgah.common.BaseApplication;

import java.util.concurrent.Executor;

public abstract class BackgroundTask {

    public final ExceptionListener listener;
    public final int errorType;
    public final Executor executor;
    public final Handler handler;

    public BackgroundTask(ExceptionListener exceptionlistener, int i, Executor executor1, Handler handler1) {
        listener = exceptionlistener;
        errorType = i;
        executor = executor1;
        handler = handler1;
    }

    public BackgroundTask(BaseApplication baseApplication, ExceptionListener listener, int errorType) {
        // Takes its executor and handler from the application's executor and mainHandler fields.
        this(listener, errorType, baseApplication.executor, baseApplication.mainHandler);
    }

    public abstract void doInBackground() throws Exception;

    public abstract void onPostExecute();

    public final void execute() {
        // Each call submits a new run, so calling execute twice runs the work twice.
        executor.execute(new TaskStep(this, 0));
    }

    public final void start() {
        execute();
    }
}
