/*
 * Runnable for both stages of a BackgroundTask: the executor runs the work, and then a new step is
 * posted to the task's handler to deliver the result.
 */
package app.task;

import android.os.Handler;

import app.listeners.DeferredAction;

public final class TaskStep implements Runnable {

    public final int kind;
    public final BackgroundTask task;

    public TaskStep(BackgroundTask backgroundTask, int i) {
        kind = i;
        task = backgroundTask;
    }

    // Kind 0 runs the task in the background, any other kind delivers its result
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                BackgroundTask task = this.task;
                Handler handler = task.handler;
                try {
                    task.doInBackground();
                    // onPostExecute is posted only after doInBackground returns normally.
                    handler.post(new TaskStep(task, 1));
                } catch (Exception exception) {
                    // A caught Exception posts a DeferredAction built from the task and the
                    // exception instead, so onPostExecute is skipped. An Error is not caught, so
                    // neither step is posted.
                    handler.post(new DeferredAction(24, task, exception));
                }
                return;
            }

            default:
                task.onPostExecute();
                return;
        }
    }
}
