/*
 * Runs in one of two modes fixed by the constructor, keeping its inputs in shared fields whose
 * meaning depends on the mode. Mode 0 needs an occasions calendar and hands the ranges and
 * full-sync flag to a CalendarsLoadTask, reporting through a CalendarCallbackTask. Mode 1 fills a
 * Jalreto from account, calendar and model data, then updates or creates its event and database
 * rows. onPostExecute then reports success, or a failure unless one was already sent.
 */
package com.jaltetec.organizer.calendar;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import auth.LogHelper;
import app.event.attendee.Reminder;
import app.jalreto.Jalreto;
import app.jalreto.JalretoCallback;
import app.galrador.Logger2;
import app.task.BackgroundTask;
import app.task.ExceptionListener;
import app.task.TaskException;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.organizer.jalreto.model.JalretoCompleteInfoModel;

import java.io.Serializable;

/**
 * Mode 0 loads an occasions calendar range. Mode 1 writes a jalreto into the local calendar
 * data.
 */
public final class InsertJalretoEventTask extends BackgroundTask {
    public final Application context;
    public final ExceptionListener callback;
    public final int requestCode;
    /**
     * In mode 0 this holds the range to load, and model holds the next range.
     */
    public final Object data;
    public final Serializable model;
    public final int mode;
    /**
     * In mode 0 this carries the full-sync flag handed to the load task. In mode 1 it turns true
     * only once the event is stored.
     */
    public boolean success;
    /**
     * Set when doInBackground has already reported a failure, so onPostExecute does not send a
     * second one.
     */
    private boolean reported;

    public InsertJalretoEventTask(BaseApplication application, CalendarCallbackTask resultCallback, int identifier,
                                    Application context, CalendarCallbackTask callback, int requestCode,
                                    CalendarRange range, CalendarRange nextRange, boolean fullSync
    ) {
        super(application, resultCallback, identifier);
        this.mode = 0;
        this.context = context;
        this.callback = callback;
        this.requestCode = requestCode;
        this.data = range;
        this.model = nextRange;
        this.success = fullSync;
    }

    /**
     * In mode 1, model is the Jalreto, data is the info model, and success starts false.
     */
    public InsertJalretoEventTask(Jalreto jalreto, BaseApplication application, JalretoCallback resultCallback,
                                    int identifier, Application context, JalretoCallback callback, int requestCode,
                                    JalretoCompleteInfoModel jalretoCompleteInfoModel
    ) {
        super(application, resultCallback, identifier);
        this.mode = 1;
        this.model = jalreto;
        this.context = context;
        this.callback = callback;
        this.requestCode = requestCode;
        this.data = jalretoCompleteInfoModel;
    }

    @Override
    public final void doInBackground() throws TaskException {
        // Any mode other than 1 is handled as mode 0.
        if (this.mode != 1) {
            // occasions
            Application context = this.context;

            CalendarCallbackTask fallback = (CalendarCallbackTask) callback;
            CalendarSyncHelper occ = CalendarHelper.findOccasionsCalendarForAccount(context);
            // Without an imported calendar, the failure goes straight to the callback and no load
            // starts.
            if (occ == null) {
                TaskException exception = new TaskException("Calendar is not imported", -1);
                fallback.onExceptionOccurred(requestCode, exception);
                return;
            }
            new CalendarsLoadTask(occ, context, requestCode, context, fallback,
                    (CalendarRange) data, success, (CalendarRange) model).startSession();
            return;
        }

        // jalreto
        JalretoCompleteInfoModel info = (JalretoCompleteInfoModel) this.data;
        JalretoCallback cbFallback = (JalretoCallback) callback;
        Jalreto f = (Jalreto) this.model;
        Context ctx = context;
        Account account = LogHelper.getAccount(ctx);
        if (account == null) {
            cbFallback.onExceptionOccurred(requestCode, new TaskException("Account is null. Cannot open meeting alert.", -1));
            reported = true;
            return;
        }
        // Package, account and calendar fields are set before fillFromModel. isOrganizer,
        // lastSync, timeZone and calendarId are set after it, so they override anything the model
        // supplies.
        f.packageName = ctx.getApplicationContext().getPackageName();
        f.accountName = account.name;
        CalendarSyncHelper cal = CalendarHelper.findOccasionsCalendarForAccount(ctx);
        if (cal == null) {
            cbFallback.onExceptionOccurred(requestCode, new TaskException("Didgah Calendar is null. Cannot open meeting alert.", -1));
            reported = true;
            return;
        }
        f.calSyncId = cal.ownerGuid;
        f.endTime = 0L;
        f.startTime = 0L;
        f.fillFromModel(info);
        // The user counts as organizer when the organizer guid equals the calendar owner guid
        // copied into calSyncId above.
        f.isOrganizer = TextUtils.equals(f.organizerGuid, f.calSyncId);
        f.lastSync = cal.lastSync;
        // All-day events use UTC; all others use one fixed named zone.
        f.timeZone = f.allDay ? "UTC" : "Asia/Tehran";
        f.calendarId = cal.calendarId;
        f.loadByCalendarSyncId(ctx, info.EncGuid);
        long extId = f.id;
        // Example: an id of 42 after the lookup takes the update path, with reminders reloaded for
        // event 42. An id of 0 or less creates a new event instead.
        if (extId > 0) {
            f.reminders = Reminder.queryReminders(ctx, extId);
            f.update(ctx);
            Jalreto.assignJalretoId(f);
            // When needsReplace is true, details are saved again with the agenda and output
            // items that f2 loads by the same id and encGuid.
            if (f.existsInDatabase(ctx)) {
                Jalreto.updateAbsencePublished(ctx, f.id, true);
                Jalreto f2 = new Jalreto();
                f2.id = f.id;
                f2.encGuid = f.encGuid;
                f2.loadFromDatabase(ctx);
                f.saveAll(ctx, false, f2.agendas, f2.outputs);
            } else {
                f.insert(ctx);
            }
            // resetSyncDataFlag should touch exactly one row; any other count is only logged, and
            // the task still succeeds.
            if (f.resetSyncDataFlag(ctx) != 1)
                Logger2.getInstance().logError("Jalreto.insertCreateJalretoToDatabase()", "Cannot remove should update");
            f.loadFromDatabase(ctx);
            this.success = true;
        } else {
            f.fieldsLoaded = false;
            // If createEvent returns 0 or less, nothing is inserted, success stays false, and
            // onPostExecute reports the generic insert failure.
            boolean ok = f.createEvent(ctx) > 0;
            if (ok) {
                Jalreto.assignJalretoId(f);
                f.insert(ctx);
                if (f.resetSyncDataFlag(ctx) != 1)
                    Logger2.getInstance().logError("Jalreto.insertCreateJalretoToDatabase()", "Cannot remove should update");
                f.loadFromDatabase(ctx);
                this.success = true;
            }
        }
    }

    @Override
    public final void onPostExecute() {
        // Only mode 1 reports here; mode 0 results come from the load task.
        if (mode == 1) {
            JalretoCallback cbFallback = (JalretoCallback) callback;
            if (success) cbFallback.onToggled(requestCode, true);
            else if (!reported) cbFallback.onExceptionOccurred(requestCode, new TaskException("Cannot insert event.", -1));
        }
    }
}
