/*
 * Shows release notes as a list of header and release rows, with a menu item that opens the app
 * update dialog. onViewCreated takes one of three paths. If the data is already loaded, it only
 * refreshes the rows when the stored calendar type has changed. If DialogOptions are present,
 * showChanges builds the list at once. Otherwise it starts an update check with updateCallback, a
 * ChangesHistoryListener bound to this fragment. The instance is retained across configuration
 * changes, so appUpdate, isDataLoaded and the cached rootView survive rotation.
 */
package com.jaltetec.didgah.common.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.common.ui.BaseFragment;
import com.jaltetec.didgah.customrecyclerview.CustomRecyclerView;

import dates.CalendarType;
import app.changes.ChangesHistoryListener;
import app.changes.ReleaseHeader;
import app.data.HistoryItems;
import app.listing.SelectableListAdapter;
import app.resources.Ids;
import app.resources.Layouts;
import app.resources.Menus;
import provider.ContentContract;
import app.update.DialogOptions;
import app.update.ReleaseInfo;

import java.util.ArrayList;

public class ChangesHistoryFragment extends BaseFragment
{
    public final HistoryItems historyItems = new HistoryItems();
    public final ChangesHistoryListener recyclerViewListener = new ChangesHistoryListener(this);
    public final ChangesHistoryListener updateCallback = new ChangesHistoryListener(this);
    public View rootView;
    public CustomRecyclerView recyclerView;
    public DialogOptions appUpdate;
    /**
     * Set only by showChanges; afterwards onViewCreated skips rebuilding the list.
     */
    public boolean isDataLoaded;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Keeping the instance is what lets rootView, appUpdate and isDataLoaded carry over when
        // the activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated only once and then returned again on later calls, so the list and
        // its items are kept.
        if (rootView == null)
            rootView = inflater.inflate(Layouts.fragment_changes_history, container, false);
        return rootView;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(Menus.fragment_changes_history, menu);
        // The new-version item shows only when appUpdate exists and reports hasNewVersion;
        // showChanges invalidates the menu so this check runs again once data arrives.
        menu.findItem(Ids.menu_fragment_changes_history__item_get_new_version).setVisible(appUpdate != null && appUpdate.hasNewVersion);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        int i = item.getItemId();
        if (i == Ids.menu_fragment_changes_history__item_get_new_version)
        {
            if (getActivity() != null && appUpdate != null) ((BaseActivity) getActivity()).showAppUpdateDialog(appUpdate);
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        recyclerView = view.findViewById(Ids.fragment_changes_history__custom_recycler_view_releases);
        //noinspection ConstantConditions
        if (appUpdate == null && getArguments() != null) appUpdate = (DialogOptions) getArguments().getSerializable("key_app_update");
        // The listener is set and the progress shown only the first time this recycler view is
        // seen without a listener; the adapter is marked as having no more items.
        if (recyclerView.getCustomRecyclerViewListener() == null)
        {
            recyclerView.setCustomRecyclerViewListener(recyclerViewListener);
            SelectableListAdapter adapter = recyclerView.adapter;
            if (adapter != null) adapter.hasMore = false;
            recyclerView.showProgress();
        }
        //noinspection ConstantConditions
        if (getActivity() == null) return;
        else if (isDataLoaded)
        {
            if (getActivity() == null) return;
            final CalendarType currentCalendarType = ContentContract.create(getActivity());
            // When the calendar type in preferences differs from the one last used, the existing
            // rows are rebound instead of being reloaded.
            if (calendarType != currentCalendarType)
            {
                calendarType = currentCalendarType;
                if (recyclerView.adapter != null) recyclerView.adapter.notifyDataSetChanged();
            }
        }
        else if (appUpdate != null)
        {
            showChanges();
        }
        else
        {
            if (getActivity() == null) return;
            // Runs only when no update data was given, neither from the arguments nor already
            // held.
            DialogOptions.checkForUpdate(getActivity().getApplication(), updateCallback, 0, true);
        }
    }

    public final void showChanges()
    {
        //noinspection ConstantConditions
        if (getActivity() == null) return;
        // Missing update data gives null releases; addItems still gets called with null, and the
        // fragment is still marked as loaded.
        ArrayList<ReleaseInfo> releases = appUpdate != null ? appUpdate.releases : null;
        recyclerView.showRecyclerView();
        ArrayList<Object> items = null;
        if (releases != null)
        {
            // Each release is shown as a header row followed by its own row
            items = new ArrayList<>();
            // For example, two releases become four items: header 1, release 1, header 2, release
            // 2.
            for (ReleaseInfo release : releases)
            {
                ReleaseHeader header = new ReleaseHeader();
                header.release = release;
                items.add(header);
                items.add(release);
            }
        }
        recyclerView.addItems(items);
        getActivity().invalidateOptionsMenu();
        isDataLoaded = true;
    }
}
