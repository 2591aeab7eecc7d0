/*
 * Holder for rows that can expand. It caches the type icon, title, arrow and count views plus the
 * per-depth indent in pixels, and animates the arrow's rotation for ExpandClickListener.
 */
package treeview;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

public final class ParentViewHolder extends TreeViewHolder {

    public final ImageView typeIcon;
    public final TextView titleView;
    public final ImageView expandIcon;
    public final TextView countView;
    public final int depthMargin;

    public ParentViewHolder(View itemView) {
        super(itemView);
        typeIcon = itemView.findViewById(IdResources.list_item_parent__image_view_type);
        titleView = itemView.findViewById(IdResources.list_item_parent__text_view_title);
        expandIcon = itemView.findViewById(IdResources.list_item_parent__image_view_expand);
        countView = itemView.findViewById(IdResources.list_item_parent__text_view_count);
        depthMargin = itemView.getContext().getResources().getDimensionPixelSize(DimenResources.depth_margin);
    }

    /**
     * Runs a 150 ms decelerating animation from from to to, writing each frame's value into
     * expandIcon's rotation; (0, 90) turns the arrow a quarter turn clockwise.
     */
    public void animateRotation(float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(150);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(
                animation -> expandIcon.setRotation((float) animation.getAnimatedValue()));
        animator.start();
    }
}
