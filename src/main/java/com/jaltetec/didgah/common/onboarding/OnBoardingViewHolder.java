/*
 * Holds a ListItemOnBoardingBinding for one onboarding row and uses its root as the item view, so
 * ItemListAdapter can rebind a new model when the row is recycled.
 */
package com.jaltetec.didgah.common.onboarding;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ListItemOnBoardingBinding;

public final class OnBoardingViewHolder extends RecyclerView.ViewHolder
{
    public final ListItemOnBoardingBinding binding;

    public OnBoardingViewHolder(ListItemOnBoardingBinding binding)
    {
        super(binding.mRoot);
        this.binding = binding;
    }
}
