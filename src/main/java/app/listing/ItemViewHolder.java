/*
 * Row holder that carries a progressOverlay view; footer holders pass null, so readers must check
 * it.
 */
package app.listing;

import android.view.View;

import androidx.recyclerview.widget.b2_2;

public class ItemViewHolder extends b2_2 {
	public final View progressOverlay;

	public ItemViewHolder(View itemView, View progressOverlay) {
		super(itemView);
		this.progressOverlay = progressOverlay;
	}
}
