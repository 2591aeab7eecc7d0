/*
 * Keeps a copy of the current section header pinned over a RecyclerView, added as a sibling inside
 * the list's parent ViewGroup. bindHeader is the entry point: it picks the header for a list
 * position through findStickyPosition, binds or swaps the holder, then calls updateHeader, which
 * slides the copy away as the next header reaches it. headerView, headerHolder and currentPosition
 * describe the shown copy; removeHeader clears the first two and callers reset currentPosition to
 * -1. Padding on the list changes both the copy's margins and when it is hidden.
 */
package app.stickyheader;

import app.listing.ViewIds;
import app.worker.UiTask;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.c0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.didgah.chipsview.AdapterChangeObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class StickyHeaderHelper
{
    public final RecyclerView recyclerView;
    /**
     * Set once from left, right and top padding only.
     */
    public final boolean hasPadding;
    public RecyclerView.ViewHolder headerHolder;
    public boolean headerDirty;
    /**
     * True forces bindHeader to rebind even when the sticky position is unchanged; cleared after
     * an in-place rebind.
     */
    public boolean needsRebind;
    /**
     * Adapter positions of section headers; the scan in findStickyPosition expects ascending
     * order.
     */
    public ArrayList headerPositions;
    public int currentPosition = -1;
    /**
     * Compared with LinearLayoutManager.VERTICAL; any other value is handled as horizontal, using
     * x and width instead of y and height.
     */
    public int orientation;
    public View headerView;
    /**
     * Pixels derived once from headerOffsetDp in bindHeader; -1 means not yet computed.
     */
    public float headerOffset = -1;
    public int headerOffsetDp = -1;
    public boolean showHeader = true;

    public StickyHeaderHelper(RecyclerView recyclerView)
    {
        this.recyclerView = recyclerView;
        hasPadding = recyclerView.getPaddingLeft() > 0 ||
                recyclerView.getPaddingRight() > 0 ||
                recyclerView.getPaddingTop() > 0;
        if (recyclerView.getAdapter() != null)
        {
            // The observer is registered only when an adapter is already set as the helper is
            // built.
            recyclerView.getAdapter().registerAdapterDataObserver(new AdapterChangeObserver(2, this));
        }
    }

    /**
     * Positions the pinned copy against the other headers in positions, keyed by adapter position
     * and walked in the map's insertion order.
     */
    public final void updateHeader(LinkedHashMap positions)
    {
        if (headerView == null)
        {
            return;
        }
        // An unmeasured header cannot be compared, so the work waits for the next global layout,
        // when HeaderLayoutListener calls back with the same map.
        if (headerView.getHeight() == 0)
        {
            headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this, positions));
            return;
        }
        boolean resetTranslation = false;
        // Only the first entry other than currentPosition is examined. Example, vertical: header
        // height 60 and next header at y 45 gives translationY -15; at y 70 it resets to 0. A map
        // holding only the current position also resets; an empty map leaves the translation as it
        // was.
        for (Map.Entry entry : (Set<Map.Entry>)positions.entrySet())
        {
            if (((Integer)entry.getKey()).intValue() == currentPosition)
            {
                resetTranslation = true;
                continue;
            }
            // Push the sticky header away while the next header overlaps it
            View nextHeader = (View)entry.getValue();
            float nextY;
            if (orientation == LinearLayoutManager.VERTICAL ?
                    nextHeader.getY() < headerView.getHeight() :
                    nextHeader.getX() < headerView.getWidth())
            {
                if (orientation == LinearLayoutManager.VERTICAL)
                {
                    nextY = -(headerView.getHeight() - nextHeader.getY());
                    headerView.setTranslationY(nextY);
                }
                else
                {
                    nextY = -(headerView.getWidth() - nextHeader.getX());
                    headerView.setTranslationX(nextY);
                }
            }
            else
            {
                // 0 marks no overlap, which resets the translation to 0 below.
                nextY = 0;
            }
            resetTranslation = nextY == 0;
            break;
        }
        if (resetTranslation)
        {
            if (orientation == LinearLayoutManager.VERTICAL)
            {
                headerView.setTranslationY(0);
            }
            else
            {
                headerView.setTranslationX(0);
            }
        }
        if (showHeader)
        {
            headerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Detaches the copy and drops the holder so the next bindHeader builds a fresh one;
     * currentPosition is left for the caller to reset.
     */
    public final void removeHeader()
    {
        if (headerView != null)
        {
            getParentGroup().removeView(headerView);
            headerView = null;
            headerHolder = null;
        }
    }

    /**
     * When the header at listPosition sits past the leading edge, the previous header still covers
     * the top and is returned. Example with [0, 5, 9]: position 5 at y 12 returns 0; position 7
     * with no view scans 0 and 5, stops at 9 and returns 5; -1 comes back when every header lies
     * after listPosition.
     */
    public final int findStickyPosition(int listPosition, View headerAtListPosition)
    {
        if (headerAtListPosition != null &&
                (orientation == LinearLayoutManager.VERTICAL ?
                    headerAtListPosition.getY() > 0 :
                    headerAtListPosition.getX() > 0))
        {
            int i = headerPositions.indexOf(listPosition);
            // A first header (index 0) or a position absent from the list falls through to the
            // scan.
            if (i > 0)
            {
                return (Integer)headerPositions.get(i - 1);
            }
        }
        int res = -1;
        Iterator iterator = headerPositions.iterator();
        while (iterator.hasNext())
        {
            int position = (Integer)iterator.next();
            if (position > listPosition)
            {
                break;
            }
            res = position;
        }
        return res;
    }

    /**
     * Casts the list's parent to ViewGroup; the pinned copy is added there beside the list.
     */
    public final ViewGroup getParentGroup()
    {
        return (ViewGroup)recyclerView.getParent();
    }

    public final void bindHeader(int position, LinkedHashMap headerPositionsMap,
                           c0_2 parent)
    {
        // position becomes the sticky header position, so currentHeader is that header's view from
        // the map, or null when the map lacks it.
        position = findStickyPosition(position, (View)headerPositionsMap.get(position));
        View currentHeader = (View)headerPositionsMap.get(position);
        // Same header and no forced rebind: with padding, the copy is only hidden once the real
        // header has moved back past the edge, so the list's own item shows.
        if (position == currentPosition && !needsRebind)
        {
            if (hasPadding && currentHeader != null && (
                    orientation == LinearLayoutManager.VERTICAL ?
                            currentHeader.getY() > 0 :
                            currentHeader.getX() > 0))
            {
                removeHeader();
                currentPosition = -1;
            }
        }
        else if (position == -1)
        {
            removeHeader();
            currentPosition = -1;
        }
        else
        {
            // With padding, a header still past the edge needs no copy yet; this returns before
            // updateHeader and the post.
            if (hasPadding && currentHeader != null && (
                    orientation == LinearLayoutManager.VERTICAL ?
                            currentHeader.getY() > 0 :
                            currentHeader.getX() > 0))
            {
                return;
            }
            // A new holder is created only when parent.a no longer matches the adapter's
            // getItemViewType(position); otherwise parent.c is reused.
            if (((RecyclerView)parent.b).getAdapter() != null &&
                    parent.a != ((RecyclerView)parent.b).getAdapter()
                                           .getItemViewType(position))
            {
                parent.a = ((RecyclerView)parent.b).getAdapter()
                                      .getItemViewType(position);
                parent.c = ((RecyclerView)parent.b).getAdapter()
                                      .createViewHolder((ViewGroup)((RecyclerView)parent.b).getParent(),
                                      parent.a);
            }
            // Same holder as already pinned: rebind its data in place and keep the attached view.
            if (headerHolder == parent.c)
            {
                if (recyclerView.getAdapter() != null)
                {
                    recyclerView.getAdapter()
                                .bindViewHolder(headerHolder, position);
                }
                needsRebind = false;
            }
            else
            {
                removeHeader();
                headerHolder = (RecyclerView.ViewHolder)parent.c;
                if (recyclerView.getAdapter() != null)
                {
                    recyclerView.getAdapter()
                                .bindViewHolder(headerHolder, position);
                }
                headerView = headerHolder.itemView;
                Context context = headerView.getContext();
                // Example: headerOffsetDp 8 at density 2.0 gives headerOffset 16; the -1 check
                // lets this run only once.
                if (headerOffsetDp != -1 && headerOffset == -1)
                {
                    headerOffset = headerOffsetDp * context.getResources()
                                                           .getDisplayMetrics().density;
                }
                // Kept invisible until updateHeader has placed it, and it only becomes visible
                // there if showHeader is set.
                headerView.setVisibility(View.INVISIBLE);
                headerView.setId(ViewIds.header_view);
                // Any leftover view with the header id is removed so the parent never holds two
                // copies.
                if (getParentGroup().findViewById(ViewIds.header_view) !=
                        null)
                {
                    getParentGroup().removeView(getParentGroup().findViewById(ViewIds.header_view));
                }
                ViewGroup.MarginLayoutParams params =
                        new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = 0;
                getParentGroup().addView(headerView, params);
                // Margins mirror the list padding so the copy lines up with padded items: left and
                // right when vertical, top when horizontal.
                if (hasPadding)
                {
                    ((ViewGroup.MarginLayoutParams)headerView.getLayoutParams()).setMargins(
                            orientation == LinearLayoutManager.VERTICAL ?
                                    recyclerView.getPaddingLeft() : 0,
                            orientation == LinearLayoutManager.VERTICAL ?
                                    0 : recyclerView.getPaddingTop(),
                            orientation == LinearLayoutManager.VERTICAL ?
                                    recyclerView.getPaddingRight() : 0, 0);
                }
                headerDirty = false;
            }
            // Recorded on both the rebind and swap paths, so the next call for the same header
            // takes the first branch.
            currentPosition = position;
        }
        updateHeader(headerPositionsMap);
        // UiTask(24, this) is queued to run on the UI thread after this call returns.
        recyclerView.post(new UiTask(24, this));
    }
}
