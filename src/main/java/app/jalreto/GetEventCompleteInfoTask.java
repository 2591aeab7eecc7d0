/*
 * Loads complete info for its own jalreto through accessRights, copies the model into it and
 * stores it: a merge with the stored copy through saveAll when canReuse and syncDataFlag are both
 * set, otherwise createEvent. Unlike FetchEventInfoTask, it clears the sync flag before handing
 * the jalreto to removeEvent when saveAll returns null. Successful paths end in removeEvent,
 * onInviteesChanged or a reload followed by onToggled(false).
 */
package app.jalreto;

import android.app.Application;

import app.event.attendee.EventOperationCallback;
import app.galrador.Logger2;
import app.net.NetworkHandler;
import app.task.TaskException;

import com.jaltetec.organizer.jalreto.model.JalretoCompleteInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Works like FetchEventInfoTask but holds its own jalreto and callback and always reports with
 * request code 3.
 */
public final class GetEventCompleteInfoTask extends NetworkHandler {
    public final Jalreto jalreto;
    public final boolean canReuse;
    public final Application application;
    public final JalretoCallback callback;

    /**
     * The first Application goes to NetworkHandler; application2 is the one kept for the fetch and
     * the database work.
     */
    public GetEventCompleteInfoTask(Jalreto jalreto, Application application, final boolean canReuse, final Application application2, final EventOperationCallback callback2) {
        super(application);
        this.jalreto = jalreto;
        this.application = application2;
        this.canReuse = canReuse;
        this.callback = callback2;
    }

    @Override
    public final void h() {
        jalreto.accessRights.fetchCompleteInfo(application, jalreto, this, this);
    }

    @Override
    public final void onResult(Object o) {
        JalretoCompleteInfoModel completeInfo = (JalretoCompleteInfoModel) o;
        JalretoCallback callback = this.callback;
        Jalreto jalreto = this.jalreto;
        jalreto.fillFromModel(completeInfo);
        try {
            Application application = this.application;
            if (canReuse && jalreto.syncDataFlag) {
                // This copy exists only to read the stored agendas and outputs for saveAll; the
                // fetched jalreto keeps the server data.
                Jalreto newJalreto = new Jalreto();
                newJalreto.id = jalreto.id;
                newJalreto.encGuid = jalreto.encGuid;
                newJalreto.loadFromDatabase(application);
                ArrayList eventChanges = jalreto.saveAll(application, jalreto.syncDataFlag, newJalreto.agendas, newJalreto.outputs);
                if (eventChanges == null) {
                    // A row count other than 1 only logs a warning, and the removal still goes
                    // ahead.
                    if (jalreto.resetSyncDataFlag(application) != 1)
                        Logger2.getInstance().logWarning("Jalreto.getEventCompleteInfo()-> onOkResponse", "Cannot remove should update");
                    if (callback instanceof JalretoCallback) {
                        Jalreto.removeEvent(3, application, callback, jalreto);
                        return;
                    }
                } else if (callback instanceof JalretoCallback) {
                    // Index 0 and index 1 of the saveAll result are passed as the two invitee
                    // lists.
                    callback.onInviteesChanged(3, (List) eventChanges.get(0), (List) eventChanges.get(1));
                    return;
                }
            } else {
                jalreto.createEvent(application);
            }
            jalreto.loadFromDatabase(application);
        } catch (Exception e) {
            Logger2.getInstance().logException("Jalreto.onEventFetched().$onOkResponse()", e);
        }
        callback.onToggled(3, false);
    }

    @Override
    public final void i(Exception exception) {
        final TaskException ex = new TaskException(exception, -1);
        callback.onExceptionOccurred(3, ex);
    }
}
