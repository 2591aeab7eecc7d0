/*
 * Routes calendar callbacks by an integer kind fixed at construction, giving the generic owner and
 * payload fields a different meaning per kind. Kind 0 holds an Application payload and a
 * CalendarHelper owner, and it starts an import task when an operation starts or fails. Kind 1
 * holds an AddOrEditEventFragment and a CalendarInfo and fills the fragment's calendar controls
 * once the calendar loads. Kind 2 holds an InitialAllEventsWorker and a completer and either loads
 * events again or finishes the worker.
 */
package com.jaltetec.organizer.calendar;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;

import util.ContextUtils;
import app.galrador.Logger2;
import app.task.TaskException;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.organizer.event.AddOrEditEventFragment;
import com.jaltetec.organizer.sync.InitialAllEventsWorker;

public final class CalendarCallbackTask extends CalendarHelper {
    public final Object payload;
    public final Object owner;
    public final int kind;

    /**
     * Owner and payload must match kind, because every callback casts them without checks; a
     * mismatch throws ClassCastException.
     */
    public CalendarCallbackTask(int kind, Object owner, Object payload) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * Shortcut for kind 0, where the application becomes the payload and the callback becomes the
     * owner.
     */
    public CalendarCallbackTask(Application application, CalendarHelper callback) {
        super();
        this.kind = 0;
        this.payload = application;
        this.owner = callback;
    }

    @Override
    public void onOperationStarted(int requestCode) {
        switch (kind) {
            case 0: {
                Application app0 = (Application) payload;
                CalendarHelper cb = (CalendarHelper) owner;
                // The same application and callback fill both the task's base arguments and its
                // own fields. requestCode serves as both task identifier and request code.
                new ImportDidgahCalendarTask((BaseApplication) app0, cb, requestCode, app0, cb, requestCode).execute();
                break;
            }
            case 2: {
                InitialAllEventsWorker worker = (InitialAllEventsWorker) owner;
                Context ctx = worker.appContext;
                int guide = requestCode;
                // Request code 2 starts another load over the worker's sync range and the
                // last-week range, with this object as callback. Any other code broadcasts
                // completion, limited to this app's package, and reports success to the completer.
                if (guide == 2) {
                    CalendarHelper.loadEventsInRange(1, ContextUtils.getApplication(ctx), worker.syncRange, CalendarRange.LAST_WEEK, false, this);
                } else {
                    android.support.v4.media.session.g_2.D(ctx, worker.syncRange);
                    ctx.sendBroadcast(new Intent("com.jaltetec.didgah.organazier.initialWorkComplete").setPackage(ctx.getPackageName()));
                    ((CallbackToFutureAdapter.Completer) payload).set(ListenableWorker.Result.success());
                }
                break;
            }
        }
    }

    @Override
    public final void onExceptionOccurred(int requestCode, TaskException taskException) {
        switch (kind) {
            case 0: {
                // After logging, the import is still started, just as in onOperationStarted.
                Logger2.getInstance().logException("DidgahCalendarController.importOccasionsCalendar()", taskException);
                Application app1 = (Application) payload;
                CalendarHelper cb = (CalendarHelper) owner;
                new ImportDidgahCalendarTask((BaseApplication) app1, cb, requestCode, app1, cb, requestCode).execute();
                break;
            }
            case 1: {
                Logger2.getInstance().logException("AddOrEditEventFragment.initializeEvent()", taskException);
                break;
            }
            // Any kind other than 0 or 1 reports failure to payload, which must then be the worker's
            // completer.
            default: {
                ((CallbackToFutureAdapter.Completer) payload).set(ListenableWorker.Result.failure());
                break;
            }
        }
    }

    @Override
    public void onCalendarLoaded() {
        switch (kind) {
            case 1: {
                AddOrEditEventFragment fragment = (AddOrEditEventFragment) owner;
                CalendarInfo cal = (CalendarInfo) payload;
                fragment.event.calendarId = cal.id;
                fragment.calendarButton.setText(cal.name);
                GradientDrawable bg = (GradientDrawable) fragment.titleImage.getDrawable();
                bg.setColor(cal.color);
                break;
            }
        }
    }
}
