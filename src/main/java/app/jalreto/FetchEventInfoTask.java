/*
 * Refreshes the jalreto held by a JalretoCallbackWrapper from the server through its accessRights,
 * copies the model into it and writes it to the database. With canReuse and syncDataFlag both set
 * it merges with the stored copy through saveAll; otherwise it creates the event. The outcome goes
 * to the wrapper's inner callback as removeEvent, onInviteesChanged or, after a reload,
 * onToggled(false).
 */
package app.jalreto;

import android.app.Application;
import android.content.Context;

import app.galrador.Logger2;
import app.net.NetworkHandler;
import app.task.TaskException;

import com.jaltetec.organizer.jalreto.model.JalretoCompleteInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches complete info for the wrapper's jalreto. canReuse is true when the event already
 * exists in the calendar.
 */
public final class FetchEventInfoTask extends NetworkHandler {
    public final JalretoCallbackWrapper parent;
    public final boolean canReuse;
    public final int requestCode;

    /**
     * The requestCode given here is used for onToggled and for failures, while removeEvent and
     * onInviteesChanged take the wrapper's requestCode.
     */
    public FetchEventInfoTask(final JalretoCallbackWrapper parent, final Context context, final boolean canReuse, final int requestCode) {
        super(context);
        this.parent = parent;
        this.canReuse = canReuse;
        this.requestCode = requestCode;
    }

    @Override
    public final void h() {
        parent.jalreto.accessRights.fetchCompleteInfo(parent.application, parent.jalreto, this, this);
    }

    @Override
    public final void onResult(Object o) {
        final Jalreto jalreto = parent.jalreto;
        final JalretoCompleteInfoModel completeInfo = (JalretoCompleteInfoModel) o;
        final int requestCode = parent.requestCode;
        final JalretoCallback callback = parent.callback;
        final Application application = parent.application;
        // fillFromModel runs outside the try, so an exception from it is not logged here and no
        // callback is reached.
        jalreto.fillFromModel(completeInfo);
        try {
            if (canReuse && jalreto.syncDataFlag) {
                // A fresh Jalreto with the same id and encGuid is loaded only to supply the stored
                // agendas and outputs to saveAll; the fetched jalreto keeps the server data.
                final Jalreto current = new Jalreto();
                current.id = jalreto.id;
                current.encGuid = jalreto.encGuid;
                current.loadFromDatabase(application);
                final ArrayList children = jalreto.saveAll(application, jalreto.syncDataFlag, current.agendas, current.outputs);
                // A non-null result carries two invitee lists at indexes 0 and 1; null sends the
                // jalreto to removeEvent instead.
                if (children == null) {
                    if (callback instanceof JalretoCallback) {
                        Jalreto.removeEvent(requestCode, application, callback, jalreto);
                        return;
                    }
                } else if (callback instanceof JalretoCallback) {
                    callback.onInviteesChanged(requestCode, (List) children.get(0), (List) children.get(1));
                    return;
                }
            } else
                jalreto.createEvent(application);
            jalreto.loadFromDatabase(application);
        } catch (Exception e) {
            Logger2.getInstance().logException("Jalreto.onEventFetched().$onOkResponse()", e);
        }
        callback.onToggled(this.requestCode, false);
    }

    @Override
    public final void i(final Exception exception) {
        parent.callback.onExceptionOccurred(requestCode, new TaskException(exception, -1));
    }
}
