/*
 * Adapter backing a list of ListItems with an optional trailing footer row. b() counts rows and
 * d() maps each position to a view type: 0 loading row, 1 plain row, 2 footer, 3 and up
 * interactive rows. h() and g() use that type to create and bind holders, handing types 1 and 3+
 * to the AdapterCallbacks, which must be set before rows are created. selectedItems is the set
 * toggled by toggleSelection, shown as activated rows and a toolbar count. selectedPosition marks
 * the one row drawn with its overlay visible.
 */
package app.listing;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.b2_2;
import androidx.recyclerview.widget.x0_2;

import com.jaltetec.didgah.customrecyclerview.CustomRecyclerView;
import com.jaltetec.organizer.calendar.CalendarClickListener;
import com.jaltetec.organizer.calendar.CalendarViewHolder;

import app.organizer.ui.MultiSelectLongClickListener;
import app.toolbar.ToolbarSearchState;

import java.util.ArrayList;
import java.util.List;

public final class SelectableListAdapter extends x0_2 {
	public final CustomRecyclerView recyclerView;
	public final Context context;
	public final LoadMoreScrollListener scrollListener;
	public final boolean refreshEnabled;
	public final boolean selectable;
	public final ToolbarSearchState actionState;
	public final int progressLayout;
	public AdapterCallbacks callbacks;
	public boolean hasMore;
	public boolean showFooter;
	public int footerHeight;
	public boolean pagingEnabled;
	public List<ListItem> items;
	public ArrayList<Integer> selectedItems;
	/**
	 * The single row whose overlay is shown in g; NO_POSITION when none. SwipeActionCallback
	 * refuses swipes on this row.
	 */
	public int selectedPosition = RecyclerView.NO_POSITION;
	public int lastPosition = -1;
	public int progressColor;

	public SelectableListAdapter(Context context, CustomRecyclerView recyclerView, boolean pagingEnabled, ToolbarSearchState actionState, boolean selectable, boolean showFooter, int footerHeight, int progressLayout) {
		hasMore = true;
		this.recyclerView = recyclerView;
		refreshEnabled = recyclerView.swipeToRefreshEnabled;
		this.context = context;
		this.pagingEnabled = pagingEnabled;
		this.selectable = selectable;
		this.showFooter = showFooter;
		this.footerHeight = footerHeight;
		this.actionState = actionState;
		this.progressLayout = progressLayout;

		// Picks the tint attribute by night mode: colorPrimaryDark in day mode, the theme
		// background otherwise; getColor falls back to 0 when the attribute has no value.
		int systemThemeId = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
		int styledAttrs = systemThemeId == Configuration.UI_MODE_NIGHT_NO ? AttributeIds.colorPrimaryDark : android.R.attr.colorBackground; // 16842801
		TypedArray a = context.obtainStyledAttributes(new TypedValue().data, new int[]{styledAttrs});
		progressColor = a.getColor(0, 0);
		a.recycle();

		// selectedItems exists only with an actionState; toggleSelection and g rely on this
		// pairing.
		if (actionState != null)
			selectedItems = new ArrayList<>();

		if (pagingEnabled) {
			scrollListener = new LoadMoreScrollListener(recyclerView);
			scrollListener.adapter = this;
			// All scroll listeners are removed first in both branches, so afterwards the list
			// holds only this adapter's load-more listener, or none.
			recyclerView.getRecyclerView().clearOnScrollListeners();

			recyclerView.getRecyclerView().addOnScrollListener(scrollListener);
		} else {
			scrollListener = null;
			recyclerView.getRecyclerView().clearOnScrollListeners();
		}
	}

	/**
	 * Precondition: actionState is non-null, since selectedItems exists only then. The position is
	 * added or removed, f is called for it, and then either hideSearch runs when the set becomes
	 * empty or the toolbar title shows the new count.
	 */
	public void toggleSelection(int position) {
		if (!selectedItems.contains(position)) {
			selectedItems.add(position);
		} else
			selectedItems.remove(Integer.valueOf(position));
		f(position);
		if (selectedItems.size() == 0)
			actionState.hideSearch();
		else {
			// Swipe-to-refresh stays off during a selection if it was off when the adapter was
			// built or a search is active.
			recyclerView.setSwipeToRefreshEnabled(refreshEnabled && !actionState.searching);
			String title = context.getString(StringIds.x_selected, selectedItems.size());
			actionState.title = title;
			Toolbar toolbar = actionState.toolbar;
			if (toolbar != null && title != null) {
				toolbar.setTitle(actionState.host.callbacks.createTitleSpan(title));
			}
		}
	}

