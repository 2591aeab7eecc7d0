/*
 * Routes RecyclerView adapter change callbacks to one of three hosts chosen by kind. With kind 0
 * the target is a SelectTokenFragment whose empty views are refreshed. With kind 1 it is an
 * EmptyRecyclerView that is rechecked. With any other kind it is a StickyHeaderHelper that is
 * marked for rebinding. The target is cast on every callback, so its type must match kind.
 */
package com.jaltetec.didgah.chipsview;

import androidx.recyclerview.widget.RecyclerView;

import app.stickyheader.StickyHeaderHelper;

import com.jaltetec.didgah.customrecyclerview.emptyrecyclerview.EmptyRecyclerView;

public final class AdapterChangeObserver extends RecyclerView.AdapterDataObserver
{
    // Selects which host this shared observer serves.
    public final int kind;
    /**
     * Held as Object and cast on each callback; a target that does not match kind throws
     * ClassCastException.
     */
    public final Object target;

    public AdapterChangeObserver(int kind, Object target)
    {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override public final void onChanged()
    {
        switch(this.kind)
        {
        case 0:
            ((SelectTokenFragment) this.target).updateEmptyViews();
            return;
        case 1:
            EmptyRecyclerView.checkIfEmpty((EmptyRecyclerView) this.target);
            return;
        default:
            ((StickyHeaderHelper) this.target).needsRebind = true;
            return;
        }
    }

    /**
     * Sticky header helpers are flagged only by onChanged; insert and remove callbacks leave them
     * untouched.
     */
    @Override public void onItemRangeInserted(int positionStart, int itemCount)
    {
        switch(this.kind)
        {
        case 0:
            ((SelectTokenFragment) this.target).updateEmptyViews();
            break;
        case 1:
            EmptyRecyclerView.checkIfEmpty((EmptyRecyclerView) this.target);
            break;
        }
    }

    @Override public void onItemRangeRemoved(int positionStart, int itemCount)
    {
        switch(this.kind)
        {
        case 0:
            ((SelectTokenFragment) this.target).updateEmptyViews();
            break;
        case 1:
            EmptyRecyclerView.checkIfEmpty((EmptyRecyclerView) this.target);
            break;
        }
    }
}
