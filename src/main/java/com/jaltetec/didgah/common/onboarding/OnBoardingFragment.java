/*
 * Shows the onboarding header, list and button. onCreateView inflates the binding and reads the
 * items from the "key_on_boarding_items" argument. onViewCreated then fills the header with the
 * "key_app_name" argument and, when items exist, attaches a vertical ItemListAdapter of type 0. It
 * also wires the button to an ItemClickListener with code 3. When the fragment has no activity,
 * these view steps are skipped.
 */
package com.jaltetec.didgah.common.onboarding;

import app.databinding.FragmentOnBoardingBinding;
import app.listeners.ItemClickListener;
import app.resources.Layouts;
import app.resources.Strings;
import app.util.ListUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaltetec.didgah.common.ui.BaseFragment;

import java.util.List;

public class OnBoardingFragment extends BaseFragment
{
    public FragmentOnBoardingBinding binding;
    public List<OnBoardingItem> items;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = (FragmentOnBoardingBinding) DataBindingUtil.a(Layouts.fragment_on_boarding, inflater, container);
        // Without arguments the items stay null, and no adapter is set later.
        if (getArguments() != null) items = (List<OnBoardingItem>) getArguments().getSerializable("key_on_boarding_items");
        return binding.mRoot;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        if (getActivity() != null)
            binding.textViewHeader.setText(getString(Strings.fragment_on_boarding__header, getArguments() != null ? getArguments().getString("key_app_name", "") : ""));
        if (getActivity() != null && !ListUtils.isEmpty(items))
        {
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            binding.recyclerView.setAdapter(new ItemListAdapter(0, items));
        }
        if (getActivity() == null) return;
        binding.button.setOnClickListener(new ItemClickListener(3, this));
    }
}
