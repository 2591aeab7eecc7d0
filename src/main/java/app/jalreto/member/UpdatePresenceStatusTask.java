/*
 * Runs as a BackgroundTask that writes a presence status together with enter and exit times to one
 * members row, found by the member's rowId. When exactly one row changes, doInBackground copies
 * all three values into the shared JalretoMember and clears the parent jalreto's absencePublished
 * flag. It then stores the count in rowsUpdated for onPostExecute, which calls onSuccess or
 * onExceptionOccurred on callback.
 */
package app.jalreto.member;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaltetec.didgah.common.BaseApplication;

import app.event.attendee.JalretoMemberCallback;
import app.jalreto.Jalreto;
import app.listeners.OrganizerDatabaseHelper;
import app.galrador.Logger2;
import app.task.BackgroundTask;
import app.task.TaskException;
import emoji.OperationCallback;

public final class UpdatePresenceStatusTask extends BackgroundTask {

    public final JalretoMember member;
    public final Application application;
    public final long enterDateTime;
    public final long exitDateTime;
    public final PresenceStatus presenceStatus;
    public final OperationCallback callback;
    /**
     * Stays 0 until doInBackground updates a row; any count other than 1 leads to the failure
     * callback.
     */
    public int rowsUpdated = 0;

    public UpdatePresenceStatusTask(JalretoMember member,
                                    BaseApplication baseApplication,
                                    JalretoMemberCallback listener,
                                    Application application,
                                    long enterDateTime,
                                    long exitDateTime,
                                    PresenceStatus presenceStatus,
                                    OperationCallback callback) {
        // The JalretoMemberCallback listener goes to the base class; this task reports its outcome
        // through callback.
        super(baseApplication, listener, 0);
        this.member = member;
        this.application = application;
        this.enterDateTime = enterDateTime;
        this.exitDateTime = exitDateTime;
        this.presenceStatus = presenceStatus;
        this.callback = callback;
    }

    @Override
    public final void doInBackground() {
        int rows = 0;
        if (this.application != null) {
            PresenceStatus status = this.presenceStatus;
            // A null presenceStatus, like a null application, skips the update and ends in the
            // failure callback.
            if (status != null) {
                SQLiteOpenHelper helper = OrganizerDatabaseHelper.getInstance(this.application);
                ContentValues values = new ContentValues();
                values.put("presence_status", Integer.valueOf(status.getValue()));
                // Unlike in UpdateEnterExitTask, both times are written as given, so -1 is stored
                // as -1 rather than meaning unchanged.
                values.put("enter_date_time", Long.valueOf(this.enterDateTime));
                values.put("exit_date_time", Long.valueOf(this.exitDateTime));
                rows = helper.getWritableDatabase().update("members", values, "_id = ?", new String[]{Long.toString(this.member.rowId)});
                if (rows == 1) {
                    this.member.presenceStatus = status;
                    this.member.enterDateTime = this.enterDateTime;
                    this.member.exitDateTime = this.exitDateTime;
                    // Runs only after a one-row update. If clearing absencePublished fails, the
                    // failure is only logged and the task still reports success.
                    if (!Jalreto.updateAbsencePublished(this.application, this.member.jalretoId, false))
                        Logger2.getInstance().log("JalretoMember.setInviteeEnterExitTimePresenceStatus()",
                                "Cannot set absencePublished to false for id: " + this.member.jalretoId);
                }
            }
        }
        this.rowsUpdated = rows;
    }

    @Override
    public final void onPostExecute() {
        if (this.rowsUpdated == 1) {
            callback.onSuccess();
        } else {
            // The message lists the row id and both times but not the requested presence status,
            // even when a null status caused the failure.
            String errorMessage = "Invitee enterDateTime and exitDateTime not updated." +
                    " Member id: " + this.member.rowId +
                    " - enterDateTime: " + this.enterDateTime +
                    " - exitDateTime: " + this.exitDateTime;
            this.callback.onExceptionOccurred(0, new TaskException(errorMessage, -1));
        }
    }
}
