/*
 * Handles long clicks in two ways. On a day view (kinds 0 and 1) it toasts the pressed event's
 * title. On a SelectableListAdapter (any other kind) it starts a one-item selection: it finds or
 * builds the contextual toolbar, configures and shows it, then toggles the pressed row. Every path
 * returns true, so the long click is always consumed.
 */
package app.organizer.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.b2_2;

import app.listeners.ItemClickListener;
import app.listing.LayoutIds;
import app.listing.SelectableListAdapter;
import app.listing.StringIds;
import app.listing.ViewIds;
import app.toolbar.ToolbarSearchState;

import com.jaltetec.organizer.day.NDayView;

public final class MultiSelectLongClickListener implements View.OnLongClickListener {

    public final int kind;
    public final Object target;
    public final Object item;

    public MultiSelectLongClickListener(int kind, Object target, Object item) {
        this.kind = kind;
        this.target = target;
        this.item = item;
    }

    /**
     * Kinds 0 and 1 behave identically.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (kind) {
            case 0:
                NDayView ndv = (NDayView) target;
                DayEventItem dayEventItem = (DayEventItem) item;
                int i = NDayView.DEFAULT_VALUE;
                Toast.makeText(ndv.getContext(), dayEventItem.event.title, Toast.LENGTH_LONG).show();
                break;
            case 1:
                ndv = (NDayView) target;
                dayEventItem = (DayEventItem) item;
                i = NDayView.DEFAULT_VALUE;
                Toast.makeText(ndv.getContext(), dayEventItem.event.title, Toast.LENGTH_LONG).show();
                break;
            default:
                SelectableListAdapter adapter = (SelectableListAdapter) target;
                b2_2 holder = (b2_2) item;
                // Nothing is selected while the list is refreshing, yet the long click is
                // still consumed.
                if (!adapter.recyclerView.isRefreshing()) {
                    // The previous selection is cleared first, so a long press always restarts
                    // selection with one item.
                    adapter.clearSelection();
                    ToolbarSearchState actionState = adapter.actionState;

                    // The count is fixed at 1 because only the pressed row will be selected.
                    int numSelected = 0 + 1;
                    // Title, menu clearing and host are set only when the toolbar is not already
                    // in search mode; otherwise the earlier values are reused.
                    if (!actionState.searching) {
                        actionState.title = actionState.activity.getString(StringIds.x_selected, numSelected);
                        if (actionState.toolbar != null && actionState.toolbar.getMenu() != null) {
                            actionState.toolbar.getMenu().clear();
                        }
                        actionState.host = adapter;
                    }
                    // The toolbar is found in this order: an existing view with id mcab_toolbar is
                    // reused; a ViewStub at menuRes is inflated with that id, so later calls find
                    // it by id; a ViewGroup at menuRes gets a new toolbar added to it. Anything
                    // else throws IllegalStateException.
                    View attacher = actionState.activity.findViewById(actionState.menuRes);
                    if (actionState.activity.findViewById(ViewIds.mcab_toolbar) != null) {
                        actionState.toolbar = actionState.activity.findViewById(ViewIds.mcab_toolbar);
                    } else if (attacher instanceof ViewStub) {
                        ViewStub oldToolbarStub = (ViewStub) attacher;
                        oldToolbarStub.setLayoutResource(LayoutIds.mcab_toolbar);
                        oldToolbarStub.setInflatedId(ViewIds.mcab_toolbar);
                        actionState.toolbar = (Toolbar) oldToolbarStub.inflate();
                    } else if (attacher instanceof ViewGroup) {
                        ViewGroup oldToolbarParent = (ViewGroup) attacher;
                        actionState.toolbar = (Toolbar) LayoutInflater.from(actionState.activity).inflate(LayoutIds.mcab_toolbar, oldToolbarParent, false);
                        oldToolbarParent.addView(actionState.toolbar);
                    } else {
                        throw new IllegalStateException("MaterialCab was unable to attach to your Activity, attacher stub doesn't exist.");
                    }

                    boolean result = false;
                    if (actionState.toolbar != null) {
                        // The title is shown through host.callbacks.createTitleSpan.
                        if (actionState.title != null) {
                            actionState.title = actionState.title;
                            if (actionState.toolbar != null)
                                actionState.toolbar.setTitle(actionState.host.callbacks.createTitleSpan(actionState.title.toString()));
                        }
                        // titleRes is passed to inflateMenu, so it must be a menu resource; the
                        // menu is cleared first so items are not added twice.
                        if (actionState.titleRes != 0) {
                            actionState.titleRes = actionState.titleRes;
                            if (actionState.toolbar != null) {
                                if (actionState.toolbar.getMenu() != null) {
                                    actionState.toolbar.getMenu().clear();
                                }
                                if (actionState.titleRes != 0)
                                    actionState.toolbar.inflateMenu(actionState.titleRes);
                                actionState.toolbar.setOnMenuItemClickListener(actionState);
                            }
                        }
                        if (actionState.navigationIconRes != 0) {
                            actionState.navigationIconRes = actionState.navigationIconRes;
                            if (actionState.toolbar != null)
                                actionState.toolbar.setNavigationIcon(actionState.navigationIconRes);
                        }
                        // subtitleRes is passed to setBackgroundColor, so it holds a color value,
                        // not a resource id.
                        actionState.subtitleRes = actionState.subtitleRes;
                        if (actionState.toolbar != null)
                            actionState.toolbar.setBackgroundColor(actionState.subtitleRes);
                        // The navigation button is wired to ItemClickListener 17 with this state.
                        actionState.toolbar.setNavigationOnClickListener(new ItemClickListener(17, actionState));
                        if (actionState.host != null) {
                            actionState.toolbar.getMenu();
                            actionState.host.callbacks.getClass();
                        }
                        // result is true whenever a toolbar exists. The toolbar is then made
                        // visible and searching becomes true, so a second long press skips the
                        // title setup above.
                        result = true;
                    }
                    if (actionState.toolbar != null) {
                        actionState.toolbar.setVisibility(!result ? View.GONE : View.VISIBLE);
                        actionState.searching = result;
                    }
                    // The pressed row is toggled, and the callbacks are told the same position.
                    adapter.toggleSelection(holder.c());
                    adapter.callbacks.onSelectionChanged(holder.c());
                }
                break;
        }
        return true;
    }
}
