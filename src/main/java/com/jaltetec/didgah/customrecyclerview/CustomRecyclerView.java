/*
 * A pull-to-refresh layout that wraps an EmptyRecyclerView and drives a SelectableListAdapter
 * through it. The constructor reads theme colors and styled XML attributes into fields, most of
 * them final. The five-argument setCustomRecyclerViewListener, which every shorter overload
 * reaches, builds the adapter, the optional contextual toolbar state, the layout manager, the
 * swipe helper and the refresh listener. addItems feeds pages into the adapter and advances the
 * LoadMoreScrollListener page counter. showProgress and showRecyclerView switch between the
 * progress, list and empty views. Many methods return defaults or do nothing until an adapter
 * exists, so the listener must be set before items arrive.
 */
package com.jaltetec.didgah.customrecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Menu;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltetec.didgah.customrecyclerview.emptyrecyclerview.EmptyRecyclerView;
import com.jaltetec.didgah.customrecyclerview.sticky.StickyLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.listing.SelectableListAdapter;
import app.listing.AdapterCallbacks;
import app.listing.LoadMoreScrollListener;
import app.listing.ListItem;
import app.listing.FooterItem;
import app.listing.AttributeIds;
import app.listing.DimenIds;
import app.listing.ViewIds;
import app.listing.StyleableIds;
import app.listing.SwipeActionCallback;

import app.toolbar.ToolbarSearchState;

import app.stickyheader.StickyHeaderHelper;

import app.callbacks.MultiActionHandler;

import app.listeners.ItemClickListener;

import app.recycler.RecyclerActionListener;

public class CustomRecyclerView extends SwipeRefreshLayout {

    /**
     * Created at most once, inside setCustomRecyclerViewListener; once it is set, later calls do
     * not attach a second helper to the recycler.
     */
    public ItemTouchHelper itemTouchHelper;
    /**
     * Single child filling this layout; holds the recycler, progress and empty views that the show
     * methods toggle.
     */
    public final EmptyRecyclerView emptyRecyclerView;
    public boolean swipeToRefreshEnabled;
    /**
     * Default endless flag for the adapter; setEndlessEnableState also copies it into
     * adapter.pagingEnabled.
     */
    public boolean endlessEnabled;
    public final boolean cabEnabled;
    public final int cabParentId;
    public final int cabMenuId;
    public final int cabBackgroundColor;
    /**
     * Read only when an adapter is built, so changing it affects the next
     * setCustomRecyclerViewListener call, not the current adapter.
     */
    public boolean swipeEnabled;
    public final boolean stickyEnabled;
    public final String emptyViewText;
    public boolean showBottomMargin;
    public int bottomMarginHeight;
    /**
     * True only when both sticky headers and pull-to-refresh are off and the XML attribute is
     * true; it is used only by the linear layout manager.
     */
    public final boolean reverseLayout;
    public final int progressLayoutId;
    public final RecyclerView recyclerView;
    public SelectableListAdapter adapter;
    public AdapterCallbacks customRecyclerViewListener;
    public RecyclerActionListener actionListener;
    /**
     * Theme primary, primary dark and accent at indexes 0, 1 and 2; an entry stays 0 when the
     * theme does not resolve that attribute.
     */
    public final int[] colors = new int[3];
    public final int accentColor;
    /**
     * Set by showProgress and cleared by showRecyclerView.
     */
    public boolean progressShown;

