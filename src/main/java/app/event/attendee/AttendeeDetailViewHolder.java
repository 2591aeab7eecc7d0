/*
 * Holds the views of an expanded attendee detail row, looked up once by id when the holder is
 * built. Binding code can then set entrance and exit times, presence status and invitation details
 * without searching the layout again. The holder also keeps the AttendeeManager it was created
 * for. ButtonClickListener and MessageHandlerCallback reach the shared member list, current member
 * and progress dialog through that reference rather than through fields of their own. Every view
 * field is final and assigned only in the constructor, so the inflated layout must contain each of
 * these ids for its field to be non-null.
 */
package app.event.attendee;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.didgah.organizer.R;

public final class AttendeeDetailViewHolder extends androidx.recyclerview.widget.b2_2 {

    public final ImageView entranceTimeIcon;
    public final TextView entranceTime;
    public final ImageView exitTimeIcon;
    public final TextView exitTime;
    public final ImageView invitationDescriptionIcon;
    public final ImageView invitationStatusIcon;
    public final TextView entranceTimeLabel;
    public final TextView exitTimeLabel;
    public final TextView invitationDescriptionLabel;
    public final TextView invitationStatusLabel;
    public final TextView invitationDescription;
    public final TextView invitationStatus;
    public final Spinner presenceStatusSpinner;
    public final TextView presenceStatusText;
    /**
     * Shared by every row holder of the same list. A click on this row writes its member into
     * manager.currentMember, which later presence and time updates act on.
     */
    public final AttendeeManager manager;

    public AttendeeDetailViewHolder(AttendeeManager manager, View itemView) {
        super(itemView);

        this.manager = manager;
        entranceTimeLabel = itemView.findViewById(R.id.list_item_attendee_detail__text_view_entrance_time_label);
        entranceTime = itemView.findViewById(R.id.list_item_attendee_detail__text_view_entrance_time);
        entranceTimeIcon = itemView.findViewById(R.id.list_item_attendee_detail__image_view_entrance_time_icon);
        exitTimeLabel = itemView.findViewById(R.id.list_item_attendee_detail__text_view_exit_time_label);
        exitTime = itemView.findViewById(R.id.list_item_attendee_detail__text_view_exit_time);
        exitTimeIcon = itemView.findViewById(R.id.list_item_attendee_detail__image_view_exit_time_icon);
        presenceStatusSpinner = itemView.findViewById(R.id.list_item_attendee__spinner_presence_status);
        presenceStatusText = itemView.findViewById(R.id.list_item_attendee__text_view_presence_status);
        invitationDescriptionIcon = itemView.findViewById(R.id.list_item_attendee_detail__image_view_invitation_description);
        invitationDescriptionLabel = itemView.findViewById(R.id.list_item_attendee_detail__text_view_invitation_description_label);
        invitationDescription = itemView.findViewById(R.id.list_item_attendee_detail__text_view_invitation_description);
        invitationStatusIcon = itemView.findViewById(R.id.list_item_attendee_detail__image_view_invitation_status_description);
        invitationStatusLabel = itemView.findViewById(R.id.list_item_attendee_detail__text_view_invitation_status_description_label);
        invitationStatus = itemView.findViewById(R.id.list_item_attendee_detail__text_view_invitation_status_description);
    }
}
