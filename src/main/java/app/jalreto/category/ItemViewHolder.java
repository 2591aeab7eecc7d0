/*
 * Holder for a category row, caching the title view that the adapter sets after inflation.
 */
package app.jalreto.category;

import android.view.View;
import android.widget.TextView;

import treeview.TreeViewHolder;

public final class ItemViewHolder extends TreeViewHolder {

	public TextView titleView;

	public ItemViewHolder(View parent) {
		super(parent);
	}
}
