/*
 * Lets interactive rows be swiped to uncover an overlay. getMovementFlags allows swipes only for
 * rows of type 3 and up that are not the adapter's selected row. onChildDraw sizes and draws the
 * row's progressOverlay over the strip the swipe uncovers and, while the row is active, stores its
 * prior i0_2.i value before setting a new one. It then translates the row by dX and dY. onSwiped
 * passes the position to the list and calls the adapter's f. Once set, elevationApplied keeps the
 * highlight hook from running again.
 */
package app.listing;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.didgah.customrecyclerview.CustomRecyclerView;

import app.toolbar.ToolbarSearchState;

import java.util.List;

import s0.i0_2;

public final class SwipeActionCallback extends ItemTouchHelper.Callback {
	public final CustomRecyclerView recyclerView;
	public boolean elevationApplied;

	public SwipeActionCallback(CustomRecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	@Override
	public int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder holder) {
		int position = holder.getAdapterPosition();
		// Example: a swipeable row returns 12 << 8 | 0xc000c = 0xc0c0c, any other row 0xc000c; 12
		// is ItemTouchHelper.LEFT | RIGHT.
		int swipeFlags = 0;
		if (!recyclerView.progressShown && position >= 0) {
			List<ListItem> items = recyclerView.adapter.items;
			ListItem item = items != null && position >= 0 ? items.get(position) : null;
			// Loading, plain and footer rows, and the row already showing its overlay, cannot be
			// swiped.
			if (item != null && item.getViewType() >= 3 && position != recyclerView.adapter.selectedPosition) {
				swipeFlags = 12;
			}
		}
		// swipe flags in the second byte, fixed idle and drag flags
		return swipeFlags << 8 | 0xc000c;
	}

	@Override
	public void onChildDraw(Canvas c, RecyclerView rv, RecyclerView.ViewHolder vh, float dX, float dY, int state, boolean isCurrentlyActive) {
		// Nothing is drawn while progress is shown or a search is active, and the row is not
		// translated either.
		if (recyclerView.adapter == null || recyclerView.progressShown) {
			return;
		}
		ToolbarSearchState actionState = recyclerView.adapter.actionState;
		if (actionState != null && actionState.searching) {
			return;
		}
		// At dX 0 the row sits at its resting place, so the adapter's single selection is dropped.
		if (dX == 0) {
			recyclerView.adapter.clearSelection();
			return;
		}
		View itemView = vh.itemView;
		ItemViewHolder holder = (ItemViewHolder) vh;
		View progressOverlay = holder.progressOverlay;

		if (vh.getAdapterPosition() != RecyclerView.NO_POSITION && progressOverlay != null) {
			// The highlight hook runs only on the first overlay draw of this callback instance,
			// since elevationApplied is never cleared here.
			if (!elevationApplied)
				recyclerView.customRecyclerViewListener.highlightHolder(holder);

			// The overlay fills the width the swipe uncovers. For example, width 400 and dX -120
			// gives 120.
			int itemWidth = (int) Math.abs(dX);
			progressOverlay.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(itemView.getHeight(), View.MeasureSpec.EXACTLY));
			// Continuing the example: a row with right edge 400 and dX -120 lays the overlay out
			// from 280 to 400; a right swipe of 120 lays it out from 0 to 120.
			int left = dX <= 0 ? itemView.getRight() + (int) dX : 0;
			int top = 0;
			int right = dX <= 0 ? itemView.getRight() : (int) dX;
			int bottom = itemView.getHeight();
			progressOverlay.layout(left, top, right, bottom);

			c.save();

			// The canvas is shifted to the row's top and, for left swipes, to the overlay's start,
			// then restored so later drawing is not offset.
			int translationX = dX <= 0 ? itemView.getRight() + (int) dX : 0;
			int translationY = (int) itemView.getTop();
			c.translate(translationX, translationY);
			progressOverlay.draw(c);

			c.restore();
			elevationApplied = true;

			final View view = vh.itemView;
			if (isCurrentlyActive) {
				// The prior value is stored once per active gesture under ItemTouchHelper's own
				// tag, so later frames do not overwrite it with the value set below.
				Object originalElevation = view.getTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation);
				if (originalElevation == null) {
					originalElevation = Float.valueOf(i0_2.i(view));
					// The new value is one more than the highest i0_2.i among the other children,
					// so this row exceeds every sibling.
					float newElevation = getMaxElevation(rv, view) + 1f;
					i0_2.s(view, newElevation);
					view.setTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation, originalElevation);
				}
			}

			// Translation happens only on this path, so rows without an overlay or a position do
			// not follow the swipe.
			view.setTranslationX(dX);
			view.setTranslationY(dY);
		}
	}

	/** Rows only swipe to reveal, so they never move. */
	@Override
	public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
		return false;
	}

	/**
	 * A finished swipe leaves the row selected, so its rebind shows the overlay with its actions.
	 */
	@Override
	public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
		recyclerView.setSwipingPosition(holder.getAdapterPosition());
		recyclerView.adapter.f(holder.getAdapterPosition());
	}

	/**
	 * Returns the largest i0_2.i value among the list's children other than itemView, or 0 when
	 * there are none or none exceed 0.
	 */
	private float getMaxElevation(RecyclerView recyclerView, View itemView) {
		float max = 0f;
		final int childCount = recyclerView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = recyclerView.getChildAt(i);
			if (child == itemView) {
				continue;
			}
			final float elevation = i0_2.i(child);
			if (elevation > max) {
				max = elevation;
			}
		}
		return max;
	}
}
