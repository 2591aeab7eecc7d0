/*
 * Holds the five child views of an attendee list row, looked up once by id in the constructor. It
 * also keeps the AttendeeManager the row belongs to, so binding and click handling can reach the
 * shared member list and current member.
 */
package app.event.attendee;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.didgah.organizer.R;

public final class AttendeeViewHolder extends androidx.recyclerview.widget.b2_2 {

    public final ImageButton actionButton;
    public final ImageView typeIcon;
    public final ImageView statusIcon;
    public final TextView nameText;
    public final TextView roleText;
    /**
     * The same manager instance is shared by every row holder in the list.
     */
    public final AttendeeManager manager;

    public AttendeeViewHolder(AttendeeManager manager, View itemView) {
        super(itemView);
        this.manager = manager;
        typeIcon = itemView.findViewById(R.id.list_item_attendee__image_view_type);
        statusIcon = itemView.findViewById(R.id.list_item_attendee__image_view_status);
        nameText = itemView.findViewById(R.id.list_item_attendee__text_view_name);
        roleText = itemView.findViewById(R.id.list_item_attendee__text_view_role_presence_type);
        actionButton = itemView.findViewById(R.id.list_item_attendee__image_button_action);
    }

}
