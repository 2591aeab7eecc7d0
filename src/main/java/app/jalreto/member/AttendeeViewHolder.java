/*
 * View holder for one attendee row. It looks up the name, status, role and action views once in
 * the constructor and holds the picker dialog that owns it.
 */
package app.jalreto.member;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.didgah.organizer.R;

public final class AttendeeViewHolder extends androidx.recyclerview.widget.b2_2 {

    public final TextView nameTextView;
    public final ImageView statusImageView;
    public final ImageButton actionButton;
    public final TextView roleTextView;
    public final AttendeeListPickerDialog owner;

    public AttendeeViewHolder(AttendeeListPickerDialog owner, View itemView) {
        super(itemView);
        this.owner = owner;
        ImageView typeImageView = itemView.findViewById(R.id.list_item_attendee__image_view_type);
        this.statusImageView = itemView.findViewById(R.id.list_item_attendee__image_view_status);
        this.nameTextView = itemView.findViewById(R.id.list_item_attendee__text_view_name);
        this.roleTextView = itemView.findViewById(R.id.list_item_attendee__text_view_role_presence_type);
        // Each lookup assumes the row layout defines these ids; findViewById leaves a field null
        // when an id is missing.
        this.actionButton = itemView.findViewById(R.id.list_item_attendee__image_button_action);
    }
}
