/*
 * Holds the brand row's Logger2 binding and gives its root ConstraintLayout to RecyclerView as the
 * item view; the adapter reads the icon and text from that binding.
 */
package app.onboarding.trial;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.galrador.Logger2;

public final class TrialOnBoardingBrandViewHolder extends RecyclerView.ViewHolder {

    public final Logger2 binding;

    public TrialOnBoardingBrandViewHolder(Logger2 binding) {
        super((ConstraintLayout) binding.root);
        this.binding = binding;
    }
}
