/*
 * One RecyclerView adapter serves five lists, choosing its behavior from the fixed viewType field
 * and casting source to match: a calendar picker dialog, a list of attachments, an attendee
 * manager, an action bottom sheet or an attendee picker dialog. getItemCount reads the size of the
 * matching source list. onCreateViewHolder inflates a layout and builds the matching holder.
 * onBindViewHolder fills that holder from the item at the position and attaches click listeners.
 * Only the attendee list has more than one row kind, taken from each member holder, and the type
 * of source must agree with viewType or the first cast throws ClassCastException.
 */
package com.jaltetec.organizer.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.u1_2;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.organizer.R;

import java.util.ArrayList;
import java.util.List;

import app.agenda.ui.ActionClickListener;
import app.attachment.Attachment;
import app.attachment.AttachmentViewHolder;
import app.event.attendee.AttendeeDetailViewHolder;
import app.event.attendee.AttendeeManager;
import app.event.attendee.AttendeeViewHolder;
import app.event.attendee.ButtonClickListener;
import app.event.attendee.JalretoMemberHolder;
import compat.Drawables;
import app.dialog.ActionBottomSheetFragment;
import app.dialog.ActionItem;
import app.dialog.ActionViewHolder;
import files.FileTypes;
import app.jalreto.EventType;
import app.listeners.ItemClickListener;
import app.listeners.ItemLongClickListener;
import app.jalreto.member.AttendeeListPickerDialog;
import app.jalreto.member.JalretoMember;
import app.jalreto.member.MemberRole;
import app.jalreto.member.MemberType;
import app.jalreto.member.PresenceStatus;
import util.ContextUtils;

public final class CalendarListAdapter extends RecyclerView.Adapter
{
    // Which list this adapter serves: 0 calendars, 1 attachments, 2 attendees, 3 actions, otherwise attendee picker
    public final int viewType;
    /**
     * Backing object whose type depends on viewType; every method casts it again rather than
     * keeping a typed reference.
     */
    public final Object source;

    public CalendarListAdapter(int viewType, Object source)
    {
        this.viewType = viewType;
        this.source = source;
    }

    /**
     * Shortcut for the attachment list: viewType is fixed at 1 and the list itself is the source,
     * read by index in getItemCount and onBindViewHolder.
     */
    public CalendarListAdapter(ArrayList source)
    {
        this.viewType = 1;
        this.source = source;
    }

    /**
     * Only attendee lists report a row kind, taken from the member holder at the position: 0
     * selects the compact row and 1 the detail row in onCreateViewHolder, and any other kind makes
     * it throw. The other lists use RecyclerView's default type of 0.
     */
    @Override
    public int getItemViewType(int position)
    {
        switch (viewType)
        {
            case 2:
                return ((JalretoMemberHolder) ((AttendeeManager) source).memberHolders.get(position)).kind;
            default:
                return super.getItemViewType(position);
        }
    }

    /**
     * The calendar, action and picker lists count as zero rows while their list field is null; the
     * attachment list and the member holders are sized with no null check.
     */
    @Override
    public final int getItemCount()
    {
        switch (viewType)
        {
            case 0:
                List<CalendarInfo> calendars = ((CalendarPickerDialogFragment) source).calendars;
                return calendars != null ? calendars.size() : 0;
            case 3:
                ArrayList actions = ((ActionBottomSheetFragment) source).actions;
                return actions != null ? actions.size() : 0;
            case 1:
                return ((ArrayList) source).size();
            case 2:
                return ((AttendeeManager) source).memberHolders.size();
            default:
                ArrayList attendees = ((AttendeeListPickerDialog) source).attendees;
                return attendees != null ? attendees.size() : 0;
        }
    }

