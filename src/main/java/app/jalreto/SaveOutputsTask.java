/*
 * Applies added and removed output items to a jalreto's outputs list, rewrites the stored outputs
 * for that jalreto, clears its sync flag and reloads it. onPostExecute then ends the same way as
 * RemoveJalretoTask: a jalreto with an instance rule and a rule object gets startAsync for today,
 * any other gets onToggled(false).
 */
package app.jalreto;

import android.app.Application;

import app.attachment.Attachment;
import app.attachment.AttachmentType;
import app.event.attendee.EventOperationCallback;
import app.galrador.Logger2;
import app.output.OutputItem;
import app.task.BackgroundTask;
import dates.CalendarFactory;

import com.jaltetec.didgah.common.BaseApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SaveOutputsTask extends BackgroundTask {
    public final Jalreto jalreto;
    public final List addedItems;
    public final List removedItems;
    public final Application application;
    public final JalretoCallback callback;
    public final int requestCode;

    /**
     * eventId is only passed to BackgroundTask as its third argument; requestCode is what the
     * follow-up calls use.
     */
    public SaveOutputsTask(Jalreto jalreto, BaseApplication parent, EventOperationCallback callback, int eventId, final List addedItems, final List removedItems, final Application application, final JalretoCallback callback2, final int requestCode) {
        super(parent, callback, eventId);
        this.jalreto = jalreto;
        this.addedItems = addedItems;
        this.removedItems = removedItems;
        this.application = application;
        this.callback = callback2;
        this.requestCode = requestCode;
    }

    @Override
    public final void doInBackground() {
        // A null outputs list is replaced by an empty one, so additions and the saves below have a
        // list to work on.
        if (jalreto.outputs == null)
            jalreto.outputs = new ArrayList<>();
        // Additions are made before removals, so removedItems can also take out an item just
        // added.
        if (addedItems != null)
            jalreto.outputs.addAll(addedItems);
        // Removed items lose their attachment rows here and are taken out of
        // jalreto.outputs, which is reloaded from the database below.
        if (removedItems != null) {
            final Iterator iterator = removedItems.iterator();
            while (iterator.hasNext()) {
                final OutputItem removedItem = (OutputItem) iterator.next();
                final long rowId = removedItem.id;
                Attachment.deleteForParent(application, rowId, AttachmentType.TYPE_OUTPUT);
                // remove matches by OutputItem's equals and takes out only the first matching
                // entry.
                jalreto.outputs.remove(removedItem);
            }
        }
        // Links the outputs to this jalreto before saving the items themselves.
        OutputItem.deleteAll(application, jalreto.outputs, jalreto.id, false);
        OutputItem.insertAll(application, jalreto.outputs);
        // A row count other than 1 only logs a warning, and the reload still runs.
        if (jalreto.resetSyncDataFlag(application) != 1)
            Logger2.getInstance().logWarning("Jalreto.keepOutputs()", "Cannot remove should update");
        jalreto.loadFromDatabase(application);
    }

    @Override
    public final void onPostExecute() {
        if (jalreto.hasInstanceRule && jalreto.rule != null) {
            // startTime becomes the start of today and is passed as the instance date, with the
            // current time as modify time.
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
