/*
 * Merges server info into an existing jalreto and writes it back, handing the previous agendas and
 * outputs to saveAll. requestCode is passed back unchanged to onToggled.
 */
package com.jaltetec.organizer.calendar;

import android.app.Application;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.organizer.jalreto.model.JalretoCompleteInfoModel;

import app.jalreto.Jalreto;
import app.jalreto.JalretoCallback;
import app.task.BackgroundTask;

/**
 * Rebuilds a stored jalreto from the server's complete info in the background: the calendar event,
 * its extra row and its children. The callback then gets onToggled with true.
 */
public final class UpdateJalretoTask extends BackgroundTask {
    public final Jalreto jalreto;
    public final Application application;
    public final JalretoCallback callback;
    public final int requestCode;
    public final JalretoCompleteInfoModel completeInfo;

    public UpdateJalretoTask(Jalreto jalreto, BaseApplication baseApplication, JalretoCallback listener, int errorType,
                             Application application, JalretoCallback callback, int requestCode,
                             JalretoCompleteInfoModel completeInfo) {
        super(baseApplication, listener, errorType);
        this.jalreto = jalreto;
        this.application = application;
        this.callback = callback;
        this.requestCode = requestCode;
        this.completeInfo = completeInfo;
    }

    @Override
    public final void doInBackground() {
        // The stored copy is loaded before update overwrites the row, so stored.agendas and
        // stored.outputs still hold the old children that saveAll receives.
        final Jalreto stored = new Jalreto();
        stored.id = jalreto.id;
        stored.loadFromDatabase(application);
        jalreto.fillFromModel(completeInfo);
        Jalreto.assignJalretoId(jalreto);
        jalreto.update(application);
        jalreto.saveAll(application, true, stored.agendas, stored.outputs);
        // Reloads from the database so the in-memory jalreto matches what saveAll wrote.
        jalreto.loadFromDatabase(application);
    }

    @Override
    public final void onPostExecute() {
        // Called whatever doInBackground did; this task has no failure branch of its own.
        callback.onToggled(requestCode, true);
    }
}
