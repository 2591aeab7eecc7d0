/*
 * Holder for leaf rows. The constructor looks up the title and type-icon views once and turns
 * three dimension resources into pixel offsets, which bindChildView later combines with the item's
 * depth to indent the icon.
 */
package treeview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ChildViewHolder extends TreeViewHolder {

    public final TextView titleView;
    public final ImageView typeIcon;
    public final int depthMargin;
    public final int expandSpace;

    public ChildViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(IdResources.list_item_child__text_view_title);
        typeIcon = itemView.findViewById(IdResources.list_item_child__image_view_type);
        depthMargin = itemView.getContext().getResources().getDimensionPixelSize(DimenResources.depth_margin);
        // The width of the parent row's expand icon plus its end margin: a 24px icon with an 8px
        // margin gives 32, pushing a child's icon past the space a parent spends on its arrow.
        expandSpace = itemView.getContext().getResources().getDimensionPixelSize(DimenResources.list_item_parent__expand_icon_size)
                + itemView.getContext().getResources().getDimensionPixelSize(DimenResources.list_item_parent__expand_margin_end);
    }
}
