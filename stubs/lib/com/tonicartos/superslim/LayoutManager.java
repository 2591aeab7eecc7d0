// Stand-in for com.tonicartos.superslim.LayoutManager (SuperSLiM), which no registry this build
// reaches serves. Lays the rows out as one vertical list; section headers scroll with their rows.
// Members keep the minified names the app calls: V0 = findFirstCompletelyVisibleItem, g = whether
// the list may scroll now.
package com.tonicartos.superslim;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LayoutManager extends LinearLayoutManager {

    public LayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    public boolean g() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return g() && super.canScrollVertically();
    }

    @Override
    public void scrollToPosition(int position) {
        // SuperSLiM lays the requested row out at the top edge, even when it is already shown.
        scrollToPositionWithOffset(position, 0);
    }

    public View V0() {
        int position = findFirstCompletelyVisibleItemPosition();
        return position == RecyclerView.NO_POSITION ? null : findViewByPosition(position);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new GridSLM.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }
}
