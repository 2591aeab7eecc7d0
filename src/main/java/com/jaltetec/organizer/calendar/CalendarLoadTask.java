package com.jaltetec.organizer.calendar;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.provider.CalendarContract;

import androidx.fragment.app.FragmentActivity;

import app.agenda.ui.AgendaItem;
import app.jalreto.Jalreto;
import app.jalreto.JalretoActionTask;
import app.jalreto.JalretoCallback;
import app.jalreto.JalretoRequestTask;
import app.net.NetworkHandler;
import app.task.BackgroundTask;
import app.task.ExceptionListener;
import app.task.TaskException;
import com.jaltetec.didgah.common.BaseApplication;
import app.output.OutputItem;
import com.jaltetec.organizer.jalreto.model.JalretoCompleteInfoModel;

/**
 * One task class with four jobs, chosen by mode. Mode 0 queries device calendars, modes 1 and 2
 * rebuild a Jalreto from complete info, and mode 3 loads agenda and output items. target, owner
 * and result hold different types in each mode, so the casts below must match the constructor that
 * set the mode.
 */
public final class CalendarLoadTask extends BackgroundTask {

    public final Object target;
    public final Object owner;
    public Object result;
    public final int mode;

    public CalendarLoadTask(Jalreto jalreto, BaseApplication context, JalretoCallback jalretoListener, Application application, JalretoCallback jalretoListener2) {
        super(context, jalretoListener, 2);

        mode = 3;
        target = application;
        owner = jalreto;
        // In mode 3, result holds the callback rather than a loaded value, and onPostExecute casts
        // it back to JalretoCallback.
        result = jalretoListener2;
    }

    public CalendarLoadTask(JalretoActionTask context, BaseApplication jalretoListener, ExceptionListener application, JalretoCompleteInfoModel jalretoCompleteInfoModel) {
        super(jalretoListener, application, 9);

        mode = 1;
        target = jalretoCompleteInfoModel;
        owner = context;
    }

    public CalendarLoadTask(JalretoRequestTask context, BaseApplication jalretoListener, ExceptionListener application, int jalretoCompleteInfoModel, JalretoCompleteInfoModel baseApplication) {
        super(jalretoListener, application, jalretoCompleteInfoModel);

        mode = 2;
        target = baseApplication;
        owner = context;
    }

    public CalendarLoadTask(BaseApplication application, CalendarCallback callback, Application queryHandler, CalendarCallback listener) {
        super(application, callback, 0);

        mode = 0;
        target = queryHandler;
        owner = listener;
    }

    @Override
    public final void doInBackground() throws TaskException {
        switch (mode) {
            case 0:
                // The cursor is handed across as is and converted to a list on the main thread in
                // onPostExecute.
                result = ((Application) target).getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, CalendarHelper.PROJECTION, null, null, null);
                break;
            case 1:
                Jalreto actionJalreto = (Jalreto) ((JalretoActionTask) owner).jalreto;
                result = Jalreto.createInstance(actionJalreto,
                        (Activity) ((JalretoActionTask) owner).context, (JalretoCompleteInfoModel) target,
                        actionJalreto.recurrence.startTime);
                break;
            case 2:
                Jalreto requestJalreto = (Jalreto) ((JalretoRequestTask) owner).payload;
                result = Jalreto.createInstance(requestJalreto,
                        (Application) ((JalretoRequestTask) owner).context, (JalretoCompleteInfoModel) target,
                        requestJalreto.startTime);
                break;
            // Mode 3 fills the Jalreto in place and never writes result, so result still holds
            // the callback when onPostExecute runs.
            default:
                Application context = (Application) target;
                ((Jalreto) owner).agendas = AgendaItem.loadByJalretoId(context, ((Jalreto) owner).id);
                ((Jalreto) owner).outputs = OutputItem.loadByJalretoId(context, ((Jalreto) owner).id);
                ((Jalreto) owner).attachOutputsToAgendas();
        }
    }

    @Override
    public final void onPostExecute() {
        switch (mode) {
            case 0:
                ((CalendarCallback) owner).updateList(CalendarHelper.cursorToCalendars((Cursor) result));
                break;
            case 1:
                JalretoCallback jalretoListener1 = (JalretoCallback) ((JalretoActionTask) owner).listener;

                // The progress indicator is dismissed before the callback, whether or not the
                // rebuild produced a Jalreto.
                NetworkHandler.dismissProgress((FragmentActivity) ((JalretoActionTask) owner).context);

                if (result != null) {
                    jalretoListener1.onJalretoChanged((Jalreto) result);
                } else {
                    jalretoListener1.onJalretoChanged(null);
                }
                break;
            case 2:
                JalretoCallback jalretoListener = (JalretoCallback) ((JalretoRequestTask) owner).data;
                int requestCode = ((JalretoRequestTask) owner).versionCode;

                // In mode 2 a null rebuild is reported as an error under the request code. Mode 1
                // passes the null on instead.
                if (result != null) {
                    jalretoListener.onJalretoUpdated(requestCode, (Jalreto) result);
                } else {
                    jalretoListener.onExceptionOccurred(requestCode, new TaskException("instance jalreto is null.", -1));
                }
                break;
            default:
                ((JalretoCallback) result).onRefresh();
        }
    }
}
