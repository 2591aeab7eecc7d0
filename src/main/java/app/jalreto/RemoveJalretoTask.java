/*
 * Settles a jalreto's local state and then restarts or reports. doInBackground optionally replaces
 * the stored members, clears the sync flag and reloads the jalreto. onPostExecute then either
 * starts an instance load for today's date through startAsync, when the jalreto has an instance
 * rule and a rule object, or sends onToggled(false) to the JalretoCallback.
 */
package app.jalreto;

import android.app.Application;

import app.event.attendee.EventOperationCallback;
import app.jalreto.member.JalretoMember;
import app.listeners.OrganizerDatabaseHelper;
import app.galrador.Logger2;
import app.task.BackgroundTask;
import dates.CalendarFactory;

import com.jaltetec.didgah.common.BaseApplication;

/**
 * Runs local database changes on a background thread and reloads the jalreto. It then either
 * starts a follow-up update or reports back.
 */
public final class RemoveJalretoTask extends BackgroundTask {
    public final Jalreto jalreto;
    public final boolean removeMembers;
    public final Application application;
    public final JalretoCallback callback;
    public final int requestCode;

    /**
     * parent, callback and requestCode go to BackgroundTask; application, callback2 and
     * requestCode2 are the values this task itself uses.
     */
    public RemoveJalretoTask(Jalreto jalreto, final BaseApplication parent, final EventOperationCallback callback, final int requestCode, final boolean removeMembers, final Application application, final JalretoCallback callback2, final int requestCode2) {
        super(parent, callback, requestCode);
        this.jalreto = jalreto;
        this.removeMembers = removeMembers;
        this.application = application;
        this.callback = callback2;
        this.requestCode = requestCode2;
    }

    @Override
    public final void doInBackground() {
        // With removeMembers false, this jalreto's stored member rows are replaced by memberList
        // and the absence is marked published. With true, none of this runs.
        if (!removeMembers) {
            final long jalretoId = jalreto.id;
            if (application != null)
                OrganizerDatabaseHelper.getInstance(application).getWritableDatabase().delete("members", "jalreto_id = ?", new String[]{Long.toString(jalretoId)});
            JalretoMember.insertAll(application, jalreto.members = jalreto.memberList);
            Jalreto.updateAbsencePublished(application, jalreto.id, true);
            jalreto.absencePublished = true;
        }
        // A row count other than 1 only logs a warning, and the reload runs regardless.
        if (jalreto.resetSyncDataFlag(application) != 1)
            Logger2.getInstance().logWarning("Jalreto.keepOutputs()", "Cannot remove should update");
        jalreto.loadFromDatabase(application);
    }

    @Override
    public final void onPostExecute() {
        if (jalreto.hasInstanceRule && jalreto.rule != null) {
            // For a rule-based instance, startTime moves to the start of today and becomes the
            // instance date, with the current time as modify time.
            jalreto.startTime = Jalreto.startOfDay().getTimeInMillis();
            final long eventId = jalreto.id;
            final long instanceDate = jalreto.startTime;
            final long modifyTime = CalendarFactory.getInstance().getTimeInMillis();
            jalreto.startAsync(requestCode, application, callback, eventId, instanceDate, modifyTime);
        }
        else
            callback.onToggled(requestCode, false);
    }
}
