/*
 * Holds one meeting as a calendar-provider event plus a local record, and converts it between the
 * server model, the provider's event columns and the local SQLite tables. fillFromModel and
 * fillRecurrence turn a JalretoCompleteInfoModel into fields and provider recurrence columns, and
 * toCompleteInfoModel turns them back. toSyncValues with putExtraJson writes the provider side,
 * and fromCursor with parseExtraJson reads it. The forgathers row and its agenda, output, member
 * and attachment rows are read by loadFromDatabase and written by insert, saveAll and
 * saveChildren, all keyed by the shared id field. calSyncId marks this account's own member entry,
 * so it has to be set, as fromCursor does, before member lists are scanned for roles or responses.
 */
package app.jalreto;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.organizer.calendar.CalendarTask;
import com.jaltetec.organizer.jalreto.model.CategoryModel;
import com.jaltetec.organizer.jalreto.model.JalretoCompleteInfoModel;
import com.jaltetec.organizer.jalreto.model.LocationModel;
import com.jaltetec.organizer.jalreto.model.RecurrenceModel;
import com.jaltetec.organizer.jalreto.model.RuleModel;

import app.event.attendee.AttendeeStatus;
import app.event.attendee.CalendarEvent;
import app.event.attendee.Reminder;
import app.listeners.OrganizerDatabaseHelper;
import app.galrador.Logger2;
import app.attachment.Attachment;
import app.attachment.AttachmentType;
import app.agenda.ui.AgendaItem;
import app.file.FileKind;
import app.task.TaskException;
import app.jalreto.category.CategoryVisibility;
import app.jalreto.member.AttendeeResponse;
import app.jalreto.member.Availability;
import app.jalreto.member.JalretoMember;
import app.jalreto.member.MemberType;
import app.organizer.navigation.AccessType;
import app.output.OutputItem;
import auth.LogHelper;
import dates.CalendarFactory;
import constants.AppConstants;
import util.ContextUtils;
import app.util.FileSource;
import json.JsonDeserializer;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class Jalreto extends CalendarEvent {
    /**
     * Columns read from the Instances table. Their order matters: fromCursor reads index 25
     * (_SYNC_ID) as encGuid and index 26 (UID_2445) as the extra JSON, and getProjection hands
     * this array to the inherited query.
     */
    public static final String[] EVENT_PROJECTION;
    /**
     * The same 27 columns in the same order from the Events table, so the fixed indices 25 and 26
     * hold for both projections.
     */
    public static final String[] INSTANCE_PROJECTION;
    /**
     * Read by fromCursor from the event's own row: index 0 is the sync flag, and index 1 is the
     * account's sync id stored in calSyncId.
     */
    public static final String[] SYNC_PROJECTION;
    /**
     * Columns of the local forgathers table. loadFromDatabase reads them by position, so each
     * name's index here must match the getX call there; for example, 21 is absence_published and
     * 29 is categories.
     */
    public static final String[] JALRETO_PROJECTION;
    /**
     * Index of UID_2445 in EVENT_PROJECTION, which is 26. putExtraJson stores the extra JSON in
     * that column.
     */
    public static final int extraColumnIndex;
    /**
     * Id of an event not stored in the calendar.
     */
    public static final int DEFAULT_ID = -1;
    /**
     * Server guid. fromCursor reads it from the _SYNC_ID column, and toSyncValues writes it back
     * there for objects not filled from a model. For a series, fillRecurrence replaces it with the
     * recurrence guid.
     */
    public String encGuid;
    public String organizerCalendarGuid;
    public String organizerGuid;
    public int organizerType;
    public EventType type;
    public LocationChip location;
    public HoldingManner holdingManner;
    /**
     * Account's sync id from CAL_SYNC2. A member whose ownerGuid equals it is this account's own
     * entry, which decides role flags, attendeeStatus and which member row updateMemberStatus
     * touches.
     */
    public String calSyncId;
    /**
     * Untyped lists: attachments hold Attachment, agendas hold AgendaItem, outputs hold
     * OutputItem, and the three member lists hold JalretoMember. The casts throughout this class
     * rely on that.
     */
    public ArrayList attachments;
    public ArrayList agendas;
    public ArrayList outputs;
    /**
     * Members of type INVITEE. loadFromDatabase rebuilds it from members, while fillFromModel
     * converts it from the model's invitee list.
     */
    public ArrayList invitees;
    public ArrayList<JalretoMember> members;
    /**
     * A second conversion of the same model list as members, kept as its own list.
     */
    public ArrayList memberList;
    public String jalretoTypeGuid;
    public String jalretoTypeTitle;
    public String priorityId;
    public String priorityTitle;
    public String securityId;
    public String securityTitle;
    public String requesterGuid;
    public String requesterTitle;
    public int requesterFlag;
    public long registerDateTime;
    public String recurrenceText;
    /**
     * Mirrors absence_published in forgathers. insert always stores true, saveAll rereads it from
     * the row, and removeEvent only resets sync data when it is true.
     */
    public boolean absencePublished;
    public boolean hasAccessCancel;
    public boolean hasAccessCutRuleModel;
    // local fields
    public boolean isOwner;
    /**
     * Role flags are set from this account's invitee entry in loadFromDatabase. They are only ever
     * set to true there and are never cleared.
     */
    public boolean isSecretary;
    public boolean isDeActive;
    public String projectId;
    public String projectName;
    /**
     * True when the provider's SYNC_DATA1 is 1. toSyncValues writes it back, and resetSyncDataFlag
     * clears it on the row.
     */
    public boolean syncDataFlag;
    //attachments
    public List uploadedFiles;
    /**
     * File info derived from attachments with FileKind.ATTACHMENT_REMOVABLE. toCompleteInfoModel
     * builds the model's attachments from this list, not from attachments; uploadedFiles above is
     * sent unchanged as UploadedFilesInfo.
     */
    public List uploadedAttachments;
    //recurrence
    public JalretoSnapshot recurrence;
    /**
     * Endpoints from the shared AccessType for this jalreto's type. They are set only after type
     * is known, in fromCursor and loadFromDatabase.
     */
    public JalretoEndpoints accessRights;
    public String number;
    public String accountName;
    /**
     * True after fillFromModel. While it is false, toSyncValues also writes the sync id, the sync
     * flag and a cleared DIRTY.
     */
    public boolean fieldsLoaded;
    /**
     * Opened from a meeting alert.
     */
    public boolean isAlert;
    /**
     * Last sync of the calendar the meeting was stored in.
     */
    public String lastSync;

    public ArrayList categories;
    /**
     * Exchanged with the model as AlertTime and stored in the alert_time column.
     */
    public int alertTime;
    public boolean hasInstanceRule;
    /**
     * Boxed so that it can be unknown. putExtraJson and toContentValues write null as false.
     */
    public Boolean hasAttachment;

    static {
        EVENT_PROJECTION = new String[] {CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.TITLE, CalendarContract.Instances.EVENT_LOCATION, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END, CalendarContract.Instances.DISPLAY_COLOR, CalendarContract.Instances.ALL_DAY, CalendarContract.Instances.CALENDAR_ID, CalendarContract.Instances.DESCRIPTION, CalendarContract.Instances.CALENDAR_DISPLAY_NAME, CalendarContract.Instances.ORGANIZER, CalendarContract.Instances.CALENDAR_ACCESS_LEVEL, CalendarContract.Instances.STATUS, CalendarContract.Events.ACCOUNT_NAME, CalendarContract.Events.ACCOUNT_TYPE, CalendarContract.Instances.IS_ORGANIZER, CalendarContract.Instances.RDATE, CalendarContract.Instances.RRULE, CalendarContract.Instances.EXDATE, CalendarContract.Instances.DURATION, CalendarContract.Instances.ORIGINAL_INSTANCE_TIME, CalendarContract.Instances.ORIGINAL_ID, CalendarContract.Instances.ORIGINAL_SYNC_ID, CalendarContract.Instances.EVENT_TIMEZONE, CalendarContract.Instances.AVAILABILITY, CalendarContract.Events._SYNC_ID, CalendarContract.Instances.UID_2445};

        INSTANCE_PROJECTION = new String[] {CalendarContract.Events._ID, CalendarContract.Events.TITLE, CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND, CalendarContract.Events.DISPLAY_COLOR, CalendarContract.Events.ALL_DAY, CalendarContract.Events.CALENDAR_ID, CalendarContract.Events.DESCRIPTION, CalendarContract.Events.CALENDAR_DISPLAY_NAME, CalendarContract.Events.ORGANIZER, CalendarContract.Events.CALENDAR_ACCESS_LEVEL, CalendarContract.Events.STATUS, CalendarContract.Events.ACCOUNT_NAME, CalendarContract.Events.ACCOUNT_TYPE, CalendarContract.Events.IS_ORGANIZER, CalendarContract.Events.RDATE, CalendarContract.Events.RRULE, CalendarContract.Events.EXDATE, CalendarContract.Events.DURATION, CalendarContract.Events.ORIGINAL_INSTANCE_TIME, CalendarContract.Events.ORIGINAL_ID, CalendarContract.Events.ORIGINAL_SYNC_ID, CalendarContract.Events.EVENT_TIMEZONE, CalendarContract.Events.AVAILABILITY, CalendarContract.Events._SYNC_ID, CalendarContract.Events.UID_2445};

        SYNC_PROJECTION = new String[] {CalendarContract.Events.SYNC_DATA1, CalendarContract.Events.CAL_SYNC2};

        JALRETO_PROJECTION = new String[] {"_id", "organizer_calendar_guid", "priority_id", "security_id", "has_attachment", "priority_title", "security_title", "requester_guid", "requester_title", "requester_flag", "organizer_guid", "organizer_type", "location_guid", "location_type", "latitude", "longitude", "location_has_attachment", "jalreto_type_guid", "jalreto_type_title", "jalreto_holding_manner", "recurrence_text", "absence_published", "is_editable", "has_access_cancel", "has_access_cut_rule_model", "recurrence", "register_date_time", "alert_time", "number", "categories"};

        extraColumnIndex = 25 + 1;
    }

    /**
     * Starts with no attendee response and the sync flag off. accountName stays null, so provider
     * URIs are used without the sync-adapter form.
     */
    public Jalreto() {
        attendeeStatus = AttendeeStatus.ATTENDEE_STATUS_NONE;
        syncDataFlag = false;
    }

    /**
     * A non-empty accountName makes withAccountUri and getExceptionUri build sync-adapter URIs for
     * that account.
     */
    public Jalreto(String accountName) {
        attendeeStatus = AttendeeStatus.ATTENDEE_STATUS_NONE;
        syncDataFlag = false;
        packageName = "com.jaltetec.didgah.organizer";
        this.accountName = accountName;
    }

    /**
     * Leaves every field at its Java default, including attendeeStatus.
     */
    public Jalreto(int variant) {
    }

    /**
     * Length of one occurrence as a count of whole seconds in the form P<n>S. Both times go
     * through the same formatter, so its zone cancels out. An end before the start means the
     * meeting crosses midnight, so one day is added: 22:00:00 to 01:30:00 gives -73800000 ms, plus
     * 86400000 gives 12600000 ms, so P12600S. A null rule or time gives null, and unparsable text
     * throws ParseException.
     */
    public static String toDurationString(RuleModel rule) throws ParseException {
        if (rule == null || rule.StartTime == null || rule.EndTime == null) {
            return null;
        }
        final SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.US);
        final Date startTimeDate = formatter.parse(rule.StartTime);
        final long milliSeconds_start = startTimeDate != null ? startTimeDate.getTime() : 0;

        final Date endTimeDate = formatter.parse(rule.EndTime);
        final long milliSeconds_end = endTimeDate != null ? endTimeDate.getTime() : 0;

        long milliSeconds_duration = milliSeconds_end - milliSeconds_start;
        if (milliSeconds_duration < 0) {
            milliSeconds_duration += 24 * 60 * 60 * 1000;
        }
        return "P" + (milliSeconds_duration / 1000) + "S";
    }

    /**
     * Builds the comma-joined EXDATE value from server texts of the form yyyyMMdd'T'HHmmss. Each
     * entry's wall time is moved back by the Asia/Tehran offset at that instant. Parsing and
     * formatting share the default zone, so only the wall time shifts. With a +3:30 offset,
     * T100000 becomes T063000, and T020000 becomes T223000 on the previous day. Elements must be
     * Strings, and null or empty input gives null.
     */
    public static String toExDateString(List exDateList) {
        if (exDateList == null || exDateList.isEmpty()) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        for (Object anExDateList : exDateList) {
            String dateTimeString = null;
            try {
                final DateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
                final Date dateTime = format.parse((String) anExDateList);
                if (dateTime != null) {
                    final TimeZone timeZone = TimeZone.getTimeZone("Asia/Tehran");
                    dateTime.setTime(dateTime.getTime() - (timeZone.getOffset(dateTime.getTime())));
                    dateTimeString = format.format(dateTime);
                }
            } catch (ParseException e) {
                // do nothing
            }
            sb.append(dateTimeString);
            sb.append(",");
        }
        // Drops the trailing comma left after the last entry.
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Start of the first occurrence: the rule's StartDate with its StartTime hour and minute,
     * seconds cleared, in the server's zone (both are its local texts). Returns -1 for a null rule.
     */
    public static long firstOccurrenceMillis(RuleModel rule) {
        if (rule == null) {
            return -1;
        }
        Calendar firstOccurrenceCalendar = Calendar.getInstance(ContextUtils.SERVER_ZONE);
        firstOccurrenceCalendar.setTimeInMillis(ContextUtils.parseDateTime(rule.StartDate));

        final Calendar timeCalendar = Calendar.getInstance(ContextUtils.SERVER_ZONE);
        timeCalendar.setTimeInMillis(ContextUtils.parseTime(rule.StartTime, null));
        firstOccurrenceCalendar.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
        firstOccurrenceCalendar.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
        firstOccurrenceCalendar.set(Calendar.SECOND, 0);
        firstOccurrenceCalendar.set(Calendar.MILLISECOND, 0);

        // Weekly rules (Frequence 2) move the start to the first of the seven days from the anchor
        // whose DAY_OF_WEEK is listed in WeekDays, compared as Calendar constants. An anchor on a
        // Monday with WeekDays {4} returns the anchor plus two days, the Wednesday. If no listed
        // day matches, the anchor itself is returned.
        if (rule.Frequence == 2 && rule.WeekDays != null) {
            final Calendar weekProbe = Calendar.getInstance(ContextUtils.SERVER_ZONE);
            final long dayMillis = 1000 * 60 * 60 * 24;
            final long searchAnchor = firstOccurrenceCalendar.getTimeInMillis();
            for (int i = 0; i < 7; i++) {
                final long probeTime = searchAnchor + dayMillis * i;
                for (int weekDay : rule.WeekDays) {
                    weekProbe.setTimeInMillis(probeTime);
                    if (weekProbe.get(Calendar.DAY_OF_WEEK) == weekDay) {
                        return probeTime;
                    }
                }
            }
            return searchAnchor;
        }
        return firstOccurrenceCalendar.getTimeInMillis();
    }

    /**
     * Comma-joins the elements' string forms with no spaces; null or empty input gives null.
     */
    public static String joinList(List rDates) {
        if (rDates == null || rDates.isEmpty()) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        for (Object r : rDates) {
            sb.append(r);
            sb.append(",");
        }
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Pattern of the members' entrance and exit times: the time alone for a meeting within one
     * day, the date and time otherwise.
     */
    public final String getDateFormat() {
        return getDayCount() > 1 ? "yyyy/MM/dd HH:mm" : "HH:mm";
    }

    /**
     * The attendance of a meeting the user may not edit is shown but not changed.
     */
    public final boolean isReadOnly() {
        return !isEditable;
    }

    /**
     * True once the meeting's end has passed.
     */
    public final boolean isFinished() {
        return endTime < System.currentTimeMillis();
    }

    /**
     * Midnight at the start of today in the device's default zone.
     */
    public static Calendar startOfDay() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * Writes absence_published for the forgathers row with this id. Returns true only when exactly
     * one row changed; a null context or a missing row gives false.
     */
    public static boolean updateAbsencePublished(Context context,
                                                 long jalretoId,
                                                 boolean published) {
        if (context == null) {
            return false;
        }

        SQLiteOpenHelper helper = OrganizerDatabaseHelper.getInstance(context);
        ContentValues values = new ContentValues();
        values.put("absence_published", published);

        final SQLiteDatabase db = helper.getWritableDatabase();
        final int updateCount = db.update("forgathers",
                values,
                "_id = ?", new String[] {Long.toString(jalretoId)});
        return updateCount == 1;
    }

    /**
     * An unpublished jalreto only reports loaded. A published one has its sync flag cleared and
     * is reloaded. A non-recurring jalreto then reports toggled off. A recurring one reloads its
     * occurrences from the start of today to the range end.
     */
    public static void removeEvent(int invokeId, Application application, JalretoCallback callback, Jalreto jalreto) {
        if (!jalreto.absencePublished) {
            callback.onLoaded(invokeId);
            return;
        }

        // Clears SYNC_DATA1 on the provider row through the sync-adapter URI. A count other than
        // one is only logged, and processing continues.
        final int updateCount = jalreto.resetSyncDataFlag(application);
        if (updateCount != 1) {
            final Logger2 logger = Logger2.getInstance();
            logger.logWarning("Jalreto.getEventWithId()-> onOkResponse", "Cannot remove should update");
        }
        // Reloads the local row and its children before any callback fires.
        jalreto.loadFromDatabase(application);
        if (!jalreto.hasInstanceRule || jalreto.rule == null) {
            callback.onToggled(invokeId, false);
        } else {
            //load jalreto for this occurrence
            jalreto.startTime = startOfDay().getTimeInMillis();
            jalreto.startAsync(invokeId, application, callback, jalreto.id,
                    jalreto.startTime, CalendarFactory.getRangeEnd().getTimeInMillis());
        }
    }

    /**
     * Points every child in all six lists at this jalreto's id. Elements must be of the listed
     * types or the casts fail.
     */
    public static void assignJalretoId(Jalreto jalreto) {
        if (jalreto.attachments != null) {
            for (Object attachment : jalreto.attachments) {
                ((Attachment) attachment).parentId = jalreto.id;
            }
        }
        if (jalreto.agendas != null) {
            for (Object agenda : jalreto.agendas) {
                ((AgendaItem) agenda).jalretoId = jalreto.id;
            }
        }
        if (jalreto.outputs != null) {
            for (Object output : jalreto.outputs) {
                ((OutputItem) output).jalretoId = jalreto.id;
            }
        }
        if (jalreto.invitees != null) {
            for (Object invitee : jalreto.invitees) {
                ((JalretoMember) invitee).jalretoId = jalreto.id;
            }
        }
        if (jalreto.members != null) {
            for (Object member : jalreto.members) {
                ((JalretoMember) member).jalretoId = jalreto.id;
            }
        }
        if (jalreto.memberList != null) {
            for (Object member : jalreto.memberList) {
                ((JalretoMember) member).jalretoId = jalreto.id;
            }
        }
    }

    /**
     * Splits one occurrence off a recurring jalreto. First the occurrence time is added to the
     * parent's EXDATE so the series stops producing it. Then a new event is created from the
     * model, linked to the parent through jalretoId and originalId, and its extra row and
     * children are stored.
     */
    public static Jalreto createInstance(Jalreto jalreto,
                                           Context context,
                                           JalretoCompleteInfoModel model,
                                           long originalInstanceTime) throws TaskException {
        if (context != null) {
            final ContentValues values = new ContentValues();
            final ArrayList exDates = new ArrayList();
            // The parent's current EXDATE text, split into its comma-separated entries so that the
            // new entry is appended after them.
            if (!TextUtils.isEmpty(jalreto.exDates)) {
                Collections.addAll(exDates, jalreto.exDates.split(","));
            }

            DateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
            final Date dateTime = new Date(originalInstanceTime);

            // The EXDATE entry is the occurrence's time in UTC, as the provider reads an entry
            // without a zone.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            exDates.add(format.format(dateTime));
            // joinList rebuilds the column, so existing entries A,B plus the new entry C become
            // A,B,C.
            values.put(CalendarContract.Events.EXDATE, joinList(exDates));

            final ContentResolver contentResolver = context.getContentResolver();
            //update old
            final Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, jalreto.id);
            // Updates the parent row through the plain provider URI. A count other than one is
            // logged, and the split still continues.
            final int rows = contentResolver.update(uri, values, null, null);
            if (rows != 1) {
                Logger2.getInstance().logError("Jalreto.getInstanceJalreto()", "Cannot update jalreto exDate");
            }
        } else {
            Logger2.getInstance().logError("Jalreto.getInstanceJalreto()", "Cannot update jalreto exDate");
        }

        context.getApplicationContext().getPackageName();
        final String accountName = LogHelper.getAccountName(context);
        final Jalreto instance = new Jalreto(accountName);

        // Copied before fillFromModel, because that method compares each member's ownerGuid with
        // calSyncId to set attendeeStatus.
        instance.calSyncId = jalreto.calSyncId;
        instance.fillFromModel(model);
        // Provider-side fields come from the parent, not from the model: its calendar, status,
        // original id and reminders.
        instance.calendarId = jalreto.calendarId;
        instance.fieldsLoaded = false;
        instance.status = jalreto.status;
        instance.originalId = jalreto.originalId;

        // Links the occurrence to its parent's row id.
        instance.jalretoId = jalreto.id;
        instance.reminders = jalreto.reminders;

        // The inherited createEvent returns -1 when no provider row is created. That aborts with
        // TaskException before any local row is written.
        final long newJalretoId = instance.createEvent(context);
        if (newJalretoId == -1) {
            Logger2.getInstance().logError("Jalreto.getInstanceJalreto()", "cannot create instance");
            throw new TaskException("cannot create instance", -1);
        }
        // fillFromModel hands id to the child conversions, so running it again after createEvent
        // builds the children with the id held at that point. startTime and endTime keep their
        // values because they are only set while zero.
        instance.fillFromModel(model);
        // Stores the forgathers row and its children, then reloads them so that the returned
        // instance matches the stored state.
        instance.insert(context);
        instance.loadFromDatabase(context);
        return instance;

    }

    /**
     * Records this account's answer on its own invitee row. The first invitee whose ownerGuid
     * equals calSyncId has its members row, found by rowId, set to the response ordinal and the
     * description. The in-memory invitee changes only if exactly one row was updated. The loop
     * stops at that first match, and no match changes nothing.
     */
    public static void updateMemberStatus(Jalreto jalreto,
                                          Context context,
                                          AttendeeResponse status,
                                          String description) {
        if (context == null || jalreto.members == null) {
            return;
        }

        for (Object inviteeObj : jalreto.invitees) {
            final JalretoMember invitee = (JalretoMember) inviteeObj;
            if (TextUtils.equals(invitee.ownerGuid, jalreto.calSyncId)) {

                final SQLiteOpenHelper helper = OrganizerDatabaseHelper.getInstance(context);

                final ContentValues values = new ContentValues();
                // Stored as the enum ordinal, so reordering AttendeeResponse changes the meaning
                // of rows already stored.
                values.put("status", status.ordinal());
                values.put("status_description", description);

                final SQLiteDatabase db = helper.getWritableDatabase();
                final int updateCount = db.update("members", values,
                        "_id = ?", new String[] {Long.toString(invitee.rowId)});
                if (updateCount == 1) {
                    invitee.response = status;
                    invitee.statusDescription = description;
                }
                break;
            }
        }
    }

    /**
     * Runs the inherited loadAsync on the given jalreto, bypassing this class's CalendarTask
     * override.
     */
    public static void runCallback(int invokeId,
                                   Application application,
                                   JalretoCallback callback,
                                   Jalreto jalreto) {
        jalreto.loadAsyncInSuper(invokeId, application, callback);
    }

    @Override
    public final void loadAsync(final int invokeId,
                                final Application application,
                                final JalretoCallback callback) {
        // Loads through a CalendarTask instead of the inherited path. The application is cast to
        // BaseApplication, so it must be one.
        new CalendarTask(this, (BaseApplication) application, callback, invokeId, application, invokeId, callback).execute();
    }

    /**
     * True only when exactly one forgathers row has this id; a null context or a null cursor gives
     * false.
     */
    public final boolean existsInDatabase(Context context) {
        if (context == null) {
            return false;
        }
        final SQLiteOpenHelper helper = OrganizerDatabaseHelper.getInstance(context);
        final SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("forgathers",
                new String[] {BaseColumns._ID},
                BaseColumns._ID + " = ?",
                new String[] {Long.toString(id)},
                null, null, null);
        boolean exists = false;
        if (cursor != null && cursor.getCount() == 1) {
            exists = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return exists;
    }

    /**
     * Reads the extra JSON that putExtraJson stores in UID_2445. priorityId, securityId,
     * recurrenceText and recurrenceGuid are optional and left unchanged when absent.
     * hasAttachment, type and selfStatus are required, and a missing one throws JSONException.
     * type and selfStatus are ordinals into EventType and AttendeeStatus, so both enums must keep
     * the order used when writing. A null text changes nothing.
     */
    public final void parseExtraJson(String uid2445) throws JSONException {
        if (uid2445 != null) {
            JSONObject jsonObject = new JSONObject(uid2445);
            if (jsonObject.has("priorityId")) {
                priorityId = jsonObject.getString("priorityId");
            }
            if (jsonObject.has("securityId")) {
                securityId = jsonObject.getString("securityId");
            }
            hasAttachment = jsonObject.getBoolean("hasAttachment");
            final int type = jsonObject.getInt("type");
            this.type = EventType.values()[type];
            final int selfStatus = jsonObject.getInt("selfStatus");
            this.attendeeStatus = AttendeeStatus.values()[selfStatus];
            // putExtraJson puts recurrenceText even when it is null, and org.json drops a key put
            // with null, hence this has check.
            if (jsonObject.has("recurrenceText")) {
                this.recurrenceText = jsonObject.getString("recurrenceText");
            }
            if (jsonObject.has("recurrenceGuid")) {
                this.recurrenceGuid = jsonObject.getString("recurrenceGuid");
            }
        }
    }

    /**
     * Fills the local fields from the forgathers row with this id, then loads the children and
     * derives invitees and this account's role flags. A missing row returns early and leaves every
     * field as it was. type must already be set, since accessRights is derived from it and this
     * table does not store it.
     */
    public final void loadFromDatabase(Context context) {
        if (context == null) {
            return;
        }
        final SQLiteOpenHelper helper = OrganizerDatabaseHelper.getInstance(context);
        final SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("forgathers", JALRETO_PROJECTION,
                BaseColumns._ID + " = ? ", new String[] {Long.toString(id)}, null, null, null);
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }

        id = cursor.getLong(0);
        organizerCalendarGuid = cursor.getString(1);
        priorityId = cursor.getString(2);
        securityId = cursor.getString(3);
        hasAttachment = cursor.getInt(4) == 1;
        priorityTitle = cursor.getString(5);
        securityTitle = cursor.getString(6);
        requesterGuid = cursor.getString(7);
        requesterTitle = cursor.getString(8);
        requesterFlag = cursor.getInt(9);
        organizerGuid = cursor.getString(10);
        organizerType = cursor.getInt(11);
        String myLocation = cursor.getString(12);
        // location_guid holds the LocationChip as JSON, as toContentValues writes it. If that
        // parse fails, the text is taken as a plain guid. A chip is then built from the
        // location_type, latitude, longitude and location_has_attachment columns and the current
        // locationTitle.
        if (myLocation != null) {
            try {
                location = (LocationChip) new JsonDeserializer().fromJson(LocationChip.class, myLocation);
                // Missing coordinates become 0.0 in the base latitude and longitude.
                latitude = (location.latitude == null) ? 0.0 : location.latitude;
                longitude = (location.longitude == null) ? 0.0 : location.longitude;
            } catch (Exception ignored) {
                latitude = cursor.getDouble(14);
                longitude = cursor.getDouble(15);
                location = new LocationChip(myLocation, locationTitle, LocationType.get(cursor.getInt(13)), latitude, longitude, cursor.getInt(16) == 1);
            }
        }
        jalretoTypeGuid = cursor.getString(17);
        jalretoTypeTitle = cursor.getString(18);
        holdingManner = HoldingManner.get(cursor.getInt(19));
        recurrenceText = cursor.getString(20);
        absencePublished = cursor.getInt(21) == 1;

        // Creates the shared AccessType on first use; fromCursor does the same.
        if (AccessType.instance == null) {
            AccessType.instance = new AccessType(5);
        }
        AccessType accessType = AccessType.instance;
        accessRights = accessType.getEndpoints(type);

        isEditable = cursor.getInt(22) == 1;
        hasAccessCancel = cursor.getInt(23) == 1;
        hasAccessCutRuleModel = cursor.getInt(24) == 1;
        // Indices follow JALRETO_PROJECTION, where register_date_time is 26 and recurrence is 25,
        // so the order of these reads does not matter.
        registerDateTime = cursor.getLong(26);
        String recurrenceJson = cursor.getString(25);
        if (recurrenceJson != null) {
            recurrence = (JalretoSnapshot) new JsonDeserializer().fromJson(JalretoSnapshot.class, recurrenceJson);
        }
        alertTime = cursor.getInt(27);
        number = cursor.getString(28);
        try {
            String categoriesJson = cursor.getString(29);
            // Malformed categories text is ignored and leaves the previous categories in place.
            if (categoriesJson != null) {
                final FileSource[] categoryModel = (FileSource[]) new JsonDeserializer().fromJson(CategoryModel[].class, categoriesJson);
                categories = ContextUtils.fromArray(categoryModel);
            }
        } catch (Exception ignored) {

        }

        // Closed before the child queries, which open their own cursors.
        cursor.close();
        attachments = Attachment.queryByParent(context, id, AttachmentType.TYPE_JALRETO);
        try {
            // A ParseException leaves uploadedAttachments as it was.
            uploadedAttachments = AppConstants.toFileInfos(attachments, FileKind.ATTACHMENT_REMOVABLE);
        } catch (ParseException ignored) {
        }
        agendas = AgendaItem.loadByJalretoId(context, id);

        outputs = OutputItem.loadByJalretoId(context, id);

        members = JalretoMember.loadByJalretoId(context, id);
        // invitees is rebuilt from the members of type MemberType.INVITEE; a null members list
        // leaves invitees unchanged.
        if (members != null) {
            invitees = new ArrayList();
            for (Object memberObj : members) {
                JalretoMember member = (JalretoMember) memberObj;
                if (member.memberType != MemberType.INVITEE) {
                    continue;
                }
                invitees.add(member);
                // Compares with calSyncId ignoring case. ownerGuid must be non-null here, and a
                // null calSyncId matches nothing.
                if (member.ownerGuid.equalsIgnoreCase(calSyncId)) {
                    if (member.role != null) {
                        switch (member.role) {
                            case OWNER:
                                isOwner = true;
                                break;
                            case SECRETARY:
                                isSecretary = true;
                                break;

                            case DE_ACTIVE_MEMBER:
                                isDeActive = true;
                                break;
                        }
                    }
                }
            }
        }

        // Nests each loaded output under its matching loaded agenda.
        attachOutputsToAgendas();
    }

    /**
     * Builds the values for the forgathers row, keyed by the provider id in _id. recurrence,
     * location and categories are left out when null, so an update keeps their old column values
     * instead of clearing them. A null holdingManner is stored as the default value.
     */
    public final ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put(BaseColumns._ID, id);
        values.put("organizer_calendar_guid", organizerCalendarGuid);
        values.put("priority_id", priorityId);
        values.put("security_id", securityId);
        values.put("has_attachment", (hasAttachment != null) ? hasAttachment : false);
        values.put("priority_title", priorityTitle);
        values.put("security_title", securityTitle);
        values.put("requester_guid", requesterGuid);
        values.put("requester_title", requesterTitle);
        values.put("requester_flag", requesterFlag);
        values.put("organizer_guid", organizerGuid);
        values.put("organizer_type", organizerType);
        if (location != null) {
            // The whole LocationChip goes into location_guid as JSON, and loadFromDatabase parses
            // it back.
            values.put("location_guid", new JsonDeserializer().toJson(this.location));
        }
        values.put("jalreto_type_guid", jalretoTypeGuid);
        values.put("jalreto_type_title", jalretoTypeTitle);
        values.put("jalreto_holding_manner",
                (holdingManner == null) ? HoldingManner.getDefaultValue().getValue() : holdingManner.getValue());
        values.put("recurrence_text",
                recurrenceText);
        values.put("absence_published", absencePublished);
        values.put("is_editable", isEditable);
        values.put("has_access_cancel", hasAccessCancel);
        values.put("has_access_cut_rule_model", hasAccessCutRuleModel);
        if (recurrence != null) {
            values.put("recurrence", new JsonDeserializer().toJson(this.recurrence));
        }
        values.put("register_date_time", registerDateTime);
        values.put("alert_time", alertTime);
        values.put("number", number);
        if (categories != null) {
            values.put("categories", new JsonDeserializer().toJson(ContextUtils.convertAll(categories)));
        }
        return values;
    }

    /**
     * Finds the provider event whose _sync_id equals syncId through withAccountUri and takes the
     * first match's _id, then loads its reminders. No match leaves id unchanged. A reminder query
     * failure is swallowed and leaves reminders as they were.
     */
    public final void loadByCalendarSyncId(Context context, String syncId) {
        if (context == null) {
            return;
        }
        final ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(withAccountUri(CalendarContract.Events.CONTENT_URI),
                new String[] {BaseColumns._ID},
                "_sync_id=?",
                new String[] {syncId},
                null);
        if (cursor != null && cursor.moveToFirst()) {
            id = cursor.getLong(0);
            if (id >= 0) {
                try {
                    reminders = Reminder.queryReminders(context, id);
                } catch (Exception e) {
                    // do nothing
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Builds the server model from the fields, mirroring fillFromModel.
     */
    public final JalretoCompleteInfoModel toCompleteInfoModel() {
        JalretoCompleteInfoModel model = new JalretoCompleteInfoModel();
        model.EncGuid = encGuid;
        model.Title = title;
        model.AllDayEvent = allDay;
        model.StartDateTime = ContextUtils.formatDateTime(true, startTime);
        model.EndDateTime = ContextUtils.formatDateTime(true, endTime);

        // Location enums are sent as ordinals, with 0 for null.
        if (location != null) {
            String encLocationGuid = model.EncLocationGuid = location.guid;
            LocationModel locationModel = new LocationModel();
            locationModel.Guid = encLocationGuid;
            locationModel.Title = location.title;
            locationModel.Address = location.address;
            locationModel.LocationType = (location.locationType != null) ? location.locationType.ordinal() : 0;
            locationModel.AccessType = (location.accessType != null) ? location.accessType.ordinal() : 0;
            locationModel.Latitude = location.latitude;
            locationModel.Longitude = location.longitude;
            locationModel.Active = location.active;
            locationModel.HasAttachment = location.hasAttachment;
            locationModel.Order = location.order;
            locationModel.OverlappingTime = (location.overlappingTime != null) ? location.overlappingTime.ordinal() : 0;
            locationModel.ReadAccessInCalendar = location.readAccessInCalendar;
            model.LocationViewModel = locationModel;
        }

        model.EncJalretoTypeGuid = jalretoTypeGuid;
        model.JalretoHoldingManner = (holdingManner == null) ? HoldingManner.getDefaultValue().getValue() : holdingManner.getValue();
        // An empty description and empty child lists are sent as null.
        model.Description = TextUtils.isEmpty(description) ? null : description;
        model.Agendas = ContextUtils.isNullOrEmpty(agendas) ? null : ContextUtils.convertAll(agendas);
        model.JalretoInvitees = ContextUtils.isNullOrEmpty(invitees) ? null : ContextUtils.convertAll(invitees);
        RecurrenceModel recurrenceModel = null;
        // Reverses the snapshot field reuse from fillFromModel: title becomes the recurrence guid,
        // attendees the ExDates and exceptions the RDates. InstanceDate is sent only for a
        // positive startTime, since fillFromModel stores -1 when the model had none. Without a
        // rule, no recurrence is sent at all.
        if (recurrence != null && recurrence.rule != null) {
            recurrenceModel = new RecurrenceModel();
            final JalretoSnapshot myRecurrence = this.recurrence;
            recurrenceModel.EncJalretoRecurrenceGuid = myRecurrence.title;
            recurrenceModel.ExDates = myRecurrence.attendees;
            recurrenceModel.RDates = myRecurrence.exceptions;
            recurrenceModel.InstanceDate = (myRecurrence.startTime > 0) ? ContextUtils.formatDateTime(false, myRecurrence.startTime) : null;
            final RecurrenceRule myRule = myRecurrence.rule;
            recurrenceModel.Rule = (myRule != null) ? myRule.toModel() : null;
        }
        model.Recurrence = recurrenceModel;

        model.EncOrganizerCalendarGuid = organizerCalendarGuid;
        model.EncOrganizerGuid = organizerGuid;
        model.UploadedFilesInfo = uploadedFiles;
        model.EncPriorityId = priorityId;
        model.EncSecurityId = securityId;
        model.EncRequesterGuid = requesterGuid;
        // Attachments come from uploadedAttachments, not from the attachments list.
        model.Attachments = AppConstants.toAttachmentModels(uploadedAttachments);
        model.AlertTime = alertTime;
        return model;
    }

    /**
     * Packs the fields that have no provider column into UID_2445 as JSON, and parseExtraJson
     * reads them back. Empty priorityId and securityId are omitted, and a null hasAttachment is
     * written as false. type and attendeeStatus go in as ordinals, so both must be non-null.
     */
    public final void putExtraJson(ContentValues values) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(priorityId)) {
            jsonObject.put("priorityId", priorityId);
        }
        if (!TextUtils.isEmpty(securityId)) {
            jsonObject.put("securityId", securityId);
        }
        jsonObject.put("hasAttachment", hasAttachment != null ? hasAttachment : false);
        jsonObject.put("type", type.ordinal());
        jsonObject.put("selfStatus", attendeeStatus.ordinal());
        jsonObject.put("recurrenceText", recurrenceText);
        // an occurrence with its own row keeps its series guid
        jsonObject.put("recurrenceGuid", recurrenceGuid);
        values.put(CalendarContract.Events.UID_2445, jsonObject.toString());
    }

    /**
     * Appends each output to the entries of the first agenda whose guid matches its agendaGuid,
     * ignoring case. Outputs with no matching agenda remain only in outputs. A null agendas list
     * becomes an empty one.
     */
    public final void attachOutputsToAgendas() {
        if (agendas == null) {
            agendas = new ArrayList();
        }
        if (outputs != null) {
            for (Object outputObj : outputs) {
                final OutputItem output = (OutputItem) outputObj;
                for (Object agendaObj : agendas) {
                    final AgendaItem agenda = (AgendaItem) agendaObj;
                    if (agenda.guid != null &&
                            agenda.guid.equalsIgnoreCase(output.agendaGuid)) {
                        if (agenda.entries == null) {
                            agenda.entries = new ArrayList();
                        }

                        agenda.entries.add(output);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sets SYNC_DATA1 to 0 on the provider row with this id. The URI is the sync-adapter form for
     * the logged-in account, since sync columns are written through that form. Returns the number
     * of updated rows, or 0 for a null context.
     */
    public final int resetSyncDataFlag(Context context) {
        int rows = 0;
        if (context == null) {
            return rows;
        }

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.SYNC_DATA1, 0);
        Uri uri = CalendarEvent.buildSyncAdapterUri(CalendarContract.Events.CONTENT_URI,
                LogHelper.getAccountName(context),
                "ir.jaltetec.didgah");
        Uri jalretoUri = ContentUris.withAppendedId(uri, id);
        final ContentResolver contentResolver = context.getContentResolver();
        rows = contentResolver.update(jalretoUri, values, null, null);
        return rows;
    }

    /**
     * Copies a server model into the fields, builds the child lists, then fills the provider
     * recurrence columns through fillRecurrence. calSyncId must be set beforehand for
     * attendeeStatus to come from this account's member entry.
     */
    public final void fillFromModel(JalretoCompleteInfoModel model) {
        title = model.Title;
        number = model.Number;
        // The snapshot reuses its fields: title holds the recurrence guid, attendees the ExDates,
        // exceptions the RDates, and startTime the InstanceDate in millis or -1 when there is
        // none.
        if (model.Recurrence != null) {
            JalretoSnapshot recurrence = new JalretoSnapshot();
            recurrence.title = model.Recurrence.EncJalretoRecurrenceGuid;
            recurrence.attendees = model.Recurrence.ExDates;
            recurrence.startTime = model.Recurrence.InstanceDate != null ? ContextUtils.parseDateTimeLogged(model.Recurrence.InstanceDate, "Recurrence().InstanceDate") : -1;
            recurrence.exceptions = model.Recurrence.RDates;
            if (model.Recurrence.Rule != null) {
                recurrence.rule = new RecurrenceRule(model.Recurrence.Rule);
            }
            this.recurrence = recurrence;
        }

        try {
            // startTime and endTime are only set while zero, so a later call keeps the first
            // values. A series (rule present, no InstanceDate) leaves startTime at zero here, and
            // fillRecurrence later derives it from the rule. A plain event or a single occurrence
            // takes StartDateTime.
            if (this.startTime == 0) {
                boolean isRecurrenceRoot = model.Recurrence == null ||
                        model.Recurrence.Rule == null ||
                        model.Recurrence.InstanceDate != null;
                if (isRecurrenceRoot) {
                    this.startTime = ContextUtils.parseDateTime(model.StartDateTime);
                }
            }
            if (this.endTime == 0) {
                this.endTime = ContextUtils.parseDateTime(model.EndDateTime);
            }
        } catch (Exception e) {
            // A parse failure is logged, and the remaining fields are still filled.
            Logger2.getInstance().logException("Jalreto.set()", e);
        }

        this.allDay = model.AllDayEvent;
        this.description = model.Description;
        // Opaque white applies when there is no default category. A category whose HexColor fails
        // to parse gives a fully transparent 0.
        int color = 0xFFFFFFFF; //-1
        if (model.DefaultCategory != null) {
            final CategoryModel categoryModel = model.DefaultCategory;
            CategoryVisibility categoryVisibility = CategoryVisibility.get(categoryModel.CategoryType);
            try {
                color = Color.parseColor(categoryModel.HexColor);
            } catch (Exception ignored) {
                color = Color.parseColor("#00000000"); // 0
            }
        }
        this.color = color;

        // A missing or unparsable RegisterDateTime keeps the previous value.
        try {
            registerDateTime = ContextUtils.parseDateTime(model.RegisterDateTime);
        } catch (Exception ignored) {

        }
        this.organizerTitle = model.OrganizerTitle;
        this.encGuid = model.EncGuid;
        this.organizerCalendarGuid = model.EncOrganizerCalendarGuid;
        this.priorityId = model.EncPriorityId;
        this.securityId = model.EncSecurityId;
        this.hasAttachment = model.HasAttachment;
        this.priorityTitle = model.PriorityTitle;
        this.securityTitle = model.SecurityTitle;
        this.requesterGuid = model.EncRequesterGuid;
        this.requesterTitle = model.RequesterTitle;
        this.requesterFlag = (model.RequesterFlag == null) ? 0 : model.RequesterFlag;
        this.organizerGuid = model.EncOrganizerGuid;
        this.organizerType = (model.OrganizerType == null) ? 0 : model.OrganizerType;
        // A full location view model takes precedence. Otherwise a bare EncLocationGuid builds the
        // chip from the model's flat location fields. With neither, the current location is kept.
        if (model.LocationViewModel != null) {
            this.location = new LocationChip(model.LocationViewModel);
            this.locationTitle = this.location.title;
            this.latitude = (location.latitude == null) ? 0.0 : location.latitude;
            this.longitude = (location.longitude == null) ? 0.0 : location.longitude;
        } else if (!TextUtils.isEmpty(model.EncLocationGuid)) {
            this.locationTitle = model.LocationTitle;
            this.latitude = (model.Latitude == null) ? 0.0 : model.Latitude;
            this.longitude = (model.Longitude == null) ? 0.0 : model.Longitude;
            this.location = new LocationChip(
                    model.EncLocationGuid,
                    model.LocationTitle,
                    LocationType.get(model.LocationType),
                    model.Latitude,
                    model.Longitude,
                    model.HasAttachment != null ? model.HasAttachment : false);
        }

        this.jalretoTypeGuid = model.EncJalretoTypeGuid;
        this.jalretoTypeTitle = model.JalretoTypeTitle;
        // A null holding manner takes the default. A null ShowAs leaves availability null, and
        // updateResponse then does not write it.
        this.holdingManner = (model.JalretoHoldingManner == null) ? HoldingManner.getDefaultValue() : HoldingManner.get(model.JalretoHoldingManner);
        this.type = EventType.get(model.Type);
        this.availability = (model.ShowAs == null) ? null : Availability.get(model.ShowAs);
        // JalretoStatus is 1-based: 1 maps to the first JalretoAction. A null status also maps
        // to the first.
        JalretoAction jalretoAction = JalretoAction.values()[(model.JalretoStatus == null) ? 0 : model.JalretoStatus - 1];
        this.status = jalretoAction.getRepositoryValue();

        // Each child list takes the current id as its jalreto id.
        this.agendas = ContextUtils.toEntities(model.Agendas, id);
        this.outputs = ContextUtils.toEntities(model.Outputs, id);
        this.invitees = ContextUtils.toEntities(model.JalretoInvitees, id);
        this.members = ContextUtils.toEntities(model.JalretoMembers, id);
        // A second conversion of the same model list, held apart from members.
        this.memberList = ContextUtils.toEntities(model.JalretoMembers, id);
        if (this.members != null) {
            for (Object memberObj : this.members) {
                final JalretoMember member = (JalretoMember) memberObj;
                // If several members share this account's ownerGuid, the last one decides
                // attendeeStatus.
                if (TextUtils.equals(member.ownerGuid, this.calSyncId)) {
                    this.attendeeStatus = AttendeeResponse.getRepositoryValue(member.response);
                }
            }
        }
        // Attachments are typed as jalreto attachments, with the current id as their parent.
        this.attachments = ContextUtils.toAttachmentEntities(model.Attachments, id, AttachmentType.TYPE_JALRETO);

        try {
            this.uploadedAttachments = AppConstants.toFileInfos(this.attachments, FileKind.ATTACHMENT_REMOVABLE);
        } catch (ParseException ignored) {
        }

        // Null access flags from the server count as false.
        this.isEditable = model.IsEditable != null && model.IsEditable;
        this.hasAccessCancel = model.HasAccessToCancel != null && model.HasAccessToCancel;
        this.hasAccessCutRuleModel = model.HasAccessToCutRuleModel != null && model.HasAccessToCutRuleModel;
        this.fieldsLoaded = true;
        // A cancelled jalreto keeps no reminders.
        if (jalretoAction == JalretoAction.CANCEL) {
            this.reminders = null;
        }
        alertTime = model.AlertTime;
        // change is false here, so for a series startTime is taken from the rule only if it is
        // still zero.
        fillRecurrence(model.Recurrence, false);
        categories = ContextUtils.convertAll(model.Categories);
    }

    /**
     * Rewrites the stored children of this jalreto in a fixed order. It deletes the jalreto's
     * attachments, then the old agendas' attachments and the agenda rows, then the old outputs. It
     * then rereads absence_published, deletes and reinserts the members, updates the forgathers
     * row and saves the children. The update must hit exactly one row, otherwise TaskException is
     * raised. Checked exceptions leave unchecked through sneakyThrow.
     */
    public final ArrayList saveAll(final Context context,
                                   boolean outputChanged,
                                   final List oldAgendas, final List oldOutputs) {
        try {
            if (context == null) {
                return null;
            }

            // The jalreto's own attachment rows are removed first; saveChildren reinserts the
            // current ones.
            Attachment.deleteForParent(context, id, AttachmentType.TYPE_JALRETO);
            //agendas
            if (oldAgendas != null) {
                // All agenda rows with this jalreto_id are deleted, not only those in oldAgendas.
                // oldAgendas only decides which agenda attachments are removed.
                final long jalretoId = this.id;
                final Object[] oldAgendaItems = oldAgendas.toArray();
                for (Object itemObj : oldAgendaItems) {
                    final AgendaItem item = (AgendaItem) itemObj;
                    Attachment.deleteForParent(context, item.id, AttachmentType.TYPE_AGENDA);
                }

                final SQLiteOpenHelper helper = OrganizerDatabaseHelper.getInstance(context);
                final SQLiteDatabase db = helper.getWritableDatabase();
                db.delete("agendas",
                        "jalreto_id = ?",
                        new String[] {Long.toString(jalretoId)});
            }
            //outputs
            if (oldOutputs != null) {
                // Old outputs are removed by OutputItem.deleteAll, which also receives
                // outputChanged.
                OutputItem.deleteAll(context, oldOutputs, id, outputChanged);
            }

            final SQLiteOpenHelper helper = OrganizerDatabaseHelper.getInstance(context);

            //update absencePublished
            final long myId = id;
            // absencePublished is replaced by the stored value. For an unpublished row, the
            // members are reloaded from the table, so the stored members, not the model's, are
            // written back after the delete below. With no row, the flag becomes true.
            final SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = db.query("forgathers",
                    new String[] {"absence_published"},
                    BaseColumns._ID + " = ?",
                    new String[] {Long.toString(myId)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                absencePublished = cursor.getInt(0) == 1;
                if (!absencePublished) {
                    members = JalretoMember.loadByJalretoId(context, id);
                }
            } else {
                absencePublished = true;
            }
            if (cursor != null) {
                cursor.close();
            }

            //members
            final SQLiteDatabase writableDb = OrganizerDatabaseHelper.getInstance(context).getWritableDatabase();
            // Every member row of this jalreto is deleted; saveChildren then reinserts the members
            // list.
            writableDb.delete("members", "jalreto_id = ?", new String[] {Long.toString(id)});

            //update
            ContentValues values = toContentValues();
            // Rewrites the forgathers row from toContentValues, so columns whose field is null
            // keep their stored values.
            final int rows = helper.getWritableDatabase().update("forgathers",
                    values,
                    BaseColumns._ID + " = ?", new String[] {Long.toString(id)});
            if (rows != 1) {
                throw new TaskException("Cannot update jalreto extra.", -1);
            }
            return saveChildren(context);
        } catch (Throwable throwable) {
            // sneakyThrow never returns; the throw statement only satisfies the compiler.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Records this account's response in attendeeStatus before putExtraJson, which writes it.
     * Accepting a tentative slot shows it as busy, and answering tentative on a busy slot shows it
     * as tentative. Other combinations keep the availability. True only if exactly one row
     * changed.
     */
    public final boolean updateResponse(Context context, AttendeeResponse response) throws JSONException {
        if (context == null) {
            return false;
        }
        attendeeStatus = AttendeeResponse.getRepositoryValue(response);
        ContentValues values = new ContentValues();
        Availability newAvailability = availability;
        if (newAvailability == Availability.TENTATIVE && response == AttendeeResponse.ACCEPT) {
            newAvailability = Availability.BUSY;
        } else if (newAvailability == Availability.BUSY && response == AttendeeResponse.TENTATIVE) {
            newAvailability = Availability.TENTATIVE;
        }
        // Availability is written only when known; a null value leaves the column alone.
        if (newAvailability != null) {
            values.put(CalendarContract.Events.AVAILABILITY, newAvailability.getRepositoryValue());
        }
        putExtraJson(values);
        // The update goes through the plain events URI, not through withAccountUri.
        final int rows = context.getContentResolver().update(CalendarContract.Events.CONTENT_URI,
                values, "_id=?", new String[] {Long.toString(id)});
        return rows == 1;
    }

    /**
     * Inserts the in-memory children under this id in order: attachments, agendas with their files
     * inside one transaction, members, then the outputs not yet stored. When any output guid
     * matched a stored one, returns a two-element list with the stored outputs first and their
     * current counterparts second; otherwise returns null.
     */
    public final ArrayList saveChildren(Context context) {
        if (context == null) {
            return null;
        }

        // save attachments
        if (attachments != null) {
            for (Object attachmentObj : attachments) {
                final Attachment attachment = (Attachment) attachmentObj;
                attachment.parentId = this.id;
            }
        }
        Attachment.insertAll(context, attachments);

        //save agendas
        if (agendas != null) {
            final SQLiteOpenHelper helper = OrganizerDatabaseHelper.getInstance(context);
            final SQLiteDatabase db = helper.getWritableDatabase();
            // If insertOrThrow throws, setTransactionSuccessful is skipped, so endTransaction
            // rolls back this call's agenda rows.
            db.beginTransaction();
            try {
            for (Object agendaObj : agendas) {
                final AgendaItem agenda = (AgendaItem) agendaObj;
                final ContentValues values = new ContentValues();
                values.put("guid", agenda.guid);
                values.put("description", agenda.description);
                values.put("time", agenda.time != null ? agenda.time : 0);
                values.put("has_suggester", agenda.hasSuggester != null ? agenda.hasSuggester : false);
                values.put("suggester_guid", agenda.suggesterGuid);
                values.put("suggester_flag", agenda.suggesterFlag != null ? agenda.suggesterFlag : 0);
                values.put("suggester_title", agenda.suggesterTitle);
                values.put("has_attachment", agenda.hasAttachment != null ? agenda.hasAttachment : false);
                values.put("agenda_order", agenda.order != null ? agenda.order : 0);
                values.put("jalreto_id", agenda.jalretoId);
                // The new row id becomes the agenda's id so that its files can point at it.
                agenda.id = db.insertOrThrow("agendas", null, values);
                if (agenda.files != null) {
                    for (Object fileObj : agenda.files) {
                        final Attachment file = (Attachment) fileObj;
                        file.parentId = agenda.id;
                    }
                    Attachment.insertAll(context, agenda.files);
                }
            }
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        //members
        JalretoMember.insertAll(context, members);
        //outputs: separate the ones already stored from the new ones
        ArrayList updatedOutputsList = new ArrayList();
        ArrayList insertedOutputsList = new ArrayList();
        // Each current output whose guid equals a stored one goes into insertedOutputsList, and
        // the stored one into updatedOutputsList. With current guids A and B and stored A, outputs
        // becomes [B] and the result is [[stored A], [current A]]. With no stored outputs, every
        // current output is inserted.
        ArrayList oldOutputs = OutputItem.loadByJalretoId(context, id);
        if (outputs != null && oldOutputs != null) {
            Object[] outputItems = outputs.toArray();
            for (Object outputObj : outputItems) {
                final OutputItem output = (OutputItem) outputObj;
                Object[] myOldOutputs = oldOutputs.toArray();
                for (Object oldOoutputObj : myOldOutputs) {
                    final OutputItem oldOoutput = (OutputItem) oldOoutputObj;
                    if (output.guid != null && oldOoutput.guid != null &&
                            output.guid.equals(oldOoutput.guid)) {
                        insertedOutputsList.add(output);
                        updatedOutputsList.add(oldOoutput);
                    }
                }
            }
            // removeAll changes this.outputs itself, so after this call it holds only the newly
            // inserted outputs.
            outputs.removeAll(insertedOutputsList);
        }

        //insert
        OutputItem.insertAll(context, outputs);
        if (!insertedOutputsList.isEmpty() && !updatedOutputsList.isEmpty()) {
            ArrayList list = new ArrayList();
            list.add(updatedOutputsList);
            list.add(insertedOutputsList);
            return list;
        }

        return null;
    }

    public final void insert(Context context) {
        if (context == null) {
            return;
        }
        // A new local row is always marked published.
        absencePublished = true;
        final SQLiteOpenHelper helper = OrganizerDatabaseHelper.getInstance(context);
        final SQLiteDatabase db = helper.getWritableDatabase();
        // insertOrThrow raises SQLException if the row cannot be added, before any child is saved.
        db.insertOrThrow("forgathers", null, toContentValues());
        saveChildren(context);
    }

    /**
     * Removes the attachments of the jalreto, its agendas and its outputs, then the forgathers
     * row. Agenda, output and member rows are not deleted here.
     */
    public final void delete(Context context) {
        if (context == null) {
            return;
        }
        //delete attachments
        Attachment.deleteForParent(context, id, AttachmentType.TYPE_JALRETO);

        //agendas
        if (agendas != null) {
            // Works from the in-memory agendas and outputs, so they must be loaded for their
            // attachments to be removed.
            for (Object agendaObj : agendas) {
                final AgendaItem agenda = (AgendaItem) agendaObj;
                Attachment.deleteForParent(context, agenda.id, AttachmentType.TYPE_AGENDA);
            }
        }

        //outputs
        if (this.outputs != null) {
            for (Object outputObj : this.outputs) {
                final OutputItem output = (OutputItem) outputObj;
                Attachment.deleteForParent(context, output.id, AttachmentType.TYPE_OUTPUT);
            }
        }

        final SQLiteOpenHelper helper = OrganizerDatabaseHelper.getInstance(context);
        final SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("forgathers",
                BaseColumns._ID + " = ?", new String[] {Long.toString(id)});
    }

    /**
     * Applies a server recurrence. With InstanceDate, the jalreto is one occurrence: its startTime
     * becomes firstOccurrenceMillis and the series guid is recorded. Without InstanceDate, it is
     * the series itself: encGuid becomes the recurrence guid, and the provider's DURATION, EXDATE,
     * RDATE and RRULE fields are filled from the rule. change forces startTime from the rule;
     * otherwise startTime is derived only while it is still zero.
     */
    public final void fillRecurrence(RecurrenceModel recurrence, final boolean change) {
        try {
            if (recurrence != null && recurrence.Rule != null) {
                final RuleModel recurrenceRule = recurrence.Rule;
                if (recurrence.InstanceDate != null) {
                    this.firstOccurrenceMillis = this.startTime;
                    this.recurrenceGuid = recurrence.EncJalretoRecurrenceGuid;
                    if (change) {
                        this.recurrenceText = recurrenceRule.Text;
                    }
                } else {

                    this.encGuid = recurrence.EncJalretoRecurrenceGuid;
                    if (change) {

                        this.startTime = firstOccurrenceMillis(recurrenceRule);
                    }
                    // A ParseException here skips the rest of this branch and is only logged.
                    this.duration = toDurationString(recurrence.Rule);
                    this.exDates = toExDateString(recurrence.ExDates);
                    this.rDates = joinList(recurrence.RDates);
                    this.rule = recurrence.Rule.String;
                    this.recurrenceText = recurrence.Rule.Text;
                    if (!change && this.startTime == 0) {
                        this.startTime = firstOccurrenceMillis(recurrence.Rule);
                    }
                }
            }
        } catch (ParseException e) {
            Logger2.getInstance().logException("Jalreto.fillRecurrenceField()", e);
        }
    }

    /**
     * The plain URI is used when there is no account name; otherwise the sync-adapter form for
     * that account.
     */
    @Override
    public final Uri withAccountUri(Uri uri) {
        return TextUtils.isEmpty(accountName) ? uri : CalendarEvent.buildSyncAdapterUri(uri,
                accountName,
                "ir.jaltetec.didgah");
    }

    /**
     * Fills the base fields first. Then it takes the server guid from column 25, the sync flag and
     * calSyncId from a second query on the event's own row, and the extra JSON from column 26. A
     * null context or a row the base rejects gives null.
     */
    @Override
    public final CalendarEvent fromCursor(final Context context, final Cursor cursor) {
        if (context == null || super.fromCursor(context, cursor) == null) {
            return null;
        }

        encGuid = cursor.getString(25);
        // Uses the id set by super.fromCursor, and costs one extra query per row.
        Cursor c = context.getContentResolver().query(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id), SYNC_PROJECTION, null, null, null);
        if (c != null && c.moveToFirst()) {
            this.syncDataFlag = c.getInt(0) == 1;
            this.calSyncId = c.getString(1);
        }
        if (c != null) {
            c.close();
        }

        int end = extraColumnIndex;
        try {
            final String uuid2445 = cursor.getString(end);
            this.parseExtraJson(uuid2445);
        } catch (JSONException e) {
            // Malformed JSON is logged, and fields parsed before the failure keep their new
            // values.
            Logger2.getInstance().logException("Jalreto.getEventFromCursor()", e);
        }
        // accessRights is derived after parseExtraJson so that it sees the stored type.
        if (AccessType.instance == null) {
            AccessType.instance = new AccessType(5);
        }
        AccessType accessType = AccessType.instance;
        accessRights = accessType.getEndpoints(type);

        return this;
    }

    /**
     * Adds this class's columns to the base values. Objects not filled from a model also write the
     * sync id, the sync flag and DIRTY 0, which marks the provider row as unchanged locally.
     */
    @Override
    public final ContentValues toSyncValues() {
        ContentValues values = super.toSyncValues();
        if (!fieldsLoaded) {
            values.put(CalendarContract.Events._SYNC_ID, encGuid);
            values.put(CalendarContract.Events.SYNC_DATA1, syncDataFlag ? 1 : 0);
            values.put(CalendarContract.Events.DIRTY, 0);
        }
        values.put(CalendarContract.Events.IS_ORGANIZER, isOrganizer ? 1 : 0);
        try {
            // A JSONException leaves UID_2445 out of the values.
            this.putExtraJson(values);
        } catch (JSONException ignored) {
        }

        return values;
    }

    @Override
    public final void startAsync(int invokeId, Application application,
                                 final JalretoCallback callback,
                                 final long eventId,
                                 final long startTime,
                                 final long endTime) {

        if (!(callback instanceof JalretoCallback)) {
            callback.onExceptionOccurred(invokeId,
                    new TaskException("Callback must be JalretoAsyncOperationCallback", -1));
        }

        // Wraps the caller's callback so the loaded event is handled by JalretoLoadCallback
        // first.
        super.startAsync(invokeId, application,
                new JalretoCallbackWrapper(invokeId, application, callback, this),
                eventId,
                startTime,
                endTime);
    }

    /**
     * The inherited query reads these columns, so fromCursor's indices 25 and 26 apply.
     */
    @Override
    public final String[] getProjection() {
        return EVENT_PROJECTION;
    }

    /**
     * Exception URI for the given event id, in sync-adapter form when an account name is set.
     */
    @Override
    public final Uri getExceptionUri(long myId) {
        Uri exceptionUri = CalendarContract.Events.CONTENT_EXCEPTION_URI;
        if (!TextUtils.isEmpty(accountName)) {
            return CalendarEvent.buildSyncAdapterUri(ContentUris.withAppendedId(exceptionUri, myId), accountName, "ir.jaltetec.didgah");
        }
        return ContentUris.withAppendedId(exceptionUri, myId);
    }

    /**
     * A status of 0 also counts as new.
     */
    @Override
    public final boolean isNew() {
        return super.isNew() || status == 0;
    }

    // lets a static helper run the inherited implementation on a given instance
    private void loadAsyncInSuper(int invokeId, Application application, JalretoCallback callback) {
        super.loadAsync(invokeId, application, callback);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the checked exception needs no
        // throws clause.
        throw (T) thrown;
    }
}
