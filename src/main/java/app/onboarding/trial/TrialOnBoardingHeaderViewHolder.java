/*
 * Binds a header row by choosing the base or standard header string from the row's offset and
 * pushing it into the generated binding.
 */
package app.onboarding.trial;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.databinding.ListItemTrialOnBoardingHeaderBinding;

public final class TrialOnBoardingHeaderViewHolder extends RecyclerView.ViewHolder {

    public final ListItemTrialOnBoardingHeaderBinding binding;

    public TrialOnBoardingHeaderViewHolder(ListItemTrialOnBoardingHeaderBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * position is the adapter's offset after the brand row: 1 selects the base header and any
     * other value selects the standard one. Setting the dirty flag, requesting a rebind and
     * executing pending bindings applies the text immediately.
     */
    public void updateHeader(int position) {
        ListItemTrialOnBoardingHeaderBinding headerBinding = binding;
        String headerText = itemView.getResources()
            .getString(
                position == 1
                    ? R.string.fragment_trial_on_boarding__header_base
                    : R.string.fragment_trial_on_boarding__header_standard);
        headerBinding.mHeaderText = headerText;
        synchronized (headerBinding) {
            headerBinding.mDirtyFlags |= 1L;
        }
        headerBinding.U();
        headerBinding.requestRebind();
        binding.executePendingBindings();
    }
}
