/*
 * Lets the user enter or change a jalreto's subject, invitees, date and time, recurrence,
 * location, type, holding manner, reminder, description and attachments, then sends it.
 * onViewCreated binds the views and reads the arguments. initializeForm then fills the form if
 * locations are already loaded; otherwise a configuration request is made first. Pickers and
 * activity results change startMillis, endMillis, recurrenceRule and the token views, and the
 * update methods redraw the buttons and duration text from those fields. Saving runs
 * prepareEventForSave, which copies the form into event, then uploadAttachments, which either
 * starts an upload of agenda or event link files through startAttachmentUpload or calls
 * submitEvent directly. The fragment is retained, so its fields and root view outlive
 * configuration changes.
 */
package com.jaltetec.organizer.jalreto.create;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;
import androidx.emoji2.text.n_2;
import androidx.fragment.app.FragmentActivity;

import app.agenda.ui.AgendaItem;
import app.agenda.ui.FragmentDelegate;

import attachment.AttachmentCallback;

import com.jaltetec.didgah.chipsview.AddTokenRunnable;
import com.jaltetec.didgah.chipsview.AgendaPersonSuggestionsAdapter;
import com.jaltetec.didgah.chipsview.Chip;
import com.jaltetec.didgah.chipsview.TokenCompleteTextView;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.PermissionFragment;
import com.jaltetec.didgah.didgahfile.view.FileRecyclerView;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.calendar.CalendarHelper;
import com.jaltetec.organizer.calendar.CalendarSyncHelper;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.switchmaterial.SwitchMaterial;

import configuration.ConfigurationCallback;

import app.organizer.OrganizerController;

import datepicker.DatePickerCallback;
import datepicker.DatePickerDialog;

import dates.CalendarException;
import dates.CalendarFactory;

import zenrevia.AttendanceReminderSelectedListener;
import zenrevia.DelegateHolder;
import zenrevia.DetailClickListener;
import zenrevia.DetailFlagResetRunnable;
import zenrevia.DetailTextWatcher;
import zenrevia.JalretoCallback;
import zenrevia.HoldingMannerClickListener;

import app.dialog.AddFileBottomSheetFragment;
import app.dialog.ProgressDialogFragment;

import app.event.attendee.CheckedChangeListener;

import app.file.DownloadedFile;
import app.file.LinkFile;

import app.jalreto.AttendanceReminder;
import app.jalreto.EventType;
import app.jalreto.Jalreto;
import app.jalreto.JalretoActionTask;
import app.jalreto.JalretoSnapshot;
import app.jalreto.JalretoTask;
import app.jalreto.GuidItem;
import app.jalreto.HoldingManner;
import app.jalreto.LocationChip;
import app.jalreto.RecurrenceRule;

import app.jalreto.member.JalretoMember;
import app.jalreto.member.InviteeChip;

import app.net.ApiClient;
import app.net.CallbackAdapter;
import app.error.ExceptionHandler;
import app.net.FileToken;
import app.net.NetworkHandler;
import app.net.ProgressMode;
import app.net.TokenType;

import app.onboarding.trial.TrialOnBoardingCallback;

import jalali.TimePickerStyle;

import pool.ObjectPool;

import timepicker.TimePickerCallback;
import timepicker.TimePickerDialog;


import util.ContextUtils;
import util.DownloadInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Detail form for creating or editing a jalreto. It is a new event when no event argument is
 * given. All times are epoch milliseconds in the default time zone.
 */
public class CreateJalretoDetailFragment extends PermissionFragment implements DatePickerCallback, TimePickerCallback {

    /**
     * Tags given to the time picker dialog; onTimeSet reads the dialog's tag back to decide
     * whether the start or the end was picked, so showTimePicker must be given one of these.
     */
    private static final String TAG_START_TIME_PICKER_DIALOG = "tag_start_time_picker_dialog";
    private static final String TAG_END_TIME_PICKER_DIALOG = "tag_end_time_picker_dialog";

    /**
     * Request codes for the four attachment sources; onActivityResult passes a RESULT_OK result
     * with any of them to attachmentHandler.handleActivityResult.
     */
    public static final int REQUEST_CODE_IMAGE_FROM_CAMERA = 500;
    public static final int REQUEST_CODE_GET_FILES_FROM_GALLERY = 501;
    public static final int REQUEST_CODE_GET_FILE_FROM_STORAGE = 502;
    private static final int REQUEST_CODE_GET_FILE_FROM_ENTITY_CATALOG = 503;

    /**
     * Request codes for the invitee, location and recurrence pickers whose results
     * onActivityResult reads.
     */
    public static final int REQUEST_CODE_GET_INVITEES = 4;
    private static final int REQUEST_CODE_GET_LOCATIONS = 1000;
    private static final int REQUEST_CODE_GET_JALRETO_RECURRENCE = 5;

    /**
     * Permission request code checked in onPermissionsGranted before the voice recorder is
     * started.
     */
    private static final int STATIC_INT_PERMISSION_ACCESS_AUDIO = 504;

    /**
     * Tracks whether the attachments list was non-empty when initializeForm last ran.
     */
    public boolean hasAttachments;
    public boolean fileAdapterAttached;

    /**
     * Inflated once in onCreateView and reused afterwards, since the fragment is retained across
     * configuration changes.
     */
    public View rootView;
    public View contentLayout;

    public CircularProgressIndicator progressIndicator;
    public EditText subjectEdit;
    public Group dateTimeGroup;
    public TokenCompleteTextView inviteesTokenView;
    public TextView exceededResultText;
    public SwitchMaterial allDaySwitch;
    public Button dateButton;
    public Group timeButtonsGroup;
    public Button startTimeButton;
    public Button endTimeButton;
    public TextView durationText;
    public Group recurrenceGroup;
    public Button recurrenceButton;
    public Button cancelRecurrenceButton;
    public TokenCompleteTextView locationsTokenView;
    public ImageButton locationInfoButton;
    public Button jalretoTypeButton;
    public Button holdingMannerButton;
    public Button attendanceReminderButton;

