/*
 * Shows a list of invitees in a recycler view and sends the list back to the calling activity as a
 * result. The list comes from the "key_invitees" argument. The fragment is retained, so its fields
 * survive activity recreation. On those passes onCreateView reuses rootView, and onViewCreated
 * reuses the adapter, only pointing it at the new activity. The add menu item swaps in
 * AddOrEditInviteeFragment on the back stack. The home item calls returnResult, which puts the
 * adapter's list and inviteesChanged into the result and finishes the activity.
 */
package com.jaltetec.organizer.jalreto.create;

import zenrevia.DetailHolder;
import zenrevia.InviteeAdapter;
import app.worker.UiTask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedDispatcher;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.d0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jaltetec.didgah.common.ui.BaseFragment;
import com.jaltetec.didgah.customrecyclerview.emptyrecyclerview.EmptyRecyclerView;
import com.jaltetec.didgah.organizer.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InviteesFragment extends BaseFragment {

    /**
     * Set to the host activity at the end of onViewCreated; the add item casts it to
     * AddInviteesActivity, so any other host throws ClassCastException there.
     */
    public DetailHolder listener;
    public EmptyRecyclerView emptyRecyclerView;
    public InviteeAdapter adapter;

    public View rootView;
    /**
     * Raw list read from the arguments only while null; it falls back to an empty ArrayList, and
     * retention keeps any edits across recreation.
     */
    public List invitees;
    public boolean inviteesChanged;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        // Retaining the instance is what lets rootView, adapter and invitees outlive a
        // configuration change.
        setRetainInstance(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_invitees, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated once per instance and returned again on later calls.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_invitees, container, false);
        }

        OnBackPressedDispatcher dispatcher = requireActivity().getOnBackPressedDispatcher();

        // Registered against the view lifecycle, so the callback is dropped when the view is
        // destroyed and added again on each onCreateView.
        dispatcher.addCallback(getViewLifecycleOwner(), new d0_2(this, 3));

        return rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_fragment_invitees__item_add) {
            FragmentManager fragmentManager = ((AddInviteesActivity) listener).getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = new AddOrEditInviteeFragment();
            Bundle bundle = new Bundle();
            // The add item always passes a null "key_invitee".
            bundle.putSerializable("key_invitee", null);
            fragment.setArguments(bundle);
            transaction.replace(R.id.activity_add_invitees__fragment_container, fragment, "tag_fragment_add_or_edit_invitees");
            // With the back stack entry, back returns to this list instead of leaving the
            // activity.
            transaction.addToBackStack(null);
            transaction.commit();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            returnResult();
            return true;
        }
        // Unmatched items return false so other handlers can process them.
        return false;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // The view and the arguments are read on a fresh start, and on a restore whose instance
        // no longer holds them. A retained instance relies on the fields kept with rootView.
        if (savedInstanceState == null || emptyRecyclerView == null) {

            emptyRecyclerView = rootView.findViewById(R.id.fragment_invitees__empty_recycler_view_invitees);

            // Checking for null first keeps a retained, possibly edited list from being replaced
            // by the original argument.
            if (invitees == null) {

                Bundle bundle = getArguments();

                if (bundle != null) {

                    invitees = (List) bundle.getSerializable("key_invitees");
                }
            }
        }

        if (getActivity() != null) {

            if (invitees == null) {

                invitees = new ArrayList();
            }

            boolean deviceIsTablet = this.getResources().getBoolean(R.bool.device_is_tablet);
            boolean isLandscape = this.getResources().getBoolean(R.bool.app_is_landscape);

            // Two staggered columns only when both flags are true (tablet in landscape); otherwise
            // one linear column, chosen again on each view creation.
            emptyRecyclerView.getRecyclerView().setLayoutManager((deviceIsTablet && isLandscape) ? new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) : new LinearLayoutManager(getContext()));

            InviteeAdapter adapter = this.adapter;

            if (adapter == null) {

                this.adapter = new InviteeAdapter(getActivity(), invitees, (DetailHolder) getActivity());
                emptyRecyclerView.getRecyclerView().setAdapter(this.adapter);
            } else {

                // A reused adapter gets the current activity and listener, so it stops referring
                // to the activity it was built with.
                FragmentActivity activity = getActivity();
                DetailHolder detailHolder = (DetailHolder) getActivity();
                adapter.activity = activity;
                adapter.listener = detailHolder;
            }

            // Runs on both branches, so the adapter always shows the current list.
            this.adapter.updateInvitees(invitees);
            emptyRecyclerView.post(new UiTask(20, this));
        }

        // Unlike the getActivity check above, requireActivity throws when the fragment is
        // detached.
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        ActionBar actionBar = activity.getSupportActionBar();

        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
            requireActivity().setTitle(R.string.fragment_invitees__title);
        }

        listener = (DetailHolder) getActivity();
    }

    public final void returnResult() {

        // Without an activity there is nowhere to deliver the result, so nothing happens.
        if (getActivity() == null) {

            return;
        }
        Intent intent = new Intent();
        // Reads the adapter's list, so onViewCreated must have built the adapter first; the cast
        // throws if that list is not Serializable.
        intent.putExtra("key_invitees", (Serializable) adapter.invitees);
        intent.putExtra("key_invitees_changed", inviteesChanged);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
