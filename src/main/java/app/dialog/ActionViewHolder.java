/*
 * Holds one action row's icon and title views, looked up once from the row layout, together with
 * the sheet fragment that owns the list.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;

public final class ActionViewHolder extends androidx.recyclerview.widget.b2_2 {

    public final ActionBottomSheetFragment dialog;
    public final ImageView iconView;
    public final TextView titleView;

    public ActionViewHolder(ActionBottomSheetFragment dialog, View view) {
        super(view);
        this.dialog = dialog;
        this.iconView = view.findViewById(R.id.list_item_action__image_view_icon);
        this.titleView = view.findViewById(R.id.list_item_action__text_view_title);
    }
}