    public TextView jalretoTypeText;
    public TextView holdingMannerText;
    public TextView attendanceReminderText;

    public EditText descriptionEdit;
    public Button addAttachmentButton;
    public FileRecyclerView attachmentsRecyclerView;

    public OrganizerController configurationHelper;
    public Configuration configuration;

    /**
     * Set at the end of initializeForm; onViewCreated returns early once it is true, so a retained
     * instance is not filled twice.
     */
    public boolean initialized;

    /**
     * Null while creating a new event; prepareEventForSave puts a fresh Jalreto here for a new
     * event before copying the form into it.
     */
    public Jalreto event;
    /**
     * Epoch milliseconds; a start of zero or less is treated as unset, and the date and time
     * pickers keep the gap between start and end where they can.
     */
    public long startMillis;
    public long endMillis;

    /**
     * Read from the arguments only for an existing event, so it stays null for a new one.
     */
    public EventType jalretoType;
    public LocationChip selectedLocation;
    /**
     * Ordinals into HoldingManner.values() and AttendanceReminder.values(); initializeForm also
     * uses them to index the label arrays shown on the buttons.
     */
    public int holdingMannerIndex, attendanceReminderIndex;
    /**
     * Null when there is no recurrence; a non-null rule makes updateRecurrenceViews hide the date
     * and time pickers.
     */
    public RecurrenceRule recurrenceRule;

    public boolean recurrenceChanged, tokensChanged;
    // No view of the form sets these; onBackPressed then compares the fields themselves.
    public boolean subjectChanged, descriptionChanged, allDayChanged, locationChanged, locationTokenChanged;
    /**
     * jalretoTypes holds GuidItem entries whose guid and title feed the type button; locations is
     * the suggestion list for the location view, and while it is null onViewCreated requests the
     * configuration instead of filling the form.
     */
    public ArrayList locations, jalretoTypes;
    public String[] attendanceReminderLabels;
    public boolean isRestoring;
    public boolean isNewEvent;
    public ProgressDialogFragment uploadDialog;
    /**
     * The initializer applies to selectedTypeIndex only; lastSelectedTypeIndex keeps the index
     * chosen by initializeForm.
     */
    public int lastSelectedTypeIndex, selectedTypeIndex = 0;

    public ArrayList agendas;
    public ArrayList attachmentItems;
    /**
     * attachments is the list handed to the attachments view; prepareEventForSave reads the files
     * back from the view's adapter rather than from this list.
     */
    public ArrayList attachments;
    public AddFileBottomSheetFragment attachmentHandler;
    public boolean isFirstLoad;
    public Uri photoUri;
    /**
     * Agenda index passed to the running upload, or -1 when the event's own attachments are being
     * uploaded.
     */
    public int pendingAttachmentIndex;
    /**
     * When its target is a FileToken of type ATTACHMENT, that token supplies both the upload token
     * and the size limit for newly added files.
     */
    public DelegateHolder currentAttachment;

    /**
     * A value of -1 means not yet captured; initializeForm stores the first computed start and end
     * here, and an instance edit sends initialStartMillis as its recurrence start.
     */
    public long initialStartMillis = -1L;
    public long initialEndMillis = -1L;
    public boolean reminderEdited;

    public final ObjectPool objectPool = new ObjectPool();
    public final ExceptionHandler errorHandler = new ExceptionHandler();

    /**
     * These listener objects are created once per fragment instance and reused when the view is
     * recreated.
     */
    public final AttachmentCallback attachmentCallback = new AttachmentCallback(this, 1);
    public final FragmentDelegate attachmentListener = new FragmentDelegate(3, this);

    public final JalretoCallback startDateListener = new JalretoCallback(this, 0);
    public final JalretoCallback endDateListener = new JalretoCallback(this, 1);
    public final JalretoCallback reminderListener = new JalretoCallback(this, 2);

    public final app.organizer.ui.CallbackAdapter saveCallback = new app.organizer.ui.CallbackAdapter(7, this);
    public final CallbackAdapter dialogCallback = new CallbackAdapter(2, this);
    public final TrialOnBoardingCallback configurationCallback = new TrialOnBoardingCallback(5, this);

    public final DetailTextWatcher inviteeTokenListener = new DetailTextWatcher(this, 0);
    public final AttendanceReminderSelectedListener fragmentListener = new AttendanceReminderSelectedListener(this, 1);

    /**
     * Moves a timestamp to the given hour and minute on the same local date and leaves seconds and
     * milliseconds unchanged; for example 09:12:40 with hour 14 and minute 5 becomes 14:05:40 on
     * that day.
     */
    public static long withTimeOfDay(int hour, int minute, long dateTimestamp) {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        c.setTimeInMillis(dateTimestamp);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);

