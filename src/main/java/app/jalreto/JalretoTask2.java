/*
 * Runs one of two background jobs chosen by mode. Mode 0 writes a meeting event and its full model
 * into the account's calendar and reports invitee changes. Mode 1 downloads a file into its local
 * target. The shared fields hold different types per mode, and each method casts them by mode:
 * callback is a JalretoCallback or a URL string, data is a model or a DownloadCallback, and
 * sourceForDownload is a Jalreto or a DownloadedFile. doInBackground fills result and
 * onPostExecute reads it.
 */
package app.jalreto;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.organizer.calendar.CalendarHelper;
import com.jaltetec.organizer.calendar.CalendarSyncHelper;
import com.jaltetec.organizer.jalreto.model.JalretoCompleteInfoModel;

import app.event.attendee.Reminder;
import app.file.DownloadedFile;
import auth.LogHelper;
import app.net.ApiClient;
import app.net.CallbackAdapter;
import app.organizer.navigation.AccessType;
import app.remote.DownloadCallback;
import app.task.BackgroundTask;
import app.task.TaskException;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class JalretoTask2 extends BackgroundTask
{
    public final Application context;
    public final Object data;
    public final Serializable sourceForDownload;
    public final Object callback;
    public final int mode;
    /**
     * In mode 0 this becomes the event's alert flag; in mode 1 it starts false and onPostExecute
     * reports success only if it is true by then.
     */
    public boolean downloaded;
    /**
     * In mode 0 this is the saveAll list of invitee lists, or null; in mode 1 it is the download
     * target File.
     */
    public Serializable result;

    /**
     * Mode 0 stores an event into the calendar; callback holds the internal JalretoCallback,
     * data the model, and downloaded becomes the event's alert flag.
     */
    public JalretoTask2(final Jalreto event, final BaseApplication baseApplication, final JalretoCallback outerCallback, final Application context, final JalretoCallback internalCallback, final boolean downloaded, final JalretoCompleteInfoModel completeInfoModel)
    {
        super(baseApplication, outerCallback, 3);
        this.mode = 0;
        this.context = context;
        this.sourceForDownload = event;
        this.callback = internalCallback;
        this.downloaded = downloaded;
        this.data = completeInfoModel;
    }

    /**
     * The target file is resolved now, so doInBackground opens its streams on the same File.
     */
    public JalretoTask2(final DownloadedFile file, final BaseApplication baseApplication, final DownloadCallback outerCallback, final Application context, final String url, final DownloadCallback internalCallback)
    {
        super(baseApplication, outerCallback, 0);
        this.mode = 1;
        this.sourceForDownload = file;
        this.context = context;
        this.callback = url;
        this.data = internalCallback;
        this.downloaded = false;
        this.result = file.getDownloadTarget(context);
    }

    @Override
    public final void doInBackground() throws IOException, TaskException
    {
        switch (this.mode)
        {
            case 0:
                // Without an account the task reports an error through the internal callback and
                // stops before touching the calendar.
                final Account account = LogHelper.getAccount(this.context);
                if (account == null)
                {
                    ((JalretoCallback) callback).onExceptionOccurred(3, new TaskException("Account is null. Cannot open meeting alert.", -1));
                    return;
                }

                final Jalreto e = (Jalreto) sourceForDownload;
                e.isAlert = downloaded;
                e.packageName = this.context.getApplicationContext().getPackageName();
                e.accountName = account.name;

                final CalendarSyncHelper calendarSyncHelper = CalendarHelper.findOccasionsCalendarForAccount(this.context);
                if (calendarSyncHelper == null)
                {
                    ((JalretoCallback) callback).onExceptionOccurred(3, new TaskException("Didgah Calendar is null. Cannot open meeting alert.", -1));
                    return;
                }

                final JalretoCompleteInfoModel model = (JalretoCompleteInfoModel) this.data;

                // calSyncId must be set before fillFromModel and loadByCalendarSyncId, because the
                // organizer test below compares it with organizerGuid.
                e.calSyncId = calendarSyncHelper.ownerGuid;
                e.fillFromModel(model);
                // The event's id is decided here, before the branch on id > 0.
                e.loadByCalendarSyncId(this.context, model.EncGuid);
                e.isOrganizer = TextUtils.equals(e.organizerGuid, e.calSyncId);
                e.lastSync = calendarSyncHelper.lastSync;
                // All-day events are kept in UTC and timed events in Asia/Tehran.
                e.timeZone = e.allDay ? "UTC" : "Asia/Tehran";
                // Creates the AccessType singleton on first use so that filter has an instance to
                // work with.
                if (AccessType.instance == null)
                {
                    AccessType.instance = new AccessType(5);
                }
                e.accessRights = AccessType.filter(e.type);
                e.calendarId = calendarSyncHelper.calendarId;
                // A positive id means the event already has a calendar row; the row is updated,
                // and the local record is updated or inserted.
                if (e.id > 0)
                {
                    if (e.existsInDatabase(this.context))
                    {
                        // Existing reminders are read back first so that update keeps them.
                        e.reminders = Reminder.queryReminders(this.context, e.id);
                        e.update(this.context);
                        Jalreto.assignJalretoId(e);
                        // Loads the stored copy to get the previous agendas and outputs, which
                        // saveAll compares with the new ones.
                        Jalreto originalEvent = new Jalreto();
                        originalEvent.id = e.id;
                        originalEvent.type = e.type;
                        originalEvent.loadFromDatabase(this.context);
                        // This is the only branch that sets result in mode 0; every other path
                        // leaves it null.
                        this.result = e.saveAll(this.context, true, originalEvent.agendas, originalEvent.outputs);
                    }
                    else
                    {
                        e.reminders = Reminder.queryReminders(this.context, e.id);
                        e.update(this.context);
                        Jalreto.assignJalretoId(e);
                        e.insert(this.context);
                    }
                }
                else
                {
                    e.fieldsLoaded = false;
                    // create must return a positive id; assignJalretoId and insert then run only
                    // for a created row.
                    if (e.createEvent(this.context) > 0)
                    {
                        Jalreto.assignJalretoId(e);
                        e.insert(this.context);
                    }
                    else
                    {
                        ((JalretoCallback) callback).onExceptionOccurred(3, new TaskException("Cannot insert event.", -1));
                    }
                }

                break;
            default:
                final Application context = this.context;
                // getInstance(context) is called before each static ApiClient call.
                ApiClient.getInstance(context);
                final String sessionKey = ApiClient.getToken();
                ApiClient.getInstance(context);
                ApiClient.downloadFile(
                        (String) this.callback,
                        sessionKey,
                        new CallbackAdapter(3, this),
                        ((DownloadedFile) this.sourceForDownload).openOutputStreams(context, (File) result));
                break;
        }
    }

    @Override
    public final void onPostExecute()
    {
        switch (this.mode)
        {
            case 0:
                final JalretoCallback c = (JalretoCallback) callback;
                final ArrayList<List<String>> ls = (ArrayList<List<String>>) result;

                // A null result removes the event; a removal failure is passed to
                // onExceptionOccurred instead of being thrown.
                if (ls == null)
                {
                    // The instanceof test also skips a null callback.
                    if (c instanceof JalretoCallback)
                    {
                        try
                        {
                            Jalreto.removeEvent(3, this.context, c, (Jalreto) this.sourceForDownload);
                        }
                        catch (final Exception e)
                        {
                            c.onExceptionOccurred(3, new TaskException(e, -1));
                        }
                    }
                }
                else if (c instanceof JalretoCallback)
                {
                    // The list needs at least two entries, index 0 and index 1.
                    c.onInviteesChanged(3, ls.get(0), ((ArrayList<List<String>>) result).get(1));
                }
                break;
            default:
                final DownloadCallback callback2 = (DownloadCallback) data;
                // A failed download deletes the partial local file before reporting the error with
                // code 0.
                if (this.downloaded)
                {
                    callback2.onSuccess();
                }
                else
                {
                    ((DownloadedFile) this.sourceForDownload).deleteLocalFile(this.context);
                    callback2.onExceptionOccurred(0, new TaskException("File not downloaded", -1));
                }
                break;
        }
    }
}
