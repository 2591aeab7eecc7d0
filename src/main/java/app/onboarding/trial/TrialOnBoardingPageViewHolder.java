/*
 * Holds the generated binding for a content row so the adapter can set its description and rebind
 * it; the binding's root becomes the item view.
 */
package app.onboarding.trial;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ListItemTrialOnBoardingBinding;

public final class TrialOnBoardingPageViewHolder extends RecyclerView.ViewHolder {

    public final ListItemTrialOnBoardingBinding binding;

    public TrialOnBoardingPageViewHolder(ListItemTrialOnBoardingBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