        return c.getTimeInMillis();
    }

    /**
     * Shows a toast and saves nothing when no calendar is found for the account or its guid or
     * owner guid is empty; otherwise it copies the form into event and hands over to
     * uploadAttachments, which either starts an upload or submits.
     */
    public final void prepareEventForSave() {
        Context c = getActivity();

        if (c == null) return;

        CalendarSyncHelper iCalendarCalendar = CalendarHelper.findOccasionsCalendarForAccount(c);

        if (iCalendarCalendar != null) {
            String calendarGuid = iCalendarCalendar.calendarGuid;
            String iOwnerGuid = iCalendarCalendar.ownerGuid;

            if (!TextUtils.isEmpty(calendarGuid) && !TextUtils.isEmpty(iOwnerGuid)) {
                // A new event gets a fresh Jalreto bound to the found calendar. An existing
                // event is edited in place.
                if (isNewEvent) {
                    event = new Jalreto();
                    event.organizerCalendarGuid = calendarGuid;
                    event.organizerGuid = iOwnerGuid;
                } else if (jalretoType == EventType.RECURRENCE) {
                    if (recurrenceRule == null) {
                        event.recurrence = null;
                    }
                }

                // Text fields are trimmed, so a subject made only of spaces is saved as an empty
                // title.
                event.title = subjectEdit.getText().toString().trim();
                event.description = descriptionEdit.getText().toString().trim();
                event.allDay = allDaySwitch.isChecked();
                event.startTime = startMillis;
                event.endTime = endMillis;
                event.location = selectedLocation;
                // Requires jalretoTypes to be loaded and selectedTypeIndex to lie within it.
                event.jalretoTypeGuid = ((GuidItem) jalretoTypes.get(selectedTypeIndex)).guid;

                // An out-of-range index leaves the event's holding manner as it was, while an
                // out-of-range reminder index below resets alertTime to 0.
                if (holdingMannerIndex >= 0 && holdingMannerIndex < HoldingManner.values().length)
                    event.holdingManner = HoldingManner.values()[holdingMannerIndex];

                if (attendanceReminderIndex >= 0 && attendanceReminderIndex < AttendanceReminder.values().length) {
                    event.alertTime = AttendanceReminder.values()[attendanceReminderIndex].getValue();
                } else {
                    event.alertTime = 0;
                }

                // Invitees are rebuilt from the chips: a chip whose personKey matches an existing
                // member's ownerGuid reuses that member object and keeps its other fields, and a
                // chip with no match gets a new member. Members without a chip are dropped, and a
                // null token list clears the invitees.
                List<Chip> inviteeChips = inviteesTokenView.getTokens();
                boolean inviteesIsEmpty = ContextUtils.isEmpty(event.invitees);
                boolean changed = false;
                if (inviteeChips != null) {
                    ArrayList members = new ArrayList<>();
                    for (Chip inviteeChip : inviteeChips) {
                        // Reset for every chip, so it only reports whether the current chip
                        // matched an existing member.
                        changed = false;
                        if (!inviteesIsEmpty) {
                            for (Object item : event.invitees) {
                                JalretoMember member = (JalretoMember) item;
                                InviteeChip chip = (InviteeChip) inviteeChip;
                                if (TextUtils.equals(chip.personKey, member.ownerGuid)) {
                                    member.ownerType = chip.type;
                                    member.role = chip.organization;
                                    member.presenceType = chip.role;
                                    // A null chip description keeps the member's stored
                                    // description instead of erasing it.
                                    if (chip.description != null) member.description = chip.description;

                                    members.add(member);
                                    changed = true;
                                    break;
                                }
                            }
                        }


                        if (!changed) {
                            InviteeChip chip = (InviteeChip) inviteeChip;
                            JalretoMember member = new JalretoMember();
                            member.ownerGuid = chip.personKey;
                            member.ownerType = chip.type;
                            member.role = chip.organization;
                            member.presenceType = chip.role;
                            member.description = chip.description;
                            members.add(member);
                        }
                    }

                    event.invitees = members;
                } else {
                    event.invitees = null;
                }
                if (recurrenceRule != null) {
                    // A rule always ends up in a snapshot, created here if the event has none yet.
                    // Without a rule, the snapshot's rule is cleared only when neither the stored
                    // type nor jalretoType is INSTANCE, so an instance keeps its series rule.
                    if (event.recurrence == null) {
                        event.recurrence = new JalretoSnapshot();
                        event.recurrence.rule = recurrenceRule;
                    } else {
                        event.recurrence.rule = recurrenceRule;
                    }
                } else {
                    if (event.type != EventType.INSTANCE && jalretoType != EventType.INSTANCE && event.recurrence != null)
                        event.recurrence.rule = null;
                }

                // An instance edit reports the start the form was opened with as the snapshot
                // start, not the start picked in the form.
                if (jalretoType == EventType.INSTANCE) {
                    if (event.recurrence != null) {
                        event.recurrence.startTime = initialStartMillis;
                    }
                }

                // A new list of the adapter's current files, so later list changes in the view
                // don't reach the event.
                event.uploadedAttachments = new ArrayList(attachmentsRecyclerView.getFileAdapter().files);
                event.agendas = agendas;

                // Index 0 starts the upload chain at the first agenda; -1 skips agendas and goes
                // straight to the event's own attachments.
                int index = ContextUtils.isEmpty(event.agendas) ? -1 : 0;

                uploadAttachments(index);
            } else
                Toast.makeText(getActivity(), R.string.fragment_create_jalreto_detail__error_message_invalid_calendar_info, Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(getActivity(), R.string.fragment_create_jalreto_detail__error_message_invalid_calendar_info, Toast.LENGTH_SHORT).show();
    }

    /**
     * Needs the host activity; without one nothing is sent.
     */
    public final void submitEvent() {
        FragmentActivity c = getActivity();

        if (c == null) return;

        try {
            // When uploadDialog is null this call throws, and the exception is ignored so
            // submission still goes ahead.
            uploadDialog.dismiss();
        } catch (Exception ignored) {
        }

        // New events go through JalretoTask. Edits go through JalretoActionTask, which also
        // receives jalretoType.
        if (isNewEvent) {
            // Both tasks report back through saveCallback.
            new JalretoTask(event, c, ProgressMode.DISMISS_AUTOMATICALLY_ONLY_ON_ERROR,
                c, saveCallback).startSession();
        } else {
            new JalretoActionTask(event, c, ProgressMode.DISMISS_AUTOMATICALLY_ONLY_ON_ERROR,
                c, saveCallback, jalretoType).startSession();
        }
    }

    /**
     * Fills every view from event or from defaults and attaches the listeners; it needs the views
     * bound in onViewCreated, which skips it once initialized is true.
     */
    public final void initializeForm() {
        if (event != null) {
            startMillis = event.startTime;
            // For an all-day event the stored end is ignored and the end is set 1,800,000 ms, that
            // is 30 minutes, after the start.
            if (event.allDay)
                endMillis = startMillis + 1800000L;
            else
                endMillis = event.endTime;
        } else {
            // A new event without a start argument gets the next half hour; a start passed in by
            // the caller is kept and gets a 30-minute end.
            if (startMillis <= 0) {
                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

                startMillis = calendar.getTimeInMillis();
                endMillis = calendar.getTimeInMillis();

                // Round the start up to the next half hour
                Calendar startTime = Calendar.getInstance(TimeZone.getDefault());
                if (startTime.get(Calendar.MINUTE) < 30) {
                    startTime.set(Calendar.MINUTE, 30);
                } else if (startTime.get(Calendar.MINUTE) >= 30) {
                    // From minute 30 on, the hour is advanced and the minutes set to 0, so 23:45
                    // becomes 00:00 of the next day; seconds and milliseconds come from the
                    // current time.
                    startTime.add(Calendar.HOUR, 1);
                    startTime.set(Calendar.MINUTE, 0);
                }

                // Reapplies the rounded hour and minute to the same instant, so the start is the
                // rounded time; at 10:12 this gives 10:30 to 11:00.
                startMillis = withTimeOfDay(startTime.get(Calendar.HOUR_OF_DAY), startTime.get(Calendar.MINUTE), startTime.getTimeInMillis());
                endMillis = startMillis + 1800000L;

                updateDurationText();
            } else
                endMillis = startMillis + 1800000L;
        }

        // Captured only on the first run, so later calls keep the start and end the form was
        // opened with.
        if (initialStartMillis == -1 && initialEndMillis == -1) {
            initialStartMillis = startMillis;
            initialEndMillis = endMillis;
        }

        if (event != null) {
            subjectEdit.setText(event.title);
        }

        if (event != null) {
            if (!ContextUtils.isEmpty(event.invitees)) {
                ArrayList inviteeChips = new ArrayList<>();
                for (Object item : event.invitees) {
                    JalretoMember member = (JalretoMember) item;
                    // Chips take displayName from member.name so they show names; the member's
                    // description is not copied onto the chip here.
                    InviteeChip chip = new InviteeChip();
                    chip.personKey = member.ownerGuid;
                    chip.type = member.ownerType;
                    chip.displayName = member.name;
                    chip.organization = member.role;
                    chip.role = member.presenceType;

                    inviteeChips.add(chip);
                }

                tokensChanged = true;
                inviteesTokenView.setTokens(inviteeChips);
            }
        }

        // The invitee adapter starts with no suggestions and shares the token view's
        // suggestionListener.
        AgendaPersonSuggestionsAdapter inviteesAdapter = new AgendaPersonSuggestionsAdapter(inviteesTokenView.getContext(),
            new ArrayList<>(), true);
        inviteesAdapter.suggestionListener = inviteesTokenView.suggestionListener;
        inviteesTokenView.setAdapter(inviteesAdapter);

        inviteesTokenView.setTokenListener(inviteeTokenListener);

        // Posted with a 2,000 ms delay, after the chips above are in place.
        inviteesTokenView.postDelayed(new DetailFlagResetRunnable(this, 1), 2_000);

        allDaySwitch.setOnCheckedChangeListener(new CheckedChangeListener(1, this));
        if (event != null) {
            // Set after the listener is attached, so a stored all-day value that differs from the
            // switch's current state reaches that listener.
            allDaySwitch.setChecked(event.allDay);
        }

        // Each update receives true here, the only call in this class that attaches their click
        // listeners.
        updateDateButton(true);
        updateTimeButtons(true);
        updateDurationText();
        updateRecurrenceViews(true);

        if (getActivity() != null) {
            attendanceReminderLabels = getResources().getStringArray(R.array.attendance_reminder);
            if (!isNewEvent) {
                // Existing events count as having an edited reminder from the start.
                reminderEdited = true;
            }
            // New events start at reminder ordinal 0, which the type loop below may replace with
            // the reminder derived from the last used type.
            attendanceReminderIndex = event != null ? AttendanceReminder.get(event.alertTime).ordinal() : 0;
            attendanceReminderButton.setText(attendanceReminderLabels[attendanceReminderIndex]);
            DetailClickListener reminderClickListener = new DetailClickListener(this, 7);
            attendanceReminderButton.setOnClickListener(reminderClickListener);
            attendanceReminderText.setOnClickListener(reminderClickListener);
        }

        if (locations != null) {
            locationsTokenView.setAdapter(new AgendaPersonSuggestionsAdapter(locationsTokenView.getContext(), locations, false));
            // The location view accepts one token at a time.
            locationsTokenView.setTokenLimit(1);
            if (event != null) {
                // The stored location is shown only if it equals an item in locations, and it is
                // added through a runnable posted to the view rather than directly.
                if (event.location != null && locations.contains(event.location)) {
                    locationsTokenView.post(new AddTokenRunnable(locationsTokenView, event.location, 0));
                }
            }

            locationsTokenView.setTokenListener(new DetailTextWatcher(this, 1));

            locationInfoButton.setOnClickListener(new DetailClickListener(this, 1));
        }


        if (getActivity() != null) {
            if (jalretoTypes != null) {
                String[] jalretoTypeNames = new String[jalretoTypes.size()];

                Context c = getActivity();

                // Falls back to "0" when no type has been stored in the client_config preferences.
                String lastSelectedJalretoTypeGuid = "0";

                if (c != null) {
                    SharedPreferences preferences = c.getSharedPreferences("client_config", Context.MODE_PRIVATE);
                    lastSelectedJalretoTypeGuid = preferences.getString("key_last_selected_jalreto_type", "0");
                }

                // An existing event selects the type matching its own guid; a new event selects
                // the last used type. With no match, selectedTypeIndex keeps its earlier value,
                // which is 0 on a first run.
                for (int i = 0; i < jalretoTypes.size(); i++) {
                    jalretoTypeNames[i] = ((GuidItem) jalretoTypes.get(i)).title;
                    if (event != null && TextUtils.equals(((GuidItem) jalretoTypes.get(i)).guid, event.jalretoTypeGuid)) {
                        selectedTypeIndex = i;
                    } else if (event == null && TextUtils.equals(((GuidItem) jalretoTypes.get(i)).guid, lastSelectedJalretoTypeGuid)) {
                        selectedTypeIndex = i;
                        // The matching type's order is passed to AttendanceReminder.get, and the
                        // resulting ordinal replaces the reminder chosen above.
                        attendanceReminderIndex = AttendanceReminder.get(((GuidItem) jalretoTypes.get(i)).order).ordinal();
                        attendanceReminderButton.setText(attendanceReminderLabels[attendanceReminderIndex]);
                    }
                }

                lastSelectedTypeIndex = selectedTypeIndex;

                jalretoTypeButton.setText(jalretoTypeNames[selectedTypeIndex]);

                // One listener is shared by the type button and its label.
                HoldingMannerClickListener listener = new HoldingMannerClickListener(this, jalretoTypeNames, 1);

                jalretoTypeButton.setOnClickListener(listener);

                jalretoTypeText.setOnClickListener(listener);

            }
        }

        if (getActivity() != null) {
            final String[] holdingMannerNames = getResources().getStringArray(R.array.jalreto_holding_manner_values);
            // New events, and events with no stored holding manner, start at
            // HoldingManner.getDefaultValueInNewJalreto().
            holdingMannerIndex = event != null && event.holdingManner != null ? event.holdingManner.ordinal() : HoldingManner.getDefaultValueInNewJalreto().ordinal();

            holdingMannerButton.setText(holdingMannerNames[holdingMannerIndex]);

            HoldingMannerClickListener listener = new HoldingMannerClickListener(this, holdingMannerNames, 0);

            holdingMannerButton.setOnClickListener(listener);

            holdingMannerText.setOnClickListener(listener);
        }

        if (event != null) {
            descriptionEdit.setText(event.description);
        }

        // Filled only once, so attachments survive view recreation. It holds a new list, not
        // event.uploadedAttachments itself.
        if (attachments == null) {
            attachments = event != null && event.uploadedAttachments != null ? new ArrayList<>(event.uploadedAttachments) : new ArrayList<>();
        }

        // The list is hidden when empty, while the add button stays visible in both cases.
        if (!ContextUtils.isEmpty(attachments)) {
            hasAttachments = true;
            attachmentsRecyclerView.setVisibility(View.VISIBLE);
        } else {
            hasAttachments = false;
            attachmentsRecyclerView.setVisibility(View.GONE);
        }

        addAttachmentButton.setVisibility(View.VISIBLE);

        attachmentsRecyclerView.setFileAdapter(attachmentListener, attachments);

        addAttachmentButton.setOnClickListener(new DetailClickListener(this, 2));

        // The content replaces the progress indicator only after every view is filled.
        contentLayout.setVisibility(View.VISIBLE);
        progressIndicator.hide();
        initialized = true;
    }

    /**
     * Formats startMillis with the calendar chosen by calendarType; a CalendarException leaves the
     * previous text, and a start of zero or less leaves the button untouched.
     */
    public final void updateDateButton(boolean initialize) {
        try {
            if (startMillis > 0)
                dateButton.setText(CalendarFactory.getInstance(calendarType).formatDate(startMillis));
        } catch (CalendarException ignored) {
        }

        if (initialize) {
            dateButton.setOnClickListener(new DetailClickListener(this, 0));
        }
    }

    /**
     * Times are shown in the default time zone; passing true also attaches the click listeners,
     * which only initializeForm does.
     */
    public final void updateTimeButtons(boolean initialize) {
        if (startMillis > 0) {
            endTimeButton.setText(String.valueOf(ContextUtils.formatTime(endMillis, TimeZone.getDefault())));
        }

        if (endMillis > 0) {
            startTimeButton.setText(String.valueOf(ContextUtils.formatTime(startMillis, TimeZone.getDefault())));
        }

        if (initialize) {
            startTimeButton.setOnClickListener(new DetailClickListener(this, 5));
            endTimeButton.setOnClickListener(new DetailClickListener(this, 6));
        }
    }

    /**
     * With initialize true, an existing recurring series loads its rule from the event's snapshot
     * before the views are redrawn; otherwise the current recurrenceRule is shown as it is.
     */
    public final void updateRecurrenceViews(boolean initialize) {
        if (initialize) {
            Jalreto event = this.event;
            if (event != null) {
                if (jalretoType == EventType.RECURRENCE) {
                    if (event.recurrence != null)
                        recurrenceRule = event.recurrence.rule;
                }
            }
        }

        if (recurrenceRule != null) {
            // With a rule, the all-day switch is cleared and the date and time pickers are hidden.
            allDaySwitch.setChecked(false);

            dateTimeGroup.setVisibility(View.GONE);
            timeButtonsGroup.setVisibility(View.GONE);

            recurrenceButton.setText(ContextUtils.toDisplayText(recurrenceRule.text));

            // An existing series keeps its rule here, so the cancel button only shows for new
            // events or other event types.
            if (!isNewEvent && jalretoType == EventType.RECURRENCE) {
                cancelRecurrenceButton.setVisibility(View.GONE);
            } else {
                cancelRecurrenceButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Without a rule, the all-day state is taken from the event (false for a new one), and
            // the time buttons are hidden for an all-day event.
            allDaySwitch.setChecked(event != null && event.allDay);

            dateTimeGroup.setVisibility(View.VISIBLE);
            timeButtonsGroup.setVisibility(event != null && event.allDay ? View.GONE : View.VISIBLE);

            recurrenceButton.setText(getResources().getString(R.string.fragment_create_jalreto_detail__hint_event_recurrence));

            cancelRecurrenceButton.setVisibility(View.GONE);
        }


        // The recurrence row is shown only for new events and recurring series; any other existing
        // event type hides it.
        recurrenceGroup.setVisibility(isNewEvent || jalretoType == EventType.RECURRENCE ? View.VISIBLE : View.GONE);

        if (initialize) {
            recurrenceButton.setOnClickListener(new DetailClickListener(this, 3));
            cancelRecurrenceButton.setOnClickListener(new DetailClickListener(this, 4));
        }
    }

    /**
     * Shows the gap between start and end as hh:mm; an end earlier than the start shows 00:00.
     */
    public final void updateDurationText() {
        String resultText;

        if (endMillis < startMillis) {
            durationText.setText(String.format(
                Locale.getDefault(),
                "%02d:%02d",
                0,
                0));
            return;
        }

        // Whole minutes, truncated: a gap of 90 minutes gives hours 1 and minutes 30, shown as
        // "01:30".
        long diff = (endMillis - startMillis) / 60000L;
        int hours = (int) (diff / 60L);
        int minutes = (int) (diff % 60L);

        if (!allDaySwitch.isChecked()) {
            resultText = String.format(
                Locale.getDefault(),
                "%02d:%02d",
                hours,
                minutes);
        } else {
            // All-day spans count whole days, including the partial last one: 30 minutes gives 0 /
            // 24 + 1 = 1 day, shown as "24:00", and 25 hours gives 2 days, shown as "48:00".
            int days = hours / 24 + 1;
            hours = days * 24;

            resultText = String.format(
                Locale.getDefault(),
                "%02d:%02d",
                hours,
                0);
        }

        durationText.setText(resultText);
    }

    /**
     * A time of -1 opens the picker at the current time; the tag is how onTimeSet later tells
     * start from end.
     */
    public final void showTimePicker(String tag, long time) {
        if (getActivity() == null) return;

        Calendar startTime = Calendar.getInstance();

        if (time != -1)
            startTime.setTimeInMillis(time);

        TimePickerDialog d = TimePickerDialog.newInstance(this, startTime.get(Calendar.HOUR_OF_DAY), startTime.get(Calendar.MINUTE), new TimePickerStyle());

        d.okButtonText = getResources().getString(R.string.datetimepicker_dialog_ok_title);
        d.cancelButtonText = getResources().getString(R.string.cancel);
        d.show(getActivity().getSupportFragmentManager(), tag);
    }

    @Override
    public final void onActivityResult(int i, int j, Intent intent) {
        if (getActivity() == null) return;

        // Results from the four attachment sources count only with RESULT_OK; handleActivityResult
        // turns the intent and photoUri into a list of files.
        if (j == Activity.RESULT_OK && (i == REQUEST_CODE_IMAGE_FROM_CAMERA || i == REQUEST_CODE_GET_FILES_FROM_GALLERY || i == REQUEST_CODE_GET_FILE_FROM_STORAGE || i == REQUEST_CODE_GET_FILE_FROM_ENTITY_CATALOG)) {
            ArrayList workAttachments = attachmentHandler.handleActivityResult(i, intent, photoUri);

            FileToken target;
            // New files are limited by the current attachment token's maxSizeKb when it is an
            // ATTACHMENT token, else 0 is passed.
            attachmentsRecyclerView.addFiles(currentAttachment != null && (target = (FileToken) currentAttachment.target) != null &&
                    target.tokenType == TokenType.ATTACHMENT ? target.maxSizeKb :
                    0,
                workAttachments);
        }

        if (j == Activity.RESULT_OK && i == REQUEST_CODE_GET_LOCATIONS && intent != null) {
            // Only results from the location view, identified by the view_id extra, are applied;
            // the tokens arrive as a serializable list of Chip.
            ArrayList tokens = (ArrayList) intent.getSerializableExtra("selected_tokens");
            if (intent.getIntExtra("view_id", -1) == R.id.fragment_create_jalreto_detail__token_complete_text_view_locations) {
                TokenCompleteTextView view = locationsTokenView;

                // A single-token view keeps its token when the same one is selected again
                if (view.tokenLimit == 1 && tokens != null && !tokens.isEmpty() && !view.tokenObjects.isEmpty()) {
                    if (((Chip) tokens.get(0)).equals(view.tokenObjects.get(0))) {
                        return;
                    }

                    // Picking a different location replaces the old one, so the view stays at one
                    // token.
                    view.removeAllTokens();
                }

                if (tokens != null) {
                    for (Object t : tokens) {
                        view.post(new AddTokenRunnable(view, (Chip) t, 0));
                    }
                }
            }
        } else if (i == REQUEST_CODE_GET_INVITEES && intent != null && intent.getBooleanExtra("key_invitees_changed", true)) {
            // This branch runs for any result code that comes with data; a missing
            // key_invitees_changed extra counts as changed, and the received chips replace the
            // current ones.
            List inviteeChips = (List) intent.getSerializableExtra("key_invitees");
            inviteesTokenView.setTokens(inviteeChips);
        } else if (i == REQUEST_CODE_GET_JALRETO_RECURRENCE && intent != null) {
            // A null or absent key_rule clears the rule, which updateRecurrenceViews then shows as
            // no recurrence.
            recurrenceRule = (RecurrenceRule) intent.getSerializableExtra("key_rule");

            updateRecurrenceViews(false);

            recurrenceChanged = true;
        }
    }

    /**
     * From index, finds the first agenda with attachments and starts its upload; when index is -1,
     * or no agenda from index on has attachments, the event's own files are used. Only LinkFile
     * entries are sent, each with the current attachment token written into its DownloadInfo.
     */
    public final void uploadAttachments(int index) {
        ArrayList uploadList = new ArrayList();
        String token = null;

        FileToken target;
        if (currentAttachment != null && (target = (FileToken) currentAttachment.target) != null &&
            target.tokenType == TokenType.ATTACHMENT) token = target.token;

        if (index != -1) {
            for (int i = index; i < event.agendas.size(); i++) {
                AgendaItem item = (AgendaItem) event.agendas.get(i);
                // Empty agendas are cleared and skipped, so the chain starts at the next agenda
                // that has files.
                if (ContextUtils.isEmpty(item.attachments)) {
                    item.uploadedFiles = null;
                    continue;
                }

                for (DownloadedFile file : (List<DownloadedFile>) item.attachments) {
                    if (file instanceof LinkFile) {
                        DownloadInfo downloadInfo = ((LinkFile) file).downloadInfo;
                        downloadInfo.token = token;
                        uploadList.add(downloadInfo);
                    }
                }

                // Only the first agenda with attachments is started per call, even when none of
                // its files are links, in which case the list passed is empty.
                startAttachmentUpload(i, uploadList);

                return;
            }
            // Reached when every agenda from index onward was empty.
            uploadAttachments(-1);
        } else {
            // With no attachments there is nothing to upload, so the event is submitted at once.
            if (ContextUtils.isEmpty(event.uploadedAttachments)) {
                event.uploadedFiles = null;
                submitEvent();

                return;
            }

            for (DownloadedFile file : (List<DownloadedFile>) event.uploadedAttachments) {
                if (file instanceof LinkFile) {
                    DownloadInfo downloadInfo = ((LinkFile) file).downloadInfo;
                    downloadInfo.token = token;
                    uploadList.add(downloadInfo);
                }
            }

            // Attachments made up only of non-link files skip the upload as well.
            if (ContextUtils.isEmpty(uploadList)) {
                event.uploadedFiles = null;
                submitEvent();

                return;
            }

            startAttachmentUpload(index, uploadList);
        }
    }

    /**
     * Dismisses any network progress, initializes ApiClient and records index in
     * pendingAttachmentIndex before posting the upload.
     */
    public final void startAttachmentUpload(int index, ArrayList uploadList) {
        if (getActivity() == null) return;

        NetworkHandler.dismissProgress(getActivity());
        ApiClient.init(getActivity());

        String apiToken = ApiClient.getToken();
        pendingAttachmentIndex = index;

        if (getActivity() != null) {
            // A new dialog is made only when none is showing, so consecutive uploads share one
            // dialog.
            if (uploadDialog == null || !uploadDialog.isProgressShowing()) {
                ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
                String title = dialogFragment.title =
                    getString(R.string.fragment_create_jalreto_detail__dialog_attachments_upload_title);
                // progressDialog may still be null before the fragment is shown, so the title and
                // style are also stored in the fragment's fields.
                Dialog dialog = dialogFragment.progressDialog;
                if (dialog != null) {
                    dialog.setTitle(title);
                }
                dialogFragment.progressStyle = ProgressDialog.STYLE_HORIZONTAL;
                dialogFragment.indeterminate = true;
                dialogFragment.cancelable = true;
                ProgressDialog progressDialog = dialogFragment.progressDialog;
                if (progressDialog != null) {
                    progressDialog.setIndeterminate(true);
                }
                uploadDialog = dialogFragment;

                uploadDialog.show(getActivity().getSupportFragmentManager(), "tag_fragment_upload_dialog");
            }
        }

        Handler handler = new Handler(Looper.getMainLooper());

        // The runnable gets the API token and the upload list and is posted to the main looper, so
        // it runs after the current call returns.
        handler.post(new n_2(this, apiToken, uploadList, 5));
    }

    @Override
    public final void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The picker's date is normalized first; month is read as a Calendar month, so day 31 in
        // month 3 (April) becomes May 1 before it is applied.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.set(year, month, day);

        long dtStart = startMillis;
        long dtDuration = endMillis - dtStart;

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        c.setTimeInMillis(dtStart);
        // The new date is set on the old start, keeping its time of day, and the end moves by the
        // same amount: 10:00 to 11:30 on one day becomes 10:00 to 11:30 on the chosen day.
        c.set(year, month, day);

        startMillis = c.getTimeInMillis();
        endMillis = startMillis + dtDuration;

        updateDateButton(false);
        updateDurationText();
    }

    @Override
    public final void onTimeSet(TimePickerDialog timePickerDialog, int hourOfDay, int minute) {
        // Only hour and minute are used; withTimeOfDay applies them to the stored start or end, so
        // the current date here is discarded.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        final String tag = timePickerDialog.getTag();
        long duration;

        if (TAG_START_TIME_PICKER_DIALOG.equals(tag)) {
            duration = endMillis - startMillis;

            startMillis = withTimeOfDay(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), startMillis);

            // The duration plus the picked time of day: a 60-minute event moved to 22:30 gives
            // 23:30 and keeps its length, while one moved to 23:30 gives 24:30, so its end stays
            // where it was.
            long endOffset = duration + ((calendar.get(Calendar.HOUR_OF_DAY) * 3600) + (calendar.get(Calendar.MINUTE) * 60)) * 1000;

            Calendar boundaryEndDate = Calendar.getInstance();
            boundaryEndDate.setTimeInMillis(endMillis);
            // Keep the duration only while the end stays within the same day
            if (endOffset < 86400000L) {
                endMillis = startMillis + duration;
            }
        } else if (TAG_END_TIME_PICKER_DIALOG.equals(tag)) {
            // The end keeps its own date; only its hour and minute change.
            endMillis = withTimeOfDay(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), endMillis);
        }

        updateDateButton(false);
        updateTimeButtons(false);

        updateDurationText();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Retaining the instance keeps fields such as event, attachments and initialized across
        // configuration changes, which onViewCreated relies on.
        setRetainInstance(true);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The same root view is returned after recreation, so views bound earlier stay valid.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.fragment_create_jalreto_detail, viewGroup, false);
        }

        return rootView;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Both token lists are stored as Serializable and read back in onViewCreated when a saved
        // state exists.
        bundle.putSerializable("key_selected_invitee_tokens", (Serializable) inviteesTokenView.getTokens());
        bundle.putSerializable("key_selected_location_token", (Serializable) locationsTokenView.getTokens());
    }

    @Override
    public final void onPermissionsGranted(int i, String[] strings) {
        AddFileBottomSheetFragment handler = attachmentHandler;
        // Only the audio permission request starts the voice recorder, and only after
        // attachmentHandler has been set.
        if (handler != null && i == STATIC_INT_PERMISSION_ACCESS_AUDIO) {
            handler.startVoiceRecorder();
        }
    }

    /**
     * Denied permissions leave the form as it is.
     */
    @Override
    public final void onPermissionsDenied(int i) {
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        contentLayout = view.findViewById(R.id.fragment_create_jalreto_detail__constraint_layout_content);
        progressIndicator = view.findViewById(R.id.fragment_create_jalreto_detail__progress_bar);

        subjectEdit = view.findViewById(R.id.fragment_create_jalreto_detail__edit_text_subject);
        dateTimeGroup = view.findViewById(R.id.fragment_create_jalreto_detail__group_date_time);
        inviteesTokenView = view.findViewById(R.id.fragment_create_jalreto_detail__token_complete_text_view_invitees);
        exceededResultText = view.findViewById(R.id.fragment_create_jalreto_detail__text_view_exceeded_result_number);
        allDaySwitch = view.findViewById(R.id.fragment_create_jalreto_detail__switch_all_day);
        dateButton = view.findViewById(R.id.fragment_create_jalreto_detail__button_date);

        timeButtonsGroup = view.findViewById(R.id.fragment_create_jalreto_detail__buttons_time);
        startTimeButton = view.findViewById(R.id.fragment_create_jalreto_detail__materialButton_start_time);
        endTimeButton = view.findViewById(R.id.fragment_create_jalreto_detail__materialButton_end_time);

        durationText = view.findViewById(R.id.fragment_create_jalreto_detail__text_view_duration);

        recurrenceGroup = view.findViewById(R.id.fragment_create_jalreto_detail__group_recurrence);
        recurrenceButton = view.findViewById(R.id.fragment_create_jalreto_detail__button_recurrence);
        cancelRecurrenceButton = view.findViewById(R.id.fragment_create_jalreto_detail__button_cancel_recurrence);

        locationsTokenView = view.findViewById(R.id.fragment_create_jalreto_detail__token_complete_text_view_locations);
        locationInfoButton = view.findViewById(R.id.fragment_create_jalreto_detail__button_location_info);

        jalretoTypeButton = view.findViewById(R.id.fragment_create_jalreto_detail__button_jalreto_type);
        attendanceReminderButton = view.findViewById(R.id.fragment_create_jalreto_detail__button__attendance_reminder);

        jalretoTypeText = view.findViewById(R.id.fragment_create_jalreto_detail__text_view_jalreto_type);
        holdingMannerText = view.findViewById(R.id.fragment_create_jalreto_detail__text_view_jalreto_holding_manner);
        attendanceReminderText = view.findViewById(R.id.fragment_create_jalreto_detail__text_view__attendance_reminder);
        holdingMannerButton = view.findViewById(R.id.fragment_create_jalreto_detail__button_select_jalreto_holding_manner);

        descriptionEdit = view.findViewById(R.id.fragment_create_jalreto_detail__edit_text_description);

        addAttachmentButton = view.findViewById(R.id.fragment_create_jalreto_detail__button_add_attachment);
        attachmentsRecyclerView = view.findViewById(R.id.fragment_create_jalreto_detail__file_recycler_view_attachments);

        // Created on every view creation, before the configuration request below uses it.
        configurationHelper = OrganizerController.create(this.requireActivity().getApplication());

        // On a first creation the arguments decide between a new event and an edit, and only an
        // edit reads key_jalreto_type.
        if (savedInstanceState == null && getArguments() != null) {
            startMillis = getArguments().getLong("key_start_date_time");
            event = (Jalreto) getArguments().getSerializable("key_event");

            isNewEvent = event == null;

            if (!isNewEvent) {
                jalretoType = (EventType) getArguments().getSerializable("key_jalreto_type");
            }
        } else if (savedInstanceState != null) {
            // With saved state but no event yet, the arguments are read again; a retained instance
            // that already holds event keeps it, and a start above zero is kept.
            if (event == null && getArguments() != null) {
                if (startMillis <= 0) startMillis = getArguments().getLong("key_start_date_time");
                event = (Jalreto) getArguments().getSerializable("key_event");
                isNewEvent = event == null;
                if (!isNewEvent) {
                    jalretoType = (EventType) getArguments().getSerializable("key_jalreto_type");
                }
            }
            // Unless isRestoring, tokensChanged is set before the saved invitee chips are applied,
            // and a runnable is posted two seconds later.
            if (!isRestoring) tokensChanged = true;
            inviteesTokenView.setTokens(
                (List) savedInstanceState.getSerializable("key_selected_invitee_tokens"));

            if (!isRestoring) {
                inviteesTokenView.postDelayed(new DetailFlagResetRunnable(this, 0), 2_000);
            }

            locationsTokenView.setTokens(
                (List) savedInstanceState.getSerializable("key_selected_location_token"));
        }

        // A retained form that is already filled is not rebuilt.
        if (getActivity() == null || initialized) {
            return;
        }

        // With locations loaded the form is filled now; otherwise configuration is requested with
        // configurationCallback, and initializeForm is not called here.
        if (locations != null) {
            initializeForm();
        } else if (getActivity() != null) {
            FragmentActivity activity = getActivity();
            Application application = getActivity().getApplication();
            OrganizerController controller = configurationHelper;

            Configuration.getConfiguration(8, activity, application, new ConfigurationCallback(controller, configurationCallback),
                controller.getAccessCodeRequests(application));
        }
    }
}
