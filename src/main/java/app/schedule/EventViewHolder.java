/*
 * Holds the child views of one item, each found once by id in the constructor so later binding
 * reads fields instead of searching the view tree again.
 */
package app.schedule;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.didgah.organizer.R;

public final class EventViewHolder extends androidx.recyclerview.widget.b2_2 {

    /**
     * root is the view with id root inside itemView, which may differ from itemView itself.
     */
    public final View root;
    public final TextView titleText;
    public final ImageView timeIcon;
    public final TextView startTimeText;
    public final TextView endTimeText;
    public final TextView durationText;
    public final ImageView attachmentIcon;
    public final ImageView typeIcon;
    public final TextView locationText;
    public final ImageView locationIcon;
    /**
     * The multi-day, show-as and divider fields are typed only as View, so code can show, hide or
     * style them but not set text.
     */
    public final View multiDayTop;
    public final View multiDayBottom;
    public final View showAsFree;
    public final View showAsBusy;
    public final View showAsTentative;
    public final View dividerTop;
    public final View divider;

    public EventViewHolder(View itemView) {
        super(itemView);
        // Each lookup searches only itemView's subtree; an id missing from the inflated layout
        // leaves its field null, and being final the field stays null for this holder.
        this.root = itemView.findViewById(R.id.root);
        this.titleText = itemView.findViewById(R.id.event_title_text_view);
        this.timeIcon = itemView.findViewById(R.id.event_time_image_view);
        this.startTimeText = itemView.findViewById(R.id.event_start_time_text_view);
        this.endTimeText = itemView.findViewById(R.id.event_end_time_text_view);
        this.durationText = itemView.findViewById(R.id.event_duration_text_view);
        this.attachmentIcon = itemView.findViewById(R.id.event_has_attachment);
        this.typeIcon = itemView.findViewById(R.id.event_type);
        this.locationText = itemView.findViewById(R.id.event_location_text_view);
        this.locationIcon = itemView.findViewById(R.id.event_location_image_view);
        this.multiDayTop = itemView.findViewById(R.id.multi_day_top);
        this.multiDayBottom = itemView.findViewById(R.id.multi_day_bottom);
        this.showAsFree = itemView.findViewById(R.id.view_show_as_free);
        this.showAsBusy = itemView.findViewById(R.id.view_show_as_busy);
        this.showAsTentative = itemView.findViewById(R.id.view_show_as_tentative);
        this.dividerTop = itemView.findViewById(R.id.divider_top);
        this.divider = itemView.findViewById(R.id.divider);
    }
}
