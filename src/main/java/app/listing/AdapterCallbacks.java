/*
 * Hooks the adapter calls to create and bind item rows, highlight the selected row, and turn the
 * formatted selection-count text into a toolbar title span.
 */
package app.listing;

import android.text.SpannableString;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

public interface AdapterCallbacks {
	void bindItem(ItemViewHolder viewHolder, int position, int holderType);
	ItemViewHolder createViewHolder(ViewGroup parent, int viewType);
	void onSelectionChanged(int position);
	void onSelectionCleared();
	void highlightHolder(ItemViewHolder holder);
	AppCompatActivity getActivity();
	String getTitle();
	SpannableString createTitleSpan(String selectedItemsCount);
}
