/*
 * Coordinates the attendee section of a meeting detail screen: it builds the ordered list of
 * member rows, remembers which row the user is acting on, and sends presence, entrance and exit
 * updates for that member through background tasks. Row holders and listeners share state through
 * this object, mainly memberHolders, currentMember and progressDialog. The callback objects
 * created with it route task results back here. A typical path is a row click setting
 * currentMember, then a picked time reaching onTimeSelected or a presence choice reaching
 * updatePresenceStatus, then JalretoMemberCallback redrawing that row on success. State survives
 * recreation through saveState and the Bundle given to the constructor, which must use the same
 * keys.
 */
package app.event.attendee;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.agenda.ui.FragmentDelegate;
import constants.AppConstants;
import app.jalreto.EventType;
import app.jalreto.Jalreto;
import app.jalreto.JalretoRequestTask;
import app.jalreto.member.JalretoMember;
import app.jalreto.member.MemberType;
import app.jalreto.member.PresenceStatus;
import app.jalreto.member.UpdateEnterExitTask;
import app.jalreto.member.UpdatePresenceStatusTask;
import timepicker.TimePickerDialog;
import pool.ObjectPool;
import app.worker.WorkerDispatcher;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.didgahfile.view.FileRecyclerView;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.calendar.CalendarListAdapter;
import com.jaltetec.organizer.event.DidgahEventDetailFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class AttendeeManager {

    public AttendeeManager(DidgahEventDetailFragment fragment, Jalreto eventDetail, boolean isEditable, boolean isOrganizer, boolean isReadOnly, Bundle savedInstanceState) {
        this.fragment = fragment;
        this.eventDetail = eventDetail;
        this.isEditable = isEditable;
        this.isOrganizer = isOrganizer;
        this.isReadOnly = isReadOnly;

        // Java runs the field initializers before this body, so a restored memberHolders replaces
        // the empty list and the callbacks below already exist here. The keys must match those
        // written by saveState; when they are absent, the additional container stays collapsed and
        // the invitation container expanded.
        if (savedInstanceState != null) {
            this.currentMember = (JalretoMemberHolder) savedInstanceState.getSerializable("key_current_jalreto_member_holder");
            this.memberHolders = (List<JalretoMemberHolder>) savedInstanceState.getSerializable("key_jalreto_member_holders");
            this.additionalVisible = savedInstanceState.getBoolean("key_show_additional_container", false);
            this.invitationVisible = savedInstanceState.getBoolean("key_show_invitation_additional_container", true);

            // The time picker dialogs are fragments kept by the fragment manager across
            // recreation. Fetching them again by tag lets onTimeSelected match a returning dialog
            // by reference; without an activity both stay null and a picked time matches neither.
            if (fragment.getActivity() != null) {
                this.entranceTimePicker = (TimePickerDialog) fragment.getActivity().getSupportFragmentManager()
                        .findFragmentByTag("entrance_time_picker_dialog_tag");
                this.exitTimePicker = (TimePickerDialog) fragment.getActivity().getSupportFragmentManager()
                        .findFragmentByTag("exit_time_picker_dialog_tag");
            }
        }
    }

    public int permissionState;
    public EventType eventDataHolder;
    public FileRecyclerView attachmentList;
    public final ObjectPool selectionHelper = new ObjectPool();
    public View additionalContainer;
    public View invitationHeader;
    public View additionalDetailContainer;
    public View invitationContainer;
    public TextView locationLabel;
    public TextView location;
    public TextView startTimeLabel;
    public TextView startTime;
    public TextView endTimeLabel;
    public TextView endTime;
    public TextView descriptionLabel;
    public TextView description;
    public TextView remindersLabel;
    public TextView remindersText;
    public TextView reminderAddLabel;
    public TextView organizerLabel;
    public Button organizerButton;
    public TextView attendeesLabel;
    public TextView attendeesCountText;
    public ImageView attendeeIcon;
    public TextView presenceLabel;
    public TextView presenceText;
    public ImageButton addAttendeeButton;
    public TextView invitationLabel;
    public TextView invitationCountText;
    public TextView invitationStatusText;
    public Button expandAdditionalButton;
    public Button expandInvitationButton;
    public final boolean isReadOnly;
    public final boolean isOrganizer;
    public final boolean isEditable;
    public Dialog progressDialog;
    public WorkerDispatcher attachmentManager;
    public RecyclerView memberList;
    public RecyclerView invitationList;
    /**
     * These two flags are saved by saveState, restored by the constructor, and applied to the
     * views by updateAdditionalContainer and updateInvitationContainer.
     */
    public boolean additionalVisible;
    public boolean invitationVisible;
    /**
     * Rows in display order, rebuilt by updateMemberList; each checked primary row (kind 0) is
     * followed by a kind 1 row for the same member.
     */
    public List<JalretoMemberHolder> memberHolders = new ArrayList<>();
    public CalendarListAdapter calendarInfo;
    /**
     * The row that time and presence updates act on. ButtonClickListener sets it before the access
     * check, and JalretoMemberCallback finds it again by equality to redraw its row.
     */
    public JalretoMemberHolder currentMember;
    public Jalreto eventDetail;
    public Configuration.AccessResult accessResult;
    public final DidgahEventDetailFragment fragment;
    /**
     * Views of the meeting's basic detail page, bound by DidgahEventDetailFragment.
     */
    public View rootView;
    public TextView titleView, dateView, locationView, numberView, calendarView, attendanceReminderView, descriptionView;
    public TextView securityView, requesterView, holdingTypeView, jalretoTypeView, roleView, presenceTypeView, organizerView;
    public TextView invitationDescriptionLabel, invitationDescriptionView, invitationStatusDescriptionLabel, invitationStatusDescriptionView;
    public TextView attachmentTextView;
    public ImageView attachmentImageView;
    public View copyDescriptionButton, didgahInfoButton, invitationInformationButton, sendAttendanceButton;
    public View inviteesDivider, invitationAdditionalContainer;
    public RecyclerView categoriesRecyclerView;
    public boolean fromInvitation, fromDidgah, showRecurrence;
    public int selectedReminderIndex;

    public void setJalreto(Jalreto jalreto) {
        this.eventDetail = jalreto;
    }


    public TimePickerDialog entranceTimePicker;
    public TimePickerDialog exitTimePicker;

    /**
     * Each callback is given this manager, so it stays bound to this instance; the entrance and
     * exit time callbacks differ only by the 0 or 1 they are built with.
     */
    public final TimeSelectionCallback entranceTimeCallback = new TimeSelectionCallback(this, 0);
    public final JalretoMemberCallback jalretoCallback = new JalretoMemberCallback(0, this);
    public final ReminderCallback reminderCallback = new ReminderCallback(this);
    public final TimeSelectionCallback exitTimeCallback = new TimeSelectionCallback(this, 1);

    public final FragmentDelegate presenceCallback = new FragmentDelegate(2, this);

    /**
     * Acts only when getActivity() is non-null and a member is selected. PRESENT sends the event's
     * start and end as the entrance and exit times; every other status sends -1 for both.
     */
    public static void updatePresenceStatus(AttendeeManager manager, PresenceStatus status) {
        JalretoMemberCallback callback = manager.jalretoCallback;
        // Nothing is sent without a selected member, so callers such as MessageHandlerCallback
        // depend on a row click having set currentMember first.
        if (manager.fragment.getActivity() != null && manager.currentMember != null) {
            JalretoMember invitee = manager.currentMember.invitee;
            if (status == PresenceStatus.PRESENT) {
                Application application = manager.fragment.getActivity().getApplication();
                long entranceTime = manager.eventDetail.startTime;
                long exitTime = manager.eventDetail.endTime;
                (new UpdatePresenceStatusTask(invitee, (BaseApplication) application, callback, application, entranceTime, exitTime, status, callback)).execute();
            } else {
                Application application = manager.fragment.getActivity().getApplication();
                (new UpdatePresenceStatusTask(invitee, (BaseApplication) application, callback, application, -1, -1, status, callback)).execute();
            }
        }

    }

    /**
     * A time picked for a recurring meeting is applied to its occurrence, which is loaded (or
     * created) on the server first.
     */
    public void runWithRecurrence(TimeSelectionCallback callback) {
        if (fragment.getActivity() == null) {
            return;
        }
        final android.app.Application application = fragment.getActivity().getApplication();
        // The time callback is passed as the request's result target, with mode 2 where
        // loadInvitees uses mode 1.
        new app.jalreto.JalretoRequestTask(eventDetail, application, application, callback, 2).startSession();
    }

    public void dismissDialog() {
        if (progressDialog != null) {
            // Any exception from dismiss is swallowed, so calling this after the dialog's window
            // has gone does not crash the screen.
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    public void loadInvitees(Handler.Callback callback) {
        // Without an attached activity no dialog is shown and no request starts.
        if (fragment.getActivity() == null) {
            return;
        }

        FragmentActivity activity = fragment.getActivity();
        Dialog dialog;
        if (activity == null) {
            dialog = null;
        } else {
            dialog = AppConstants.createProgressDialog(activity);
            try {
                dialog.show();
            } catch (Exception e) {
            }
        }
        // Kept so dismissDialog, for example from MessageHandlerCallback.handleMessage, can close
        // it; a later call replaces the reference to an earlier dialog.
        progressDialog = dialog;

        Application application = fragment.getActivity().getApplication();
        (new JalretoRequestTask(this.eventDetail, application, application, new ResultListener(this, callback, 0), 1)).startSession();
    }

    public void saveState(Bundle outState) {
        // Only non-null values are written; the constructor then reads the missing keys back as
        // null.
        if (currentMember != null) {
            outState.putSerializable("key_current_jalreto_member_holder", currentMember);
        }

        if (memberHolders != null) {
            // The cast holds for the ArrayList instances this class builds; a list assigned from
            // outside must also be Serializable.
            outState.putSerializable("key_jalreto_member_holders", (Serializable) memberHolders);
        }

        outState.putBoolean("key_show_additional_container", additionalVisible);
        outState.putBoolean("key_show_invitation_additional_container", invitationVisible);
    }

    /**
     * Rebuilds memberHolders from the event's members: the location comes first, organizers come
     * after it, and everyone else follows in arrival order. Each row keeps its checked state from
     * the previous list. Example with members P1, organizer O, location L and P2: P1 gives [P1]. O
     * goes to organizerIndex 0, giving [O, P1]. L goes to 0 and moves organizerIndex to 1, giving
     * [L, O, P1]. P2 is appended, giving [L, O, P1, P2]. A null members list yields an empty list.
     */
    public void updateMemberList(Jalreto eventDetail) {
        this.eventDetail = eventDetail;
        List<JalretoMemberHolder> memberHolders = new ArrayList<>();
        int organizerIndex = 0;
        if (this.eventDetail.members != null) {
            for (JalretoMember invitee : this.eventDetail.members) {
                MemberType inviteeType = invitee.memberType;
                // Members without a type are dropped from the list entirely.
                if (inviteeType == null) {
                    continue;
                }

                JalretoMemberHolder holder = new JalretoMemberHolder(invitee, 0);
                int insertId;
                if (inviteeType != MemberType.ORGANIZER && inviteeType != MemberType.LOCATION) {
                    insertId = memberHolders.size();
                    memberHolders.add(holder);
                } else if (inviteeType == MemberType.LOCATION) {
                    insertId = 0;
                    // Organizers must land after the location row, so their insert point moves
                    // past it.
                    organizerIndex = 1;
                    memberHolders.add(0, holder);
                } else {
                    insertId = organizerIndex;
                    memberHolders.add(organizerIndex, holder);
                }

                if (this.memberHolders != null) {
                    // Matching relies on JalretoMemberHolder.equals, which compares invitee and
                    // kind, so the fresh kind 0 holder finds its old counterpart although it is a
                    // new object.
                    int index = this.memberHolders.indexOf(holder);

                    if (index != -1) {
                        boolean selected = this.memberHolders.get(index).checked;
                        holder.checked = selected;
                        // A checked member gets a second row, kind 1, directly below its primary
                        // row. For the location this pushes the organizer insert point to 2, so
                        // organizers stay after both location rows.
                        if (selected) {
                            JalretoMemberHolder secondaryHolder = new JalretoMemberHolder(invitee, 1);
                            memberHolders.add(insertId + 1, secondaryHolder);
                            if (inviteeType == MemberType.LOCATION) {
                                organizerIndex = 2;
                            }

                            // currentMember is swapped for the new holder so its invitee is the
                            // freshly loaded member object; only kind 1 holders are rebound here.
                            if (currentMember != null && currentMember.equals(secondaryHolder)) {
                                currentMember = secondaryHolder;
                            }
                        }
                    }
                }
            }

        }

        // The field is replaced only at the end, so the checked-state lookups above still see the
        // old list.
        this.memberHolders = memberHolders;
    }

    /**
     * The dialog's reference decides which time is updated. An entrance pick sends selectedTime
     * with -1 for exit, and an exit pick does the reverse. A dialog matching neither field, or a
     * missing currentMember, sends nothing.
     */
    public void onTimeSelected(TimePickerDialog callback, long selectedTime) {
        if (fragment.getActivity() == null) {
            return;
        }

        if (currentMember != null) {
            JalretoMember invitee = currentMember.invitee;
            Application application;
            if (callback == entranceTimePicker) {
                application = fragment.getActivity().getApplication();
                if (application != null) {
                    (new UpdateEnterExitTask(invitee, (BaseApplication) application, jalretoCallback, application, selectedTime, -1, jalretoCallback)).execute();
                }

            } else if (callback == exitTimePicker) {
                application = fragment.getActivity().getApplication();
                if (application != null) {
                    (new UpdateEnterExitTask(invitee, (BaseApplication) application, jalretoCallback, application, -1, selectedTime, jalretoCallback)).execute();
                }
            }
        }
    }

    /**
     * The views must be bound before this runs. The end-side drawable shows a collapse icon while
     * the section is expanded and an expand icon while it is hidden.
     */
    public void updateAdditionalContainer() {
        if (additionalVisible) {
            additionalDetailContainer.setVisibility(View.VISIBLE);
            expandAdditionalButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_collapse, 0);
        } else {
            additionalDetailContainer.setVisibility(View.GONE);
            expandAdditionalButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_expand, 0);
        }

    }

    /**
     * Same pattern as updateAdditionalContainer, driven by invitationVisible.
     */
    public void updateInvitationContainer() {
        if (invitationVisible) {
            invitationContainer.setVisibility(View.VISIBLE);
            expandInvitationButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_collapse, 0);
        } else {
            invitationContainer.setVisibility(View.GONE);
            expandInvitationButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_expand, 0);
        }

    }
}