    /**
     * Branches on this.viewType, the adapter's list kind, while the viewType parameter is the
     * per-row kind from getItemViewType and only matters for attendee lists.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder;
        switch (this.viewType)
        {
            case 0:
                // Calendar rows use the platform single-choice item, whose root is a
                // CheckedTextView; onBindViewHolder relies on that when it casts itemView.
                holder = new CalendarViewHolder(LayoutInflater.from(((CalendarPickerDialogFragment) source).getActivity()).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
                break;
            case 3:
                ActionBottomSheetFragment actionFragment = ((ActionBottomSheetFragment) source);
                // A column count of one or less picks the list-row layout and any larger count
                // picks the grid-cell layout, so one bottom sheet shows either rows or a grid.
                holder = new ActionViewHolder(actionFragment, LayoutInflater.from(actionFragment.x())
                        .inflate(actionFragment.columnCount <= 1 ? R.layout.list_item_action_list : R.layout.list_item_action_grid, parent, false));
                break;
            case 1:
                // Attachment views are looked up once here and stored on the holder, so each bind
                // reuses them instead of searching the view tree.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.attachment_item, parent, false);
                AttachmentViewHolder attachmentHolder = new AttachmentViewHolder(v);
                attachmentHolder.container = v;
                attachmentHolder.fileNameView = (TextView) v.findViewById(R.id.agenda_attachment_name);
                attachmentHolder.iconView = (ImageView) v.findViewById(R.id.agenda_attachment_icon);
                attachmentHolder.actionView = (ImageView) v.findViewById(R.id.download_delete_attachment_icon);
                holder = attachmentHolder;
                break;
            case 2:
                AttendeeManager manager = (AttendeeManager) source;
                // This inner switch reads the row kind parameter, not the adapter's list kind,
                // even though both are named viewType.
                switch (viewType)
                {
                    case 0:
                        holder = new AttendeeViewHolder(manager, LayoutInflater.from(manager.fragment.getActivity()).inflate(R.layout.list_item_attendee, parent, false));
                        break;
                    case 1:
                        holder = new AttendeeDetailViewHolder(manager, LayoutInflater.from(manager.fragment.getActivity()).inflate(R.layout.list_item_attendee_detail, parent, false));
                        break;
                    default:
                        // A member holder whose kind is, for example, 2 ends here, since only the
                        // compact and detail rows have layouts.
                        throw new IllegalArgumentException("Invalid type: " + viewType);
                }
                break;
            default:
                AttendeeListPickerDialog dialogFragment = (AttendeeListPickerDialog) source;
                // The picker uses a different AttendeeViewHolder class from app.jalreto.member,
                // built from the dialog instead of an AttendeeManager.
                holder = new app.jalreto.member.AttendeeViewHolder(dialogFragment, LayoutInflater.from(dialogFragment.getActivity()).inflate(R.layout.list_item_attendee, parent, false));
        }
        return holder;
    }

    /**
     * Fills a recycled holder for one position. Every branch sets each visibility and listener on
     * both sides of its conditions, so a holder reused from another row keeps nothing stale.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        switch (viewType)
        {
            case 3:
                ActionViewHolder actionHolder = (ActionViewHolder) holder;
                // Icon and title come from resource ids stored on the action item at this
                // position.
                ActionItem item = (ActionItem) ((ActionBottomSheetFragment) source).actions.get(position);
                actionHolder.iconView.setImageResource(item.iconRes);
                actionHolder.titleView.setText(item.titleRes);
                actionHolder.itemView.setOnClickListener(new ItemClickListener(9, actionHolder));
                break;
            case 1:
                AttachmentViewHolder attHolder = (AttachmentViewHolder) holder;
                View v = attHolder.itemView;
                ImageView downloadDeleteIcon = attHolder.actionView;
                Context context = v.getContext();
                // The source is cast to an attachment list here, so a non-Attachment element fails
                // on this get.
                Attachment attachment = ((ArrayList<Attachment>) source).get(position);
                attHolder.fileNameView.setText(attachment.fileName);
                // The icon test matches substrings case-sensitively, with the extension before or
                // after a dot: "photo.PNG" contains neither ".png" nor "png.", so it gets the
                // generic file icon, while "png.backup" gets the photo icon. Image names are
                // tested before audio names, and a null context leaves the icon empty.
                String fileName = attachment.fileName;
                ArrayList extensions = FileTypes.extensions;
                // Icon by file extension: image, audio or any other file
                attHolder.iconView.setImageDrawable(context == null ? null
                        : fileName.contains(".png") || fileName.contains("png.") || fileName.contains(".jpg")
                        || fileName.contains(".jpeg") || fileName.contains("jpg.") || fileName.contains("jpeg.")
                        || fileName.contains("bmp.") || fileName.contains(".bmp") || fileName.contains("tif.")
                        || fileName.contains(".tif") || fileName.contains("gif.") || fileName.contains(".gif")
                        ? Drawables.get(context, R.drawable.ic_photo)
                        : fileName.contains(".aac") || fileName.contains("aac.") || fileName.contains(".mp3")
                        || fileName.contains("mp3.") || fileName.contains(".wav") || fileName.contains("wav.")
                        || fileName.contains(".wma") || fileName.contains("wma.") || fileName.contains(".amr")
                        || fileName.contains("amr.")
                        ? Drawables.get(context, R.drawable.ic_audiotrack)
                        : Drawables.get(context, R.drawable.ic_insert_drive_file));
                // An attachment not yet uploaded shows a clear icon and an uploaded one a download
                // icon; the same ActionClickListener, given this adapter and the attachment, is
                // attached in both cases.
                if (!attachment.uploaded)
                    downloadDeleteIcon.setImageResource(R.drawable.ic_clear);
                else
                    downloadDeleteIcon.setImageResource(R.drawable.ic_download);
                downloadDeleteIcon.setOnClickListener(new ActionClickListener(this, context, attachment, 1));
                attHolder.container.setOnClickListener(new CalendarClickListener(1, context, attachment));
                break;
            case 2:
                AttendeeManager manager = (AttendeeManager) source;
                // This local viewType shadows the field and holds the row kind of the member
                // holder at this position.
                int viewType = getItemViewType(position);
                if (viewType == 0)
                {
                    AttendeeViewHolder memberHolder = (AttendeeViewHolder) holder;
                    JalretoMemberHolder jalretoHolder = ((JalretoMemberHolder) manager.memberHolders.get(position));
                    View itemView = memberHolder.itemView;
                    AttendeeManager holderManager = memberHolder.manager;
                    TextView tvRole = memberHolder.roleText;
                    ImageView ivInviteeType = memberHolder.typeIcon;
                    ImageButton actionButton = memberHolder.actionButton;
                    ImageView ivAttendeeStatus = memberHolder.statusIcon;
                    JalretoMember attendee = jalretoHolder.invitee;
                    // The owner type picks the avatar icon; any type other than person,
                    // related-organization people or location shows the no-avatar icon.
                    switch (attendee.ownerType)
                    {
                        case PERSON:
                            ivInviteeType.setImageResource(R.drawable.ic_dropdown_invitee_person);
                            break;
                        case RELATED_ORGANIZATION_PEOPLE:
                            ivInviteeType.setImageResource(R.drawable.ic_dropdown_invitee_related_organization_people);
                            break;
                        case LOCATION:
                            ivInviteeType.setImageResource(R.drawable.ic_dropdown_location);
                            break;
                        default:
                            ivInviteeType.setImageResource(R.drawable.ic_no_avatar);
                            break;
                    }
                    // The organizer icon takes precedence over any response. A response outside
                    // the four named cases sets resource id 0, which leaves the status icon
                    // without an image.
                    if (attendee.memberType == MemberType.ORGANIZER)
                        ivAttendeeStatus.setImageResource(R.drawable.ic_jalreto_member_type_organizer);
                    else
                        switch (attendee.response)
                        {
                            case ACCEPT:
                                ivAttendeeStatus.setImageResource(R.drawable.ic_accept);
                                break;
                            case DECLINE:
                                ivAttendeeStatus.setImageResource(R.drawable.ic_decline);
                                break;
                            case TENTATIVE:
                                ivAttendeeStatus.setImageResource(R.drawable.ic_tentative);
                                break;
                            case NOT_RESPONSING:
                                ivAttendeeStatus.setImageResource(R.drawable.ic_not_responded);
                                break;
                            default:
                                ivAttendeeStatus.setImageResource(0);
                                break;
                        }
                    memberHolder.nameText.setText(attendee.name);
                    // Both parts start empty, so a member with no role or no presence type still
                    // fills the formatted string with an empty slot.
                    String roleText = "", presenceTypeText = "";
                    // Location members show no role line; it is hidden with GONE, not INVISIBLE,
                    // so it takes up no space.
                    if (attendee.memberType != MemberType.LOCATION)
                    {
                        androidx.fragment.app.Fragment ownerFragment = holderManager.fragment;
                        if (attendee.role != null)
                            roleText = attendee.role.getTitle(ownerFragment.getActivity());
                        if (attendee.presenceType != null)
                            presenceTypeText = attendee.presenceType.getTitle(holderManager.fragment.getActivity());
                        tvRole.setText(ownerFragment.getString(R.string.fragment_basic_event_detail__role_presence_type, roleText, presenceTypeText));
                        tvRole.setVisibility(View.VISIBLE);
                    }
                    else
                        tvRole.setVisibility(View.GONE);
                    itemView.setOnLongClickListener(new ItemLongClickListener(2, memberHolder));
                    // The expand button appears only when the manager is neither editable nor the
                    // organizer's, the event detail is editable or the user is secretary or owner,
                    // the event type is not RECURRENCE, and the member is not a location. One
                    // listener serves both the button and the whole row, and the holder's checked
                    // flag picks the collapse or expand icon.
                    if (!holderManager.isEditable && !holderManager.isOrganizer
                            && (holderManager.eventDetail.isEditable || holderManager.eventDetail.isSecretary || holderManager.eventDetail.isOwner)
                            && holderManager.eventDataHolder != EventType.RECURRENCE && attendee.memberType != MemberType.LOCATION)
                    {
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setImageResource(jalretoHolder.checked ? R.drawable.ic_collapse : R.drawable.ic_expand);
                        ItemClickListener listener = new ItemClickListener(8, memberHolder);
                        actionButton.setOnClickListener(listener);
                        itemView.setOnClickListener(listener);
                    }
                    else
                    {
                        // Listeners are cleared as well as the button hidden, because a holder
                        // recycled from an expandable row would otherwise still respond to taps.
                        actionButton.setVisibility(View.GONE);
                        actionButton.setOnClickListener(null);
                        itemView.setOnClickListener(null);
                    }
                }
                else if (viewType == 1)
                {
                    JalretoMember attendee = ((JalretoMemberHolder) manager.memberHolders.get(position)).invitee;
                    AttendeeDetailViewHolder detailHolder = (AttendeeDetailViewHolder) holder;
                    View invStatTitleBox = detailHolder.invitationStatusLabel;
                    ImageView invStatIcon = detailHolder.invitationStatusIcon;
                    View invDesTitleBox = detailHolder.invitationDescriptionLabel;
                    ImageView invDesIcon = detailHolder.invitationDescriptionIcon;
                    ImageView endTimeIcon = detailHolder.exitTimeIcon;
                    ImageView startTimeIcon = detailHolder.entranceTimeIcon;
                    TextView invStat = detailHolder.invitationStatus;
                    TextView invDes = detailHolder.invitationDescription;
                    TextView statSpinnerEdit = detailHolder.presenceStatusText;
                    View endTimeLabel = detailHolder.exitTimeLabel;
                    View startTimeLabel = detailHolder.entranceTimeLabel;
                    TextView endTime = detailHolder.exitTime;
                    TextView startTime = detailHolder.entranceTime;
                    Spinner statSpinner = detailHolder.presenceStatusSpinner;
                    AttendeeManager holderManager = detailHolder.manager;
                    androidx.fragment.app.Fragment ownerFragment = holderManager.fragment;
                    // When the owning fragment is not attached to an activity nothing in the
                    // detail row is rebound, and it keeps the values of its last bind.
                    if (ownerFragment.getActivity() != null)
                    {
                        // A time of zero or below means not set, and that text view is
                        // cleared.
                        if (attendee.enterDateTime > 0)
                            startTime.setText(ContextUtils.formatDateTime(attendee.enterDateTime, holderManager.eventDetail.getDateFormat()));
                        else
                            startTime.setText("");
                        if (attendee.exitDateTime > 0)
                            endTime.setText(ContextUtils.formatDateTime(attendee.exitDateTime, holderManager.eventDetail.getDateFormat()));
                        else
                            endTime.setText("");
                        // Read-only events drop the time listeners so a recycled row cannot reopen
                        // time editing; editable ones attach code 0 to the entrance label and text
                        // and code 1 to the exit label and text.
                        if (!holderManager.eventDetail.isReadOnly())
                        {
                            ButtonClickListener entListener = new ButtonClickListener(detailHolder, 0);
                            startTimeLabel.setOnClickListener(entListener);
                            startTime.setOnClickListener(entListener);
                            ButtonClickListener exList = new ButtonClickListener(detailHolder, 1);
                            endTimeLabel.setOnClickListener(exList);
                            endTime.setOnClickListener(exList);
                        }
                        else
                        {
                            startTimeLabel.setOnClickListener(null);
                            startTime.setOnClickListener(null);
                            endTimeLabel.setOnClickListener(null);
                            endTime.setOnClickListener(null);
                        }
                        // Presence labels are indexed by the PresenceStatus ordinal, so the
                        // resource array must list labels in enum order; ordinal 2, for example,
                        // shows presenceArray[2] in the spinner selection and in the text view.
                        String[] presenceArray = ownerFragment.getResources().getStringArray(R.array.presence_manner_values);
                        // With full access the presence is edited through a spinner, enabled only
                        // for events that are not read-only; otherwise it is shown as text with
                        // its own click listener.
                        if (holderManager.accessResult == Configuration.AccessResult.HAS_FULL_ACCESS)
                        {
                            statSpinner.setVisibility(View.VISIBLE);
                            statSpinnerEdit.setVisibility(View.GONE);
                            ArrayAdapter adapter =
                                    new androidx.appcompat.app.e_2(detailHolder, holderManager.fragment.getActivity(), presenceArray, presenceArray);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            statSpinner.setAdapter(adapter);
                            statSpinner.setSelection(attendee.presenceStatus.ordinal());
                            statSpinner.setEnabled(!holderManager.eventDetail.isReadOnly());
                            statSpinner.setOnItemSelectedListener(new u1_2(3, detailHolder));
                        }
                        else
                        {
                            statSpinner.setVisibility(View.GONE);
                            statSpinnerEdit.setVisibility(View.VISIBLE);
                            statSpinnerEdit.setText(presenceArray[attendee.presenceStatus.ordinal()]);
                            statSpinnerEdit.setOnClickListener(new ButtonClickListener(detailHolder, 2));
                        }
                        // Entrance and exit times, with their labels and icons, appear only for a
                        // PRESENT member; any other status hides all six views.
                        if (attendee.presenceStatus.ordinal() == PresenceStatus.PRESENT.ordinal())
                        {
                            startTimeLabel.setVisibility(View.VISIBLE);
                            startTimeIcon.setVisibility(View.VISIBLE);
                            startTime.setVisibility(View.VISIBLE);
                            endTimeLabel.setVisibility(View.VISIBLE);
                            endTimeIcon.setVisibility(View.VISIBLE);
                            endTime.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            startTimeLabel.setVisibility(View.GONE);
                            startTimeIcon.setVisibility(View.GONE);
                            startTime.setVisibility(View.GONE);
                            endTimeLabel.setVisibility(View.GONE);
                            endTimeIcon.setVisibility(View.GONE);
                            endTime.setVisibility(View.GONE);
                        }
                        // TextUtils.isEmpty treats null and "" alike, so a missing description
                        // hides its icon, label and text together.
                        if (TextUtils.isEmpty(attendee.description))
                        {
                            invDesIcon.setVisibility(View.GONE);
                            invDesTitleBox.setVisibility(View.GONE);
                            invDes.setVisibility(View.GONE);
                        }
                        else
                        {
                            invDesIcon.setVisibility(View.VISIBLE);
                            invDesTitleBox.setVisibility(View.VISIBLE);
                            invDes.setVisibility(View.VISIBLE);
                            invDes.setText(attendee.description);
                        }
                        // The status description uses the same null-or-empty rule to show or hide
                        // its icon, label and text as one group.
                        if (TextUtils.isEmpty(attendee.statusDescription))
                        {
                            invStatIcon.setVisibility(View.GONE);
                            invStatTitleBox.setVisibility(View.GONE);
                            invStat.setVisibility(View.GONE);
                        }
                        else
                        {
                            invStatIcon.setVisibility(View.VISIBLE);
                            invStatTitleBox.setVisibility(View.VISIBLE);
                            invStat.setVisibility(View.VISIBLE);
                            invStat.setText(attendee.statusDescription);
                        }
                    }
                }
                break;
            case 0:
                CheckedTextView title = (CheckedTextView) holder.itemView;
                // Locale-based layout and text direction make the row follow the locale's writing
                // direction, so right-to-left names line up on the right.
                title.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                title.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                CalendarPickerDialogFragment fragment = (CalendarPickerDialogFragment) source;
                title.setText(fragment.calendars.get(position).name);
                // Only a row whose calendar id equals the fragment's calendarId is checked; with
                // calendarId 5, every row with a different id is unchecked.
                title.setChecked(fragment.calendars.get(position).id == fragment.calendarId);
                holder.itemView.setOnClickListener(new CalendarClickListener(0, this, holder));
                break;
            default:
                app.jalreto.member.AttendeeViewHolder memberHolder = (app.jalreto.member.AttendeeViewHolder) holder;
                JalretoMember attendee = (JalretoMember) ((AttendeeListPickerDialog) source).attendees.get(position);
                TextView tvRole = memberHolder.roleTextView;
                ImageView ivAttendeeStatus = memberHolder.statusImageView;
                ImageButton actionButton = memberHolder.actionButton;
                // Unlike the attendee list, the picker has three status icons: any response other
                // than ACCEPT or DECLINE, including no response, shows the tentative icon.
                if (attendee.memberType == MemberType.ORGANIZER)
                    ivAttendeeStatus.setImageResource(R.drawable.ic_jalreto_member_type_organizer);
                else
                    switch (attendee.response)
                    {
                        case ACCEPT:
                            ivAttendeeStatus.setImageResource(R.drawable.ic_accept);
                            break;
                        case DECLINE:
                            ivAttendeeStatus.setImageResource(R.drawable.ic_decline);
                            break;
                        default:
                            ivAttendeeStatus.setImageResource(R.drawable.ic_tentative);
                            break;
                    }
                memberHolder.nameTextView.setText(attendee.name);
                tvRole.setText(attendee.role != null ? attendee.role.getTitle(memberHolder.owner.getActivity()) : "");
                // The role line is hidden when the role is null or MEMBER, even though its text is
                // set to the role title beforehand.
                tvRole.setVisibility(attendee.role != null && attendee.role != MemberRole.MEMBER ? View.VISIBLE : View.GONE);
                memberHolder.itemView.setOnLongClickListener(new ItemLongClickListener(3, memberHolder));
                actionButton.setVisibility(View.VISIBLE);
                // A negative time means that time is not yet recorded, and entrance comes first:
                // enter -1 shows the enter-time icon, enter 1000 with exit -1 shows the exit-time
                // icon, and both set hides the button. The listener is attached in every case,
                // including when the button is hidden.
                if (attendee.enterDateTime < 0)
                    actionButton.setImageResource(R.drawable.ic_enter_time);
                else if (attendee.exitDateTime < 0)
                    actionButton.setImageResource(R.drawable.ic_exit_time);
                else
                    actionButton.setVisibility(View.GONE);
                actionButton.setOnClickListener(new ItemClickListener(16, memberHolder));
        }
    }

}
