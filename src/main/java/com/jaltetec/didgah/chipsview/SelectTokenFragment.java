/*
 * Hosts the token picker. It splits the chips passed in its arguments into single items and
 * editable group items. Each set is shown in its own RecyclerView page of a ViewPager behind a
 * TabLayout, with a search view above. Tab order depends on locale direction and ChipMode, and the
 * tabs are visible only in GROUP mode. Both adapters report changes through one shared
 * AdapterChangeObserver, which toggles the empty-message views. The done menu item calls
 * submitSelection, which merges both adapters' selections into the activity result and finishes
 * the activity.
 */
package com.jaltetec.didgah.chipsview;

import com.jaltetec.didgah.organizer.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.download.MultiCallback;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectTokenFragment extends androidx.fragment.app.Fragment
{
    /**
     * Page to show on creation; restored from saved state, otherwise the single tab.
     */
    public int tabPosition;
    /**
     * Pager positions of the two lists. They are computed in onViewCreated and read by
     * TabSelectedListener and TokenPagerAdapter to map positions to lists.
     */
    public int singleTabIndex;
    public int groupTabIndex;
    public int selectedCount;
    public int viewId;
    public ChipMode selectMode;
    /**
     * A value of 1 hides checkboxes and the done item; it is -1 outside SINGLE mode or when the
     * argument is absent.
     */
    public int tokenLimit;
    public ArrayList allTokens;
    public ArrayList singleItems;
    public ArrayList groupItems;
    public ViewPager viewPager;
    public SearchView searchView;
    public CardView searchViewContainer;
    public View singleListView;
    public View groupListView;
    public RecyclerView singleRecyclerView;
    public RecyclerView groupRecyclerView;
    public SelectTokenAdapter singleAdapter;
    public SelectTokenAdapter groupAdapter;
    /**
     * Shared by both adapters; kind 0 makes every change call updateEmptyViews on this fragment.
     */
    public final AdapterChangeObserver adapterObserver = new AdapterChangeObserver(0, this);
    public TextView singleEmptyTextView;
    public TextView groupEmptyTextView;
    public String singleTabTitle;
    public String groupTabTitle;

    @Override public final void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The instance survives configuration changes, which is why setupRecyclerView reuses
        // adapters that already exist instead of building new ones.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override public final boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        if(item.getItemId() == R.id.menu_fragment_multi_select_token__item_done)
        {
            submitSelection();

            return true;
        }
        else
        {
            return false;
        }
    }

    @Override public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater)
    {
        inflater.inflate(R.menu.multi_select_token_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_fragment_multi_select_token__item_done);
        // The done item is hidden when only one token may be chosen, and it stays disabled while
        // selectedCount is zero.
        menuItem.setVisible(this.tokenLimit != 1);
        menuItem.setEnabled(this.selectedCount != 0);
    }

    @Override public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Both list pages are inflated here from the same layout but not attached;
        // TokenPagerAdapter adds them to the pager when it creates their pages. Only the container
        // layout is returned as the fragment's view.
        this.singleListView = inflater.inflate(R.layout.fragment_select_token, container, false);
        this.groupListView = inflater.inflate(R.layout.fragment_select_token, container, false);
        return inflater.inflate(R.layout.fragment_select_token_container, container, false);
    }

    @Override public final void onSaveInstanceState(@NonNull Bundle outState)
    {
        // Saved so onViewCreated can restore the same tab.
        outState.putInt("key_Selected_tab_position", this.viewPager.getCurrentItem());
    }

    @Override public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        // Without arguments none of the fields below are set, so the item lists keep whatever a
        // retained instance already held.
        if(getArguments() != null)
        {
            this.viewId = getArguments().getInt("view_id");
            this.singleTabTitle = getArguments().getString("single_tab_title");
            this.groupTabTitle = getArguments().getString("group_tab_title");
            this.selectMode = (ChipMode) getArguments().getSerializable("select_mode");
            // Example: SINGLE mode with token_limit 1 gives 1; GROUP mode gives -1 whatever the
            // argument says.
            this.tokenLimit = this.selectMode == ChipMode.SINGLE ? getArguments().getInt("token_limit", -1) : -1;
            List allTokens = (List) getArguments().getSerializable("all_tokens");
            if(allTokens != null)
            {
                // Copied into a new ArrayList, so later changes here do not touch the argument's
                // list.
                this.allTokens = new ArrayList(allTokens);
            }
            SelectTokenActivity.tokenCache = null;
            this.singleItems = new ArrayList();
            this.groupItems = new ArrayList();
            if(this.allTokens != null)
            {
                for(Object o : this.allTokens)
                {
                    Chip chip = ((Chip) o);
                    // Editable chips become group items and all others become single items; each
                    // list gets a fresh ChipItem per chip.
                    if(chip.isEditable())
                    {
                        this.groupItems.add(new ChipItem(chip));
                    }
                    else
                    {
                        this.singleItems.add(new ChipItem(chip));
                    }
                }
            }
        }

        // In left-to-right locales, single is 0 and group is 1. In right-to-left GROUP mode, group
        // is 0 and single is 1. In right-to-left SINGLE mode both are 0, and the pager then has
        // only one page.
        this.singleTabIndex = 0;
        if(getResources().getBoolean(R.bool.locale_is_rtl) && selectMode == ChipMode.GROUP)
        {
            singleTabIndex = 1;
        }

        this.groupTabIndex = 0;
        if(!getResources().getBoolean(R.bool.locale_is_rtl))
        {
            this.groupTabIndex = 1;
        }
        this.tabPosition = savedInstanceState != null ? savedInstanceState.getInt("key_Selected_tab_position", singleTabIndex)
                                 : singleTabIndex;
        this.searchViewContainer = view.findViewById(R.id.fragment_select_token_container__search_view_container);
        this.searchView = view.findViewById(R.id.fragment_select_token_container__search_view);
        this.viewPager = view.findViewById(R.id.fragment_select_token_container__view_pager);
        TabLayout tabLayout = view.findViewById(R.id.fragment_select_token_container__tab_layout);
        // Tab and pager are linked both ways: setupWithViewPager makes tab taps change the page,
        // and the page change listener below moves the tab indicator.
        tabLayout.setupWithViewPager(this.viewPager);
        // Kind 0 shows or hides the search field for the chosen tab.
        TabSelectedListener tabSelectedListener = new TabSelectedListener(0, this);
        // The listener is added to the tab layout's list, skipping it if already present.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        this.viewPager.setAdapter(new TokenPagerAdapter(0, this));
        // Comes after setAdapter so that the requested page exists.
        this.viewPager.setCurrentItem(this.tabPosition);
        if(this.selectMode == ChipMode.SINGLE)
        {
            tabLayout.setVisibility(View.GONE);
            // 2 and 0 are the platform's never and always overscroll modes: a lone page does not
            // bounce, while two pages do.
            this.viewPager.setOverScrollMode(2);
        }
        else if(selectMode == ChipMode.GROUP)
        {
            tabLayout.setVisibility(View.VISIBLE);
            this.viewPager.setOverScrollMode(0);
        }
        // Opens the search field right away instead of showing only its icon.
        this.searchView.onActionViewExpanded();
        this.searchView.setOnQueryTextListener(new TokenQueryListener(this));
        // The list views are looked up in the detached page views, not in view, because the pages
        // were inflated separately in onCreateView.
        CardView singleListHeader = this.singleListView.findViewById(R.id.fragment_select_token__list_container);
        this.singleRecyclerView = this.singleListView.findViewById(R.id.fragment_select_token__list);
        this.singleEmptyTextView = this.singleListView.findViewById(R.id.fragment_select_token__empty_text_view);
        singleListHeader.requestLayout();
        // setupRecyclerView reads the recycler view fields, so each one must be found before its
        // call.
        setupRecyclerView(ChipMode.SINGLE);
        this.groupRecyclerView = this.groupListView.findViewById(R.id.fragment_select_token__list);
        this.groupEmptyTextView = this.groupListView.findViewById(R.id.fragment_select_token__empty_text_view);
        setupRecyclerView(ChipMode.GROUP);
        // For an empty list the empty message text is set, and the keyboard is hidden if that
        // list's tab is the opening one.
        if(this.singleItems.isEmpty())
        {
            this.singleEmptyTextView.setText(R.string.fragment_select_token__list_empty_message);
            if(tabPosition == singleTabIndex)
            {
                hideKeyboard(view);
            }
        }

        if(this.groupItems.isEmpty())
        {
            this.groupEmptyTextView.setText(R.string.fragment_select_token__list_empty_message);
            if(selectMode == ChipMode.GROUP && tabPosition == groupTabIndex)
            {
                hideKeyboard(view);
            }
        }

        // Sets the initial visibility; later updates come through adapterObserver.
        updateEmptyViews();
    }

    /**
     * Merges both adapters' chosen chips through a HashSet, so a chip picked in both lists appears
     * once and order is not kept. The list and view_id go back as an OK result, then the activity
     * finishes.
     */
    public final void submitSelection()
    {
        if(getActivity() == null)
        {
            return;
        }
        // Null makes hideKeyboard use the activity's focused view.
        hideKeyboard(null);
        Intent intent = new Intent();
        ArrayList groupTokens = this.groupAdapter.getSelectedTokens();
        Set selectedTokens = new HashSet(groupTokens);
        selectedTokens.addAll(this.singleAdapter.getSelectedTokens());
        intent.putExtra("selected_tokens", new ArrayList(selectedTokens));
        intent.putExtra("view_id", this.viewId);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public final InsetDrawable createDividerDrawable()
    {
        if(getActivity() == null)
        {
            return null;
        }
        int[] attrs = new int[] { android.R.attr.listDivider };
        TypedArray typedArray = getActivity().obtainStyledAttributes(attrs);
        Drawable divider = typedArray.getDrawable(0);
        int margin = this.getResources()
                           .getDimensionPixelSize(R.dimen.list_item_multi_select_token_divider_margin_margin);
        // InsetDrawable takes left, top, right and bottom insets. The margin goes on the left in
        // left-to-right locales and on the right otherwise, so a 16 px margin gives 16,0,0,0 or
        // 0,0,16,0.
        InsetDrawable insetDrawable = new InsetDrawable(divider, !getResources().getBoolean(R.bool.locale_is_rtl) ?
                                                                                  margin :
                                                                                  0, 0, getResources().getBoolean(R.bool.locale_is_rtl) ?
                                                                                             margin :
                                                                                             0, 0);
        typedArray.recycle();
        return insetDrawable;
    }

    /**
     * Clears focus and hides the soft keyboard for view, or for the focused view when view is
     * null; with neither it does nothing.
     */
    public final void hideKeyboard(View view)
    {
        if(view == null && getActivity() != null)
        {
            view = getActivity().getCurrentFocus();
        }
        if(view != null)
        {
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext()
                                           .getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null)
            {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Creates the adapter for the chosen mode only once, passes adapterObserver to its j and links
     * it back to this fragment. It then attaches the adapter, a vertical LinearLayoutManager and a
     * divider to the matching recycler view. It does nothing without an activity.
     */
    public final void setupRecyclerView(ChipMode chipMode)
    {
        if(getActivity() == null)
        {
            return;
        }
        if(chipMode == ChipMode.SINGLE)
        {
            if(this.singleAdapter == null)
            {
                // hideCheckBoxes is true when tokenLimit is 1, so one-token picking shows neither
                // checkbox nor icon.
                this.singleAdapter = new SelectTokenAdapter(getActivity(), this.singleItems, false, this.tokenLimit == 1);
                this.singleAdapter.j(adapterObserver);
                this.singleAdapter.fragment = this;
            }
            this.singleRecyclerView.setAdapter(this.singleAdapter);
            this.singleRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            androidx.recyclerview.widget.DividerItemDecoration itemDecoration = new androidx.recyclerview.widget.DividerItemDecoration(getActivity(), androidx.recyclerview.widget.DividerItemDecoration.VERTICAL);
            // With a limit of one the default divider is kept; otherwise the inset divider
            // replaces it when one can be built.
            if(this.tokenLimit != 1)
            {
                InsetDrawable dividerDrawable = createDividerDrawable();
                if(dividerDrawable != null)
                {
                    itemDecoration.setDrawable(dividerDrawable);
                }
            }
            this.singleRecyclerView.addItemDecoration(itemDecoration);
        }
        else if(chipMode == ChipMode.GROUP)
        {
            if(this.groupAdapter == null)
            {
                this.groupAdapter = new SelectTokenAdapter(getActivity(), this.groupItems, true, false);
                this.groupAdapter.j(adapterObserver);
                this.groupAdapter.fragment = this;
            }
            this.groupRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            this.groupRecyclerView.setAdapter(this.groupAdapter);
            androidx.recyclerview.widget.DividerItemDecoration itemDecoration = new androidx.recyclerview.widget.DividerItemDecoration(getActivity(), androidx.recyclerview.widget.DividerItemDecoration.VERTICAL);
            InsetDrawable dividerDrawable = createDividerDrawable();
            if(dividerDrawable != null)
            {
                itemDecoration.setDrawable(dividerDrawable);
            }
            this.groupRecyclerView.addItemDecoration(itemDecoration);
        }
    }

    /**
     * A list counts as empty only when its adapter is set and has no items. Then the list becomes
     * invisible and its message visible, and the reverse otherwise. The four views from
     * onViewCreated must already be set.
     */
    public final void updateEmptyViews()
    {
        boolean singleRecyclerViewIsEmpty = singleRecyclerView.getAdapter() != null && singleRecyclerView.getAdapter()
                                                                                          .getItemCount() == 0;
        singleRecyclerView.setVisibility(singleRecyclerViewIsEmpty ? View.INVISIBLE : View.VISIBLE);
        singleEmptyTextView.setVisibility(singleRecyclerViewIsEmpty ? View.VISIBLE : View.INVISIBLE);

        boolean groupRecyclerViewIsEmpty = groupRecyclerView.getAdapter() != null && groupRecyclerView.getAdapter()
                                                                                            .getItemCount() == 0;
        groupRecyclerView.setVisibility(groupRecyclerViewIsEmpty ? View.INVISIBLE : View.VISIBLE);
        groupEmptyTextView.setVisibility(groupRecyclerViewIsEmpty ? View.VISIBLE : View.INVISIBLE);
    }
}
