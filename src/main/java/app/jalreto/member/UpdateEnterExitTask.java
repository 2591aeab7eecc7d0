/*
 * Runs as a BackgroundTask that rewrites the enter and exit times of one members row, found by the
 * member's rowId. doInBackground does the update. Only when exactly one row changed does it copy
 * the new times into the shared JalretoMember and clear the parent jalreto's absencePublished
 * flag. It leaves the row count in rowsUpdated, which onPostExecute reads to call either onSuccess
 * or onExceptionOccurred on callback.
 */
package app.jalreto.member;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaltetec.didgah.common.BaseApplication;

import app.jalreto.Jalreto;
import app.listeners.OrganizerDatabaseHelper;
import app.galrador.Logger2;
import app.task.BackgroundTask;
import app.task.TaskException;
import emoji.OperationCallback;

public final class UpdateEnterExitTask extends BackgroundTask {

    public final JalretoMember member;
    public final Application application;
    public final long enterDateTime;
    public final long exitDateTime;
    public final OperationCallback callback;
    /**
     * Stays 0 unless doInBackground updates a row, so onPostExecute running without it reports
     * failure.
     */
    public int rowsUpdated = 0;

    public UpdateEnterExitTask(JalretoMember member,
                               BaseApplication baseApplication,
                               OperationCallback listener,
                               Application application,
                               long enterDateTime,
                               long exitDateTime,
                               OperationCallback callback) {
        // The listener goes to the base class; this task reports its outcome through callback.
        super(baseApplication, listener, 0);
        this.member = member;
        this.application = application;
        this.enterDateTime = enterDateTime;
        this.exitDateTime = exitDateTime;
        this.callback = callback;
    }

    @Override
    public final void doInBackground() {
        int rows = 0;
        // A null application skips all work, leaving rows at 0 and producing the failure callback.
        if (this.application != null) {
            SQLiteOpenHelper helper = OrganizerDatabaseHelper.getInstance(this.application);
            ContentValues values = new ContentValues();
            // A value of -1 leaves the stored time unchanged
            if (this.enterDateTime != -1L) {
                // The in-memory member is changed only after exactly one row was updated.
                values.put("enter_date_time", Long.valueOf(this.enterDateTime));
            }
            // For example, enterDateTime -1 with exitDateTime 5000 writes only exit_date_time and
            // changes only member.exitDateTime.
            if (this.exitDateTime != -1L) {
                values.put("exit_date_time", Long.valueOf(this.exitDateTime));
            }
            // If both times are -1, values is empty and no update runs, since SQLiteDatabase.update
            // rejects empty values with IllegalArgumentException.
            if (values.size() > 0)
                rows = helper.getWritableDatabase().update("members", values, "_id = ?", new String[]{Long.toString(this.member.rowId)});
            if (rows == 1) {
                if (this.enterDateTime != -1L) this.member.enterDateTime = this.enterDateTime;
                if (this.exitDateTime != -1L) this.member.exitDateTime = this.exitDateTime;
            }
            // A failure to clear absencePublished is only logged. rowsUpdated still becomes 1, and
            // the callback still reports success.
            if (rows == 1 && !Jalreto.updateAbsencePublished(this.application, this.member.jalretoId, false))
                Logger2.getInstance().log("JalretoMember.setInviteeEnterExitDateTime()",
                        "Cannot set absencePublished to false for id: " + this.member.jalretoId);
        }
        this.rowsUpdated = rows;
    }

    @Override
    public final void onPostExecute() {
        if (this.rowsUpdated == 1) {
            this.callback.onSuccess();
        } else {
            // The message carries the row id and both requested times, either of which may be -1
            // for a skipped time.
            String errorMessage = "Invitee enterDateTime and exitDateTime not updated." +
                    " Member id: " + this.member.rowId +
                    " - enterDateTime: " + this.enterDateTime +
                    " - exitDateTime: " + this.exitDateTime;
            this.callback.onExceptionOccurred(0, new TaskException(errorMessage, -1));
        }
    }
}
