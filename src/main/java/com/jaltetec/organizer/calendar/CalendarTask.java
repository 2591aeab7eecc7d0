/*
 * Runs one of several calendar and organizer jobs on a background thread, then hands the outcome
 * to the matching callback in onPostExecute. Both methods switch on the taskType that each
 * constructor fixes, and they share state through payload, result and resultCode. doInBackground
 * writes the new calendar id, the RSVP outcome, the invitation list or the updated row count, and
 * onPostExecute reads these back. Calendar creation continues into CalendarSyncHelper.startSync,
 * and a successful output save closes the hosting activity.
 */
package com.jaltetec.organizer.calendar;

import android.app.Activity;
import android.accounts.Account;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.widget.Toast;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.output.ViewOrEditOutputFragment;

import app.attachment.Attachment;
import app.attachment.AttachmentType;
import auth.LogHelper;
import app.listeners.OrganizerDatabaseHelper;
import dates.CalendarFactory;
import zenrevia.DelegateHolder;
import app.event.attendee.CalendarEvent;
import app.jalreto.Jalreto;
import app.jalreto.JalretoCallback;
import app.invitation.Invitation;
import app.invitation.InvitationCallback;
import app.jalreto.member.Availability;
import outputs.OutputSaveListener;
import app.output.OutputItem;
import app.task.BackgroundTask;
import app.task.TaskException;
import app.organizer.ui.CallbackAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Single background task covering five jobs picked by taskType: 0 creates the calendar, 1 updates
 * an RSVP, 2 deletes a Jalreto, 3 loads invitations, and any other value (4) saves an output
 * item. What payload and result hold depends on taskType.
 */
public final class CalendarTask extends BackgroundTask {
    /**
     * Both doInBackground and onPostExecute switch on this value, so payload and result must hold
     * the types each case casts to.
     */
    public final int taskType;
    public final Object payload;
    public final Application application;
    /**
     * Depending on taskType, this is either a status passed through from the constructor or a
     * value written by doInBackground.
     */
    public int resultCode;
    /**
     * Holds the callback for types 0, 1, 2 and 4. For type 3 it starts null and receives the
     * invitation list.
     */
    public Object result;

    /**
     * taskType 2. The payload is the Jalreto and result holds the callback. doInBackground never
     * changes resultCode, so the value passed here is what reaches Jalreto.runCallback.
     */
    public CalendarTask(Jalreto jalreto, BaseApplication context, JalretoCallback callback, int exceptionCode,
        Application app, int resultCode, JalretoCallback callback2) {
        super(context, callback, exceptionCode);
        taskType = 2;
        payload = jalreto;
        this.application = app;
        this.resultCode = resultCode;
        result = callback2;
    }

    /**
     * taskType 1: the payload is the CalendarEvent whose RSVP is updated, and the base task gets
     * exception code 4. resultCode starts at 0 and is replaced by the return value of updateRsvp.
     */
    public CalendarTask(CalendarEvent agenda, BaseApplication ea, CallbackAdapter callback, Application ea2,
        CallbackAdapter callback2) {
        super(ea, callback, 4);
        taskType = 1;
        payload = agenda;
        application = ea2;
        resultCode = 0;
        result = callback2;
    }

    /**
     * taskType 4: the payload is the output item to save, with exception code 1. resultCode ends
     * as the number of outputs rows updated.
     */
    public CalendarTask(OutputItem outputItem, BaseApplication ea, OutputSaveListener callback, Application ea2,
        OutputSaveListener callback2) {
        super(ea, callback, 1);
        taskType = 4;
        payload = outputItem;
        application = ea2;
        resultCode = 0;
        result = callback2;
    }

    /**
     * taskType 3: the invitation callback travels in payload, not result, because result is filled
     * with the loaded list. resultCode is passed unchanged to onInvitationsLoaded.
     */
    public CalendarTask(BaseApplication context, DelegateHolder delegateHolder, int exceptionCode, Application app,
        InvitationCallback callback, int resultCode) {
        super(context, delegateHolder, exceptionCode);
        taskType = 3;
        this.application = app;
        payload = callback;
        this.resultCode = resultCode;
    }

