/*
 * Starts page loading from scrolling. Each non-zero scroll while the list shows no progress clears
 * the adapter's single selection. A scroll toward the list's end that brings the last visible row
 * within two of the final item sets loading. When paging is on, it then appends a FooterItem to
 * the adapter's items, posts a scroll to the last row and schedules a ScrollRunnable two seconds
 * later. The loading flag and enabled both block further triggers.
 */
package app.listing;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.didgah.customrecyclerview.CustomRecyclerView;

public final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
	public final CustomRecyclerView recyclerView;
	public SelectableListAdapter adapter;
	/**
	 * Page number handed to the delayed ScrollRunnable; starts at 1.
	 */
	public int nextPage = 1;
	public boolean loading;
	public boolean enabled = true;

	public LoadMoreScrollListener(CustomRecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		// A progress display on the list suspends both selection clearing and loading.
		if (dy == 0 || this.recyclerView.progressShown) {
			return;
		}

		if (this.recyclerView.adapter != null) {
			this.recyclerView.adapter.clearSelection();
		}

		// Only scrolling toward the end counts: in a reversed layout a positive dy moves away from
		// it, in a normal one a negative dy does.
		if ((this.recyclerView.getRecyclerView().getLayoutManager() != null &&
				((LinearLayoutManager) this.recyclerView.getRecyclerView().getLayoutManager()).getReverseLayout()) && dy > 0 ||
				!((LinearLayoutManager) this.recyclerView.getRecyclerView().getLayoutManager()).getReverseLayout() && dy < 0)
			return;

		int totalItemCount = this.recyclerView.getRecyclerView().getLayoutManager().getItemCount();
		int lastVisible = ((LinearLayoutManager) this.recyclerView.getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();

		// Example: 20 rows with last visible position 17 give 20 > 19 and return; at 18, 20 > 20
		// is false and loading starts.
		if (!enabled || loading || totalItemCount > lastVisible + 2)
			return;

		loading = true;
		// The appended FooterItem reports view type 0, so the adapter creates and binds it as a
		// loading row.
		if (adapter != null && adapter.pagingEnabled) {
			// append a loading row, scroll to it and schedule the delayed pass
			adapter.items.add(new FooterItem());
			adapter.e();
			adapter.recyclerView.getRecyclerView().post(new ScrollRunnable(adapter));
			new Handler(Looper.getMainLooper()).postDelayed(new ScrollRunnable(adapter, nextPage), 2000L);
		}
	}
}
