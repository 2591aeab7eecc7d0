/*
 * Keeps one agenda row's views and its owning adapter: the constructor looks up the description
 * text, attachments icon and delete button once, so each bind can reach them directly.
 */
package zenrevia;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.didgah.organizer.R;

public final class AgendaViewHolder extends androidx.recyclerview.widget.b2_2 {

    public final TextView $descriptionView;
    public final ImageView $attachmentsView;
    public final Button $deleteButton;
    public final AgendaAdapter $adapter;

    public AgendaViewHolder(AgendaAdapter adapter, View itemView) {
        super(itemView);
        this.$adapter = adapter;

        // findViewById returns null for an id the inflated layout lacks, and binding would then
        // fail on that field.
        this.$descriptionView = itemView.findViewById(R.id.list_item_agenda_create_jalreto__text_view_description);
        this.$attachmentsView = itemView.findViewById(R.id.list_item_agenda_create_jalreto__image_view_attachments);
        this.$deleteButton = itemView.findViewById(R.id.list_item_agenda_create_jalreto__button_delete_agenda);
    }
}