    /**
     * taskType 0: the CalendarSyncHelper describes the calendar to create and receives its new id.
     * resultCode is later handed to startSync.
     */
    public CalendarTask(CalendarSyncHelper calendarSyncHelper, BaseApplication context,
        CalendarHelper calendarHelper, int exceptionCode, Application app,
        CalendarHelper calendarHelper2, int resultCode) {
        super(context, calendarHelper, exceptionCode);
        payload = calendarSyncHelper;
        this.application = app;
        this.result = calendarHelper2;
        this.resultCode = resultCode;
        taskType = 0;
    }

    @Override
    public final void doInBackground() throws Exception {
        switch (taskType) {
            case 0: {
                CalendarSyncHelper cal = (CalendarSyncHelper) payload;
                Context context = application;
                // With no application context this case returns without creating anything, and
                // onPostExecute still runs with the helper's existing calendarId.
                if (context != null) {
                    Account account = LogHelper.getAccount(context);
                    if (account == null) {
                        throw new IllegalArgumentException("Cannot create Didgah calendar. Account is null");
                    }
                    ContentValues values = new ContentValues();
                    values.put("account_name", account.name);
                    values.put("account_type", account.type);
                    // The helper's lastSync field supplies both the calendar name and its display
                    // name, and syncState supplies the colour.
                    values.put("name", cal.lastSync);
                    values.put("calendar_displayName", cal.lastSync);
                    values.put("calendar_color", cal.syncState);
                    // 200 is the CalendarContract read access level.
                    values.put("calendar_access_level", 200);
                    values.put("ownerAccount", account.name);
                    values.put("_sync_id", cal.calendarGuid);
                    values.put("sync_events", Boolean.TRUE);
                    values.put("visible", 1);
                    values.put("cal_sync2", cal.ownerGuid);
                    // Inserting through the sync URI writes the calendar as the account's sync
                    // adapter.
                    Uri uri = context.getContentResolver()
                        .insert(CalendarHelper.buildSyncUri(CalendarContract.Calendars.CONTENT_URI, account), values);
                    long calendarId;
                    // The new row id is the URI's last path segment, so a URI ending in /17 gives
                    // 17. A null URI or segment maps to -1, which fails the task.
                    if (uri != null && uri.getLastPathSegment() != null) {
                        calendarId = Long.parseLong(uri.getLastPathSegment());
                    } else {
                        calendarId = -1L;
                    }
                    if (calendarId == -1L) {
                        throw new Exception("Cannot create calendar: " + uri);
                    }
                    cal.calendarId = calendarId;
                }
                return;
            }
            case 1:
                CalendarEvent calendarEvent = (CalendarEvent) payload;
                // onPostExecute treats only a result of 1 as success.
                resultCode = calendarEvent.updateRsvp(application);
                return;
            case 2:
                Jalreto jalreto = (Jalreto) payload;
                jalreto.delete(application);
                return;
            case 3:
                // Stays null when the query yields no cursor or no rows, so in that case the
                // callback receives null rather than an empty list.
                ArrayList<Invitation> array = null;
                Context context = application;
                // Rows must match the uid pattern and have neither excluded status. The pattern
                // and both statuses come from Invitation.SELECTION_ARGS.
                String query = "uid2445 like ? AND eventStatus != ? AND eventStatus != ?";
                ContentResolver cr = context.getContentResolver();
                // The query is limited to the signed-in account and a fixed account type, and
                // returns rows newest start first.
                Cursor cur = cr.query(CalendarContract.Events.CONTENT_URI.buildUpon().appendQueryParameter(
                    CalendarContract.CALLER_IS_SYNCADAPTER, "true").appendQueryParameter(
                    CalendarContract.Events.ACCOUNT_NAME, LogHelper.getAccountName(context)).appendQueryParameter(
                    CalendarContract.Events.ACCOUNT_TYPE, "ir.jaltetec.didgah")
                    .build(), Invitation.EVENT_PROJECTION, query, Invitation.SELECTION_ARGS,
                    CalendarContract.Events.DTSTART + " DESC");
                if (cur != null && cur.moveToFirst()) {
                    array = new ArrayList<>();
                    do {
                        final Invitation invitation = new Invitation();
                        // Column indexes follow the order of Invitation.EVENT_PROJECTION.
                        invitation.title = cur.getString(0);
                        invitation.startTime = cur.getLong(1);
                        invitation.endTime = cur.getLong(2);
                        // a series row holds no end, only its duration
                        if (cur.isNull(2) && !TextUtils.isEmpty(cur.getString(13))) invitation.endTime = invitation.startTime + CalendarEvent.durationMillis(cur.getString(13));
                        invitation.location = cur.getString(3);
                        invitation.organizer = cur.getString(4);
                        invitation.eventId = cur.getLong(5);
                        invitation.syncId = cur.getString(6);
                        invitation.status = cur.getInt(7);
                        invitation.allDay = cur.getInt(8) == 1;
                        invitation.extraJson = cur.getString(9);
                        invitation.rrule = cur.getString(10);
                        invitation.originalSyncId = cur.getString(11);
                        invitation.attendeeInfo = Availability.getFromRepositoryValue(cur.getInt(12));
                        boolean todayEventInvite = false;
                        // Rows with a negative event id are never kept.
                        if (invitation.eventId >= 0) {
                            if (TextUtils.isEmpty(invitation.rrule)) {
                                todayEventInvite = true;
                            } else {
                                // Recurring events count only when an instance falls in the range
                                final Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
                                // The instance window runs from CalendarFactory's start calendar
                                // to its end calendar. One matching instance is enough, hence
                                // LIMIT 1.
                                ContentUris.appendId(builder, CalendarFactory.getStartCalendar().getTimeInMillis());
                                ContentUris.appendId(builder, CalendarFactory.getEndCalendar().getTimeInMillis());

                                final Cursor cursor =
                                    cr.query(builder.build(), new String[] { CalendarContract.Instances.EVENT_ID },
                                        CalendarContract.Instances.EVENT_ID + " = ?",
                                        new String[] { Long.toString(invitation.eventId) }, "begin ASC LIMIT 1");
                                if (cursor != null) {
                                    if (cursor.getCount() > 0) {
                                        todayEventInvite = true;
                                    }
                                    cursor.close();
                                }
                            }
                        }
                        if (todayEventInvite) {
                            array.add(invitation);
                        }
                    }
                    while (cur.moveToNext());
                }
                if (cur != null) {
                    cur.close();
                }
                // An empty list results when rows exist but none pass the filter.
                this.result = array;
                return;
            default:
                // Any taskType not matched above ends up here and is handled as an output save.
                OutputItem outputItem = (OutputItem) payload;
                int updatedRows = 0;
                if (application != null) {
                    // Existing attachments are deleted before the current list is reinserted, so
                    // the stored set is replaced rather than merged. A null attachment list leaves
                    // the output with none.
                    Attachment.deleteForParent(application, outputItem.id, AttachmentType.TYPE_OUTPUT);
                    // dirty is cleared before toContentValues is called, so the saved row records
                    // the item as clean.
                    outputItem.dirty = false;
                    SQLiteOpenHelper helper = OrganizerDatabaseHelper.getInstance(application);
                    ArrayList<Attachment> attachments = outputItem.attachments;
                    if (attachments != null) {
                        for (Attachment attachment : attachments) {
                            // Each attachment is tied to the output's id before the bulk insert.
                            attachment.parentId = outputItem.id;
                        }
                        Attachment.insertAll(application, outputItem.attachments);
                    }
                    updatedRows = helper.getWritableDatabase()
                        .update("outputs", outputItem.toContentValues(), "_id = ?",
                            new String[] { Long.toString(outputItem.id) });
                }
                // Without an application context nothing is written and the count stays 0, which
                // onPostExecute reports as a failure.
                resultCode = updatedRows;
        }
    }