    /**
     * Fallback for resource-id attributes left unset in XML.
     */
    public static final int DEFAULT_ZERO = 0;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {

        super(context, attrs);

        TypedValue typedValue = new TypedValue();
        // Reads the three theme colors in one TypedArray; it is recycled before the view's own
        // attributes are read.
        TypedArray a = getContext().obtainStyledAttributes(typedValue.data, new int[]{
                AttributeIds.colorPrimary,
                AttributeIds.colorPrimaryDark,
                AttributeIds.colorAccent
        });

        colors[0] = a.getColor(0, 0);
        colors[1] = a.getColor(1, 0);
        colors[2] = a.getColor(2, 0);
        a.recycle();

        // The view's XML attributes; the finally block recycles them even if a read throws.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, StyleableIds.CustomRecyclerView, 0, 0);

        emptyRecyclerView = new EmptyRecyclerView(getContext());

        recyclerView = emptyRecyclerView.getRecyclerView();
        emptyRecyclerView.setOnClickListener(new ItemClickListener(15, this));

        // Added before the attributes are read, so the child exists even when attribute parsing
        // fails.
        addView(emptyRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        try {

            swipeToRefreshEnabled = typedArray.getBoolean(StyleableIds.CustomRecyclerView_swipeToRefreshEnabled, true);
            endlessEnabled = typedArray.getBoolean(StyleableIds.CustomRecyclerView_endlessEnabled, false);
            cabEnabled = typedArray.getBoolean(StyleableIds.CustomRecyclerView_cabEnabled, false);
            cabParentId = typedArray.getResourceId(StyleableIds.CustomRecyclerView_cabParentId, DEFAULT_ZERO);
            cabMenuId = typedArray.getResourceId(StyleableIds.CustomRecyclerView_cabMenu, DEFAULT_ZERO);
            cabBackgroundColor = typedArray.getColor(StyleableIds.CustomRecyclerView_cabBackgroundColor, Color.GRAY);
            swipeEnabled = typedArray.getBoolean(StyleableIds.CustomRecyclerView_swipeEnabled, false);
            stickyEnabled = typedArray.getBoolean(StyleableIds.CustomRecyclerView_stickyEnabled, false);
            typedArray.getColor(StyleableIds.CustomRecyclerView_cabStatusBarColorColorInCabMode, Color.BLACK);
            // Null when the attribute is absent; setCustomRecyclerViewListener later replaces it
            // with the listener's title when that call succeeds.
            emptyViewText = typedArray.getString(StyleableIds.CustomRecyclerView_CustomRecyclerViewEmptyViewText);
            showBottomMargin = typedArray.getBoolean(StyleableIds.CustomRecyclerView_showBottomMargin, false);
            bottomMarginHeight = typedArray.getDimensionPixelSize(StyleableIds.CustomRecyclerView_bottomMarginHeight,
                    getContext().getResources().getDimensionPixelSize(DimenIds.default_bottom_margin_height));
            // Example: sticky off, pull-to-refresh off and the attribute true gives true; if
            // either feature is on, the result is false whatever the attribute says.
            reverseLayout = !stickyEnabled && !swipeToRefreshEnabled && typedArray.getBoolean(StyleableIds.CustomRecyclerView_reverseLayout, false);
            progressLayoutId = typedArray.getResourceId(StyleableIds.CustomRecyclerView_progressLayoutId, DEFAULT_ZERO);

        } finally {
            typedArray.recycle();
        }

        emptyRecyclerView.setEmptyViewText(emptyViewText);

        // Turns the pull gesture on or off to match the attribute (default on).
        setEnabled(swipeToRefreshEnabled);

        accentColor = colors[2];

        // The refresh spinner cycles accent, then primary dark, then primary.
        setColorSchemeColors(accentColor, colors[1], colors[0]);
    }

    public SelectableListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Non-null only when the adapter was built with contextual toolbar state, that is with
     * cabEnabled true.
     */
    public Menu getCabMenu() {
        if (adapter != null && adapter.actionState != null && adapter.actionState.toolbar != null)
            return adapter.actionState.toolbar.getMenu();
        else
            return null;
    }

    public AdapterCallbacks getCustomRecyclerViewListener() {
        return customRecyclerViewListener;
    }

    public List<ListItem> getItems() {
        if (adapter != null) return adapter.items;
        return null;
    }

    /**
     * Returns the page the next load will request, or 1 when there is no adapter or paging is off.
     */
    public int getPageNumber() {
        if (adapter != null)
            return adapter.pagingEnabled ? adapter.scrollListener.nextPage : 1;
        return 1;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Returns the adapter's own list, so changes made by the caller affect the selection.
     */
    public ArrayList<Integer> getSelectedIndexes() {
        return adapter.selectedItems;
    }

    /**
     * -1 means no adapter; otherwise this is the adapter's highlighted row.
     */
    public int getSelectedPosition() {
        if (null != adapter) return adapter.lastPosition;
        return -1;
    }

    /**
     * Reads adapter.selectedPosition, the same field setSwipingPosition writes.
     */
    public int getSwipingPosition() {
        if (null != adapter) return adapter.selectedPosition;
        return -1;
    }

    /**
     * Page counter 1, or paging off, means a first load: scroll to top and replace the items. A
     * higher counter appends after removing the footer. Example: with paging on and counter 1, a
     * 20-item list replaces the items and the counter becomes 2; the next call appends and the
     * counter becomes 3. A null or empty list leaves the items as they are but still ends loading.
     */
    public final void addItems(ArrayList list) {
        if (adapter == null)
            return;

        // The CustomRecyclerView given to the adapter, normally this view, since
        // setCustomRecyclerViewListener passes this.
        final CustomRecyclerView lv = adapter.recyclerView;

        if (!adapter.pagingEnabled || adapter.scrollListener.nextPage == 1)
            lv.getRecyclerView().scrollToPosition(0);

        // drop the trailing footer item before appending the next page
        if (adapter.pagingEnabled &&
                adapter.scrollListener.nextPage > 1 &&
                adapter.items != null && !adapter.items.isEmpty() &&
                adapter.items.get(adapter.items.size() - 1) instanceof FooterItem) {
            adapter.items.remove(adapter.items.size() - 1);
        }

        if (list != null) {
            // Cleared only on a first load; later pages keep earlier items.
            if (!adapter.pagingEnabled || adapter.scrollListener.nextPage == 1)
                if (adapter.items != null)
                    adapter.items.clear();
            if (adapter.items == null)
                adapter.items = new ArrayList<>();
            adapter.items.addAll(list);
            if (adapter.pagingEnabled) {
                LoadMoreScrollListener scrollListener = adapter.scrollListener;
                // The counter advances by one per delivered page; a result below 1 is raised to 1.
                int nextPage = scrollListener.nextPage + 1;
                if (nextPage < 1)
                    nextPage = 1;
                if (nextPage == 1)
                    scrollListener.enabled = true;
                scrollListener.nextPage = nextPage;
            }
            // Sorts the whole list, earlier pages included, using ListItem's natural ordering.
            if (adapter.hasMore)
                Collections.sort(adapter.items);
        }
        // Runs even for a null list, so every call ends the pending load. A null or empty page
        // disables the scroll listener until paging is enabled again.
        if (adapter.pagingEnabled) {
            adapter.scrollListener.enabled = list != null && !list.isEmpty();
            adapter.scrollListener.loading = false;
        }

        // With nothing to show, the header view is detached from the empty view container.
        if (adapter.items == null || adapter.items.isEmpty()) {
            if (lv.findViewById(ViewIds.header_view) != null) {
                if (lv.emptyRecyclerView != null) {
                    lv.emptyRecyclerView.removeView(lv.findViewById(ViewIds.header_view));
                }
            }
        }
        // A full rebind, because items may have been cleared, removed and appended in one call.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Any exception thrown by the parent layout pass is swallowed here and not passed to the
        // caller.
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Measuring exceptions are swallowed in the same way as in onLayout.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception ignored) {
        }
    }

    /**
     * Re-enables the pull gesture only if it is configured on. Only one of the list or the empty
     * view is made visible; the other keeps its current visibility, which after showProgress is
     * INVISIBLE.
     */
    public final void showRecyclerView() {
        if (swipeToRefreshEnabled)
            setSwipeToRefreshEnabled(true);

        // show the list when it has items, otherwise the empty view
        if (emptyRecyclerView.recyclerView.getAdapter() != null && emptyRecyclerView.recyclerView.getAdapter().getItemCount() != 0)
            emptyRecyclerView.recyclerView.setVisibility(VISIBLE);
        else
            emptyRecyclerView.emptyView.setVisibility(VISIBLE);
        emptyRecyclerView.progressView.setVisibility(INVISIBLE);
        progressShown = false;

        // Lets a sticky layout draw its floating header again; both the helper and its header view
        // are checked for null first.
        if (this.getRecyclerView().getLayoutManager() != null && this.getRecyclerView().getLayoutManager() instanceof StickyLayoutManager) {
            StickyLayoutManager layoutManager = (StickyLayoutManager) this.getRecyclerView().getLayoutManager();
            if (layoutManager.stickyHeaderHelper != null) {
                layoutManager.stickyHeaderHelper.showHeader = true;
                if (layoutManager.stickyHeaderHelper.headerView != null)
                    layoutManager.stickyHeaderHelper.headerView.setVisibility(VISIBLE);
            }
        }

    }

    /**
     * Hides the list and the empty view and blocks pull-to-refresh while the progress view is
     * shown; sticky headers are hidden too.
     */
    public final void showProgress() {
        setSwipeToRefreshEnabled(false);
        emptyRecyclerView.progressView.setVisibility(VISIBLE);
        progressShown = true;
        emptyRecyclerView.recyclerView.setVisibility(INVISIBLE);
        emptyRecyclerView.emptyView.setVisibility(INVISIBLE);

        if (this.getRecyclerView().getLayoutManager() != null && this.getRecyclerView().getLayoutManager() instanceof StickyLayoutManager) {
            StickyLayoutManager layoutManager = (StickyLayoutManager) this.getRecyclerView().getLayoutManager();
            if (layoutManager.stickyHeaderHelper != null) {
                layoutManager.stickyHeaderHelper.showHeader = false;
                if (layoutManager.stickyHeaderHelper.headerView != null)
                    layoutManager.stickyHeaderHelper.headerView.setVisibility(INVISIBLE);
            }
        }

    }

    /**
     * Stored for future adapters and applied to the current one at once with a full rebind; the
     * two-argument overload can skip the rebind.
     */
    public void setBottomMarginHeight(int bottomMarginHeight) {
        this.bottomMarginHeight = bottomMarginHeight;
        if (adapter != null) {
            adapter.footerHeight = bottomMarginHeight;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each shorter overload fills the missing flags from the current fields and ends at the
     * five-argument version.
     */
    public void setCustomRecyclerViewListener(AdapterCallbacks customRecyclerViewListener) {
        setCustomRecyclerViewListener(customRecyclerViewListener,
                this.endlessEnabled,
                this.cabEnabled,
                this.swipeToRefreshEnabled);
    }

    /**
     * Takes effect on the live adapter immediately and on any adapter built later.
     */
    public void setEndlessEnableState(boolean enabled) {
        endlessEnabled = enabled;
        if (null != adapter) adapter.pagingEnabled = enabled;
    }

    /**
     * Swaps the list reference itself; with isRefresh false the adapter is not notified, so the
     * caller must notify it.
     */
    public void setItems(List<ListItem> items, boolean isRefresh) {
        if (adapter != null) {
            adapter.items = items;
            if (isRefresh) adapter.notifyDataSetChanged();
        }
    }

    /**
     * Ignored while paging is off. Values below 1 become 1, and 1 re-enables the scroll listener;
     * for example, setPageNumber(0) restarts paging after an empty page disabled it.
     */
    public void setPageNumber(int nextPage) {
        if (adapter != null && adapter.pagingEnabled) {
            LoadMoreScrollListener scrollListener = adapter.scrollListener;
            if (nextPage < 1)
                nextPage = 1;
            if (nextPage == 1)
                scrollListener.enabled = true;
            scrollListener.nextPage = nextPage;
        }
    }

    /**
     * Rebinds only the old and new rows. Example: with lastPosition 2, selecting 5 refreshes rows
     * 2 and 5, while selecting -1 refreshes only row 2. An empty list forces -1 without any
     * notification.
     */
    public void setSelectedPosition(int selected) {
        if (adapter != null) {
            if (adapter.items == null || adapter.items.isEmpty()) {
                adapter.lastPosition = -1;
            } else if (adapter.lastPosition != selected) {
                int temp = adapter.lastPosition;
                adapter.lastPosition = selected;
                if (temp >= 0) adapter.notifyItemChanged(temp);
                if (adapter.lastPosition >= 0) adapter.notifyItemChanged(adapter.lastPosition);
            }
        }
    }

    public void setShowBottomMargin(boolean showBottomMargin) {
        this.showBottomMargin = showBottomMargin;
        if (adapter != null) {
            adapter.showFooter = showBottomMargin;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does not touch an attached ItemTouchHelper; it matters only when the next adapter is built.
     */
    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setSwipeToRefreshEnabled(boolean enabled) {
        this.setEnabled(enabled);
    }

    /**
     * No effect without an adapter.
     */
    public void setSwipingPosition(int swipingPosition) {
        if (null != adapter) adapter.selectedPosition = swipingPosition;
    }

    public void setCustomRecyclerViewListener(AdapterCallbacks customRecyclerViewListener,
                                              boolean endless) {
        setCustomRecyclerViewListener(customRecyclerViewListener,
                endless,
                this.cabEnabled,
                this.swipeToRefreshEnabled);
    }

    public void setCustomRecyclerViewListener(AdapterCallbacks customRecyclerViewListener,
                                              boolean endless,
                                              boolean cabEnabled) {
        setCustomRecyclerViewListener(customRecyclerViewListener,
                endless,
                cabEnabled,
                this.swipeToRefreshEnabled);
    }

    public void setCustomRecyclerViewListener(AdapterCallbacks customRecyclerViewListener,
                                              boolean endless,
                                              boolean cabEnabled,
                                              boolean swipeToRefreshEnabled) {
        setCustomRecyclerViewListener(customRecyclerViewListener,
                endless,
                cabEnabled,
                swipeToRefreshEnabled,
                this.showBottomMargin);
    }

    public void setBottomMarginHeight(int bottomMarginHeight, boolean refresh) {
        this.bottomMarginHeight = bottomMarginHeight;
        if (adapter != null) {
            adapter.footerHeight = bottomMarginHeight;
            if (refresh)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each call builds a new adapter and layout manager, so items from the previous adapter are
     * not carried over.
     */
    public void setCustomRecyclerViewListener(AdapterCallbacks customRecyclerViewListener,
                                              boolean endless,
                                              boolean cabEnabled,
                                              boolean swipeToRefreshEnabled,
                                              boolean showBottomMargin) {

        // Stored so that showRecyclerView and later overload calls use the new value.
        this.swipeToRefreshEnabled = swipeToRefreshEnabled;
        this.customRecyclerViewListener = customRecyclerViewListener;
        this.showBottomMargin = showBottomMargin;

        // When cabEnabled is true, the listener must be non-null, since its activity is needed to
        // build the toolbar state.
        ToolbarSearchState actionState =
                cabEnabled ?
                        new ToolbarSearchState(
                                this.customRecyclerViewListener.getActivity(),
                                this.cabParentId,
                                this.cabMenuId,
                                this.cabBackgroundColor) :
                        null;

        adapter = new SelectableListAdapter(
                getContext(),
                this,
                endless,
                actionState,
                swipeEnabled,
                this.showBottomMargin,
                this.bottomMarginHeight,
                this.progressLayoutId);
        // The adapter takes the accent color for its progress item and receives the same callbacks
        // object.
        adapter.progressColor = accentColor;
        adapter.callbacks = this.customRecyclerViewListener;

        recyclerView.setAdapter(adapter);

        // Removes any header view left over from a previous configuration before the new layout
        // manager is set.
        if (findViewById(ViewIds.header_view) != null) {
            if (emptyRecyclerView != null) {
                emptyRecyclerView.removeView(findViewById(ViewIds.header_view));
            }
        }

        // Sticky mode always uses a vertical, non-reversed StickyLayoutManager whose header
        // handler is the new adapter.
        if (stickyEnabled) {
            SelectableListAdapter headerHandler = adapter;
            StickyLayoutManager stickyLayoutManager = new StickyLayoutManager(RecyclerView.VERTICAL, false);
            if (headerHandler == null)
                throw new NullPointerException("StickyHeaderHandler == null");
            stickyLayoutManager.headerHandler = headerHandler;
            stickyLayoutManager.headerPositions = new ArrayList<>();
            stickyLayoutManager.headerElevation = 5;
            StickyHeaderHelper stickyHeaderHelper = stickyLayoutManager.stickyHeaderHelper;
            if (stickyHeaderHelper != null)
                stickyHeaderHelper.headerOffsetDp = 5;
            this.recyclerView.setLayoutManager(stickyLayoutManager);
        } else {
            // Only this branch applies reverseLayout.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, reverseLayout);
            this.recyclerView.setLayoutManager(linearLayoutManager);
        }


        // Swipe handling is attached only when swiping is on, no helper exists yet and there is no
        // contextual toolbar state, so swipe and toolbar modes never both get a helper here.
        if (swipeEnabled && itemTouchHelper == null && actionState == null) {
            SwipeActionCallback callback = new SwipeActionCallback(this);
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }

        // The refresh listener is installed only when pull-to-refresh is enabled for this call.
        if (this.swipeToRefreshEnabled) {
            setOnRefreshListener(new MultiActionHandler(12, this));
        }

        try {
            // Any failure from getTitle, including a null listener, is ignored, and the earlier
            // empty text is kept.
            emptyRecyclerView.setEmptyViewText(customRecyclerViewListener.getTitle());
        } catch (Exception ignored) {
        }

    }

    /**
     * Same as the one-argument setter, but the rebind runs only when refresh is true.
     */
    public void setShowBottomMargin(boolean showBottomMargin, boolean refresh) {
        this.showBottomMargin = showBottomMargin;
        if (adapter != null) {
            adapter.showFooter = showBottomMargin;
            if (refresh)
                adapter.notifyDataSetChanged();
        }
    }

}
