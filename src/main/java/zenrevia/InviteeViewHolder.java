package zenrevia;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.b2_2;

/**
 * Row of the invitee list: the invitee's name and a remove button.
 */
public final class InviteeViewHolder extends b2_2 {
    public final InviteeAdapter adapter;
    public final TextView nameText;
    public final ImageButton removeButton;

    public InviteeViewHolder(InviteeAdapter adapter, View itemView, TextView nameText, ImageButton removeButton) {
        super(itemView);
        this.adapter = adapter;
        this.nameText = nameText;
        this.removeButton = removeButton;
    }
}