    @Override
    public final void onPostExecute() {
        switch (taskType) {
            case 0:
                CalendarSyncHelper cal = (CalendarSyncHelper) payload;
                CalendarInfo calendarInfo = new CalendarInfo(cal.calendarId);
                CalendarHelper operation = (CalendarHelper) result;
                // Calendar visibility is the inverse of cal.forceFullSync.
                CalendarHelper.addCalendarToSettings(application, calendarInfo, !cal.forceFullSync);
                // Calendar settings are recorded and onCalendarCreated fires before the sync
                // starts, and startSync receives the constructor's resultCode.
                int endCode = resultCode;
                operation.onCalendarCreated();
                ((CalendarSyncHelper) payload).startSync(endCode, application, operation);
                return;
            case 1:
                JalretoCallback listener2 = (JalretoCallback) result;
                // Any RSVP result other than 1 is reported with exception code 4.
                if (resultCode != 1) {
                    CalendarEvent calendarEvent = (CalendarEvent) payload;
                    listener2.onExceptionOccurred(4, new TaskException("Event not updated. Event id: " +
                        calendarEvent.id, -1));
                    return;
                }
                listener2.onStarted();
                return;
            case 2:
                JalretoCallback callback = (JalretoCallback) result;
                final Jalreto f = (Jalreto) payload;
                // resultCode here is the value given to the constructor.
                Jalreto.runCallback(resultCode, application, callback, f);
                return;
            case 3:
                ArrayList<Invitation> invitations = (ArrayList<Invitation>) result;
                final InvitationCallback invitationCallback = (InvitationCallback) payload;
                invitationCallback.onInvitationsLoaded(resultCode, invitations);
                return;
            default:
                OutputItem outputItem = (OutputItem) payload;
                OutputSaveListener outputCallback = (OutputSaveListener) result;
                // Success means exactly one outputs row was updated. A count of 0 or more than one
                // is reported with exception code 1.
                if (resultCode != 1) {
                    outputCallback.onExceptionOccurred(1,
                        new TaskException("Output not updated. Guid: " + outputItem.guid + " - " +
                            "AgendaGuid: " + outputItem.agendaGuid, -1));
                    return;
                }
                ViewOrEditOutputFragment viewOrEditOutputFragment = outputCallback.fragment;
                // When the fragment is detached, the success path does nothing further: no toast,
                // no file moves and no activity finish.
                if (viewOrEditOutputFragment.getActivity() != null) {
                    Context activity = viewOrEditOutputFragment.getActivity();
                    Toast.makeText(activity, R.string.update_success, Toast.LENGTH_SHORT).show();
                    // The attachment list read here comes from the listener's output, not from
                    // payload.
                    ArrayList<Attachment> arrayList = outputCallback.output.attachments;
                    if (arrayList != null) for (Attachment attachment : arrayList) {
                        File externalCacheDir = viewOrEditOutputFragment.getActivity() == null
                            ? null
                            : viewOrEditOutputFragment.getActivity().getExternalCacheDir();
                        final String fileName = attachment.fileName;
                        // Each file is looked up by name in the external cache directory and, when
                        // present, moved to the same name in the external files directory.
                        File file = new File(externalCacheDir, fileName);
                        if (file.exists()) {
                            File externalCacheDir2 = viewOrEditOutputFragment.getActivity() == null
                                ? null
                                : viewOrEditOutputFragment.getActivity().getExternalFilesDir(null);
                            file.renameTo(new File(externalCacheDir2, fileName));
                        }
                    }
                    // The activity is closed with RESULT_OK only after the file moves.
                    ViewOrEditOutputFragment.updateRecorderId(viewOrEditOutputFragment);
                    viewOrEditOutputFragment.getActivity().setResult(Activity.RESULT_OK);
                    viewOrEditOutputFragment.getActivity().finish();
                }
        }
    }
}
