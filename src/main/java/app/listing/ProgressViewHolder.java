/*
 * Holds a loading row's progress bar, which the adapter assigns after constructing it.
 */
package app.listing;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.b2_2;

public final class ProgressViewHolder extends b2_2 {
	public ProgressBar progressBar;

	public ProgressViewHolder(View itemView) {
		super(itemView);
	}
}
