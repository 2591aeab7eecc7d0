/*
 * Builds its three children in code and adds them in order to a FrameLayout, so the spinner draws
 * over the text, which draws over the list. The inner RecyclerView moves the one shared observer
 * from the old adapter to the new on each setAdapter, then calls checkIfEmpty, which swaps list
 * and text visibility by item count.
 */
package com.jaltetec.didgah.customrecyclerview.emptyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.didgah.chipsview.AdapterChangeObserver;

/**
 * A RecyclerView with an empty-list text and a progress spinner stacked over it. While the
 * progress spinner is hidden, the text shows whenever the adapter has no items.
 */
public class EmptyRecyclerView extends FrameLayout {

    public final RecyclerView recyclerView;
    public final TextView emptyView;
    public final ProgressBar progressView;
    /**
     * Registered on the current adapter only, since setAdapter removes it from the old one first.
     */
    public final AdapterChangeObserver observer = new AdapterChangeObserver(1, this);

    public EmptyRecyclerView(Context context) {
        this(context, null);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        recyclerView = new RecyclerView(context) {
            @Override
            public void setAdapter(Adapter adapter) {
                Adapter old = getAdapter();
                if (old != null)
                    old.unregisterAdapterDataObserver(observer);
                super.setAdapter(adapter);
                if (adapter != null)
                    adapter.registerAdapterDataObserver(observer);
                // Runs after super.setAdapter so getAdapter already returns the new adapter; a
                // null adapter leaves visibilities as they were.
                checkIfEmpty(EmptyRecyclerView.this);
            }
        };
        // a vertical list unless the owner sets another layout (the agenda form sets none)
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        // Both overlays start INVISIBLE, so the list shows until checkIfEmpty or the owner changes
        // that.
        emptyView.setVisibility(INVISIBLE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        progressView = new ProgressBar(context);
        progressView.setIndeterminate(true);
        progressView.setVisibility(INVISIBLE);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setEmptyViewText(String text) {
        emptyView.setText(text);
    }

    public static void checkIfEmpty(EmptyRecyclerView view) {
        RecyclerView.Adapter adapter = view.recyclerView.getAdapter();
        // While the spinner is visible nothing changes, so hiding it alone does not refresh the
        // text or list.
        if (adapter == null || view.progressView.getVisibility() == VISIBLE)
            return;
        // An adapter with 0 items shows the text and hides the list; with 3 items it is the
        // reverse.
        boolean empty = adapter.getItemCount() == 0;
        view.emptyView.setVisibility(empty ? VISIBLE : INVISIBLE);
        view.recyclerView.setVisibility(empty ? INVISIBLE : VISIBLE);
    }
}
