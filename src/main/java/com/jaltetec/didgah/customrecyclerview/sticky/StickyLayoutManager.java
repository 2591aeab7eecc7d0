/*
 * Keeps headerPositions, the adapter positions of view type 1 in headerHandler, and hands the
 * visible header rows to a StickyHeaderHelper after each layout and each vertical scroll that
 * moves. The helper, built on attach, holds the same list object, so refilling it in
 * cacheHeaderPositions reaches the helper; headerElevation and orientation are copied only at
 * attach, so set them first.
 */
package com.jaltetec.didgah.customrecyclerview.sticky;

import android.view.View;

import androidx.appcompat.widget.c0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.listing.SelectableListAdapter;
import app.stickyheader.StickyHeaderHelper;

/**
 * Linear layout manager that keeps the section header (view type 1) of the first visible row
 * pinned at the top of the list through a StickyHeaderHelper.
 */
public class StickyLayoutManager extends LinearLayoutManager {

    /**
     * Read for item count and view types; while null no headers are found.
     */
    public SelectableListAdapter headerHandler;
    public ArrayList<Integer> headerPositions = new ArrayList<>();
    public int headerElevation = -1;
    public StickyHeaderHelper stickyHeaderHelper;
    public c0_2 viewRetriever;

    public StickyLayoutManager(int orientation, boolean reverseLayout) {
        super(null, orientation, reverseLayout);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        viewRetriever = new c0_2(view);
        stickyHeaderHelper = new StickyHeaderHelper(view);
        stickyHeaderHelper.headerOffsetDp = headerElevation;
        stickyHeaderHelper.orientation = getOrientation();
        stickyHeaderHelper.headerPositions = headerPositions;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Recaching on every layout picks up adapter changes on the next layout pass.
        cacheHeaderPositions();
        bindHeader();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        // At either end of the list scrolled is 0 and the header is not rebound.
        if (scrolled != 0)
            bindHeader();
        return scrolled;
    }

    public final void cacheHeaderPositions() {
        headerPositions.clear();
        if (headerHandler == null)
            return;
        // View types 1, 0, 0, 1, 0 give positions 0 and 3.
        for (int i = 0; i < headerHandler.getItemCount(); i++)
            if (headerHandler.getItemViewType(i) == 1)
                headerPositions.add(i);
    }

    /**
     * The visible header rows, by adapter position, are handed to the helper with the first
     * visible position.
     */
    public final void bindHeader() {
        // Before attach there is no helper, so layouts and scrolls skip binding.
        if (stickyHeaderHelper == null)
            return;
        LinkedHashMap<Integer, View> visibleHeaders = new LinkedHashMap<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getPosition(child);
            if (headerPositions.contains(position))
                visibleHeaders.put(position, child);
        }
        int first = findFirstVisibleItemPosition();
        // NO_POSITION, as with no children, skips the bind.
        if (first != RecyclerView.NO_POSITION)
            stickyHeaderHelper.bindHeader(first, visibleHeaders, viewRetriever);
    }
}
