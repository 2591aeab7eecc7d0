package app.toolbar;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.listing.SelectableListAdapter;

/**
 * Contextual action bar of a CustomRecyclerView's multi-selection: a toolbar attached at the
 * activity's view menuRes, with the menu titleRes and the background colour subtitleRes.
 * searching tells whether the bar is showing; host is the list whose selection it shows.
 */
public final class ToolbarSearchState implements Toolbar.OnMenuItemClickListener {

    public final AppCompatActivity activity;
    public int menuRes;
    public int titleRes;
    public int subtitleRes;
    public int navigationIconRes;
    public String title;
    public Toolbar toolbar;
    public SelectableListAdapter host;
    public boolean searching;

    public ToolbarSearchState(AppCompatActivity activity, int attachViewId, int menuRes, int backgroundColor) {
        this.activity = activity;
        this.menuRes = attachViewId;
        this.titleRes = menuRes;
        this.subtitleRes = backgroundColor;
    }

    /**
     * Closes the bar and clears the list's multi-selection; pull to refresh comes back if the
     * list allows it.
     */
    public void hideSearch() {
        if (toolbar != null)
            toolbar.setVisibility(View.GONE);
        searching = false;
        if (host != null) {
            host.selectedItems.clear();
            host.notifyDataSetChanged();
            host.recyclerView.setSwipeToRefreshEnabled(host.refreshEnabled);
        }
    }

    /**
     * The navigation icon closes the bar.
     */
    public void handleClick() {
        hideSearch();
    }

    /**
     * The list callbacks take no menu actions, so a menu item is left unhandled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