	/**
	 * Drops the single selected row, if any. The field is reset before f(previousPosition), so
	 * when g binds that row again it takes the branch that hides the overlay. The scroll listener
	 * and the swipe callback both call this.
	 */
	public void clearSelection() {
		if (selectable && selectedPosition != RecyclerView.NO_POSITION) {
			int previousPosition = selectedPosition;
			selectedPosition = RecyclerView.NO_POSITION;
			f(previousPosition);
		}
	}

	/**
	 * Example: 10 items with showFooter give 11 rows, position 10 being the footer; a null or
	 * empty list gives 0, with no footer.
	 */
	@Override
	public int b() {
		return items == null || items.isEmpty() ? 0 : items.size() + (showFooter ? 1 : 0);
	}

	/**
	 * Returns -1 for an empty list, 2 for the slot just past the items (the footer row that b()
	 * adds when showFooter is set), and otherwise the item's own type.
	 */
	@Override
	public int d(int position) {
		if (items == null || items.isEmpty()) {
			return -1;
		}

		if (position == items.size()) {
			return 2;
		}
		return items.get(position).getViewType();
	}

	/**
	 * Types 3 and up are bound through bindItem. When selectable, the overlay is visible only on
	 * selectedPosition, and the method returns. Non-selectable rows of these types fall through
	 * but match neither later branch. Type 1 is bound plainly, type 0 only sets its bar
	 * indeterminate, and the footer (type 2) needs nothing.
	 */
	@Override
	public void g(b2_2 holder, int position) {
		if (d(position) >= 3) {
			// The activated state is set only when actionState exists, because selectedItems is
			// null otherwise.
			if (actionState != null)
				holder.o.setActivated(selectedItems.contains(position));

			ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
			callbacks.bindItem(itemViewHolder, position, d(position));
			if (selectable && position == selectedPosition) {
				callbacks.highlightHolder(itemViewHolder);
				itemViewHolder.progressOverlay.setVisibility(View.VISIBLE);
				return;
			} else if (selectable) {
				itemViewHolder.progressOverlay.setVisibility(View.INVISIBLE);
				return;
			}
		}

		if (d(position) == 1)
			callbacks.bindItem((ItemViewHolder) holder, position, 1);
		else if (d(position) == 0) {
			((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
		}
	}

	/**
	 * Creates holders by view type. Types 3 and up and type 1 come from
	 * callbacks.createViewHolder; only the former get click handlers. Type 2 is a footer inflated
	 * here, type 0 a tinted loading row.
	 */
	@Override
	public b2_2 h(ViewGroup parent, int viewType) {
		if (viewType >= 3) {
			b2_2 holder = callbacks.createViewHolder(parent, viewType);
			View view = holder.o;
			// Long-click is attached only with an actionState, matching that selectedItems exists
			// only then.
			view.setOnClickListener(new CalendarClickListener(6, this, holder));

			if (actionState != null) {
				view.setOnLongClickListener(new MultiSelectLongClickListener(2, this, holder));
			}

			return holder;
		} else if (viewType == 1) {
			b2_2 holder = callbacks.createViewHolder(parent, 1);
			View view = holder.o;
			view.setOnClickListener(null);
			view.setOnLongClickListener(null);
			return holder;
		} else if (viewType == 2) {
			View footerView = LayoutInflater.from(parent.getContext())
					.inflate(LayoutIds.list_item_footer, parent, false);

			ViewGroup.LayoutParams params = footerView.getLayoutParams();
			// The footer's height comes from footerHeight, replacing the height in the inflated
			// layout.
			params.height = footerHeight;
			footerView.setLayoutParams(params);

			// The footer gets no overlay, so progressOverlay is null on this holder.
			ItemViewHolder holder = new ItemViewHolder(footerView, null);
			footerView.setOnClickListener(null);
			footerView.setOnLongClickListener(null);
			return holder;
		} else if (viewType == 0) {
			// A progressLayout of 0 selects the default LayoutIds.progress.
			int layout = progressLayout == 0 ? LayoutIds.progress : progressLayout;
			View view = LayoutInflater.from(parent.getContext())
					.inflate(layout, parent, false);
			int progressColor = this.progressColor;
			ProgressViewHolder viewHolder = new ProgressViewHolder(view);
			viewHolder.progressBar = view.findViewById(ViewIds.progressbar);
			// The tint uses the color read in the constructor and applies only when the bar has an
			// indeterminate drawable.
			if (viewHolder.progressBar.getIndeterminateDrawable() != null)
				viewHolder.progressBar.getIndeterminateDrawable().setColorFilter(progressColor, PorterDuff.Mode.SRC_IN);

			return viewHolder;
		} else {
			// Any other type, including -1 from an empty list, gets a bare View in a
			// CalendarViewHolder.
			View view = new View(context);
			return new CalendarViewHolder(view);
		}
	}
}
