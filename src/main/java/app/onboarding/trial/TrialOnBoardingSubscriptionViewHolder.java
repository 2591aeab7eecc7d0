/*
 * Binds a subscription-type row by choosing a SubscriptionType from the row's offset and item and
 * applying it immediately to the generated binding.
 */
package app.onboarding.trial;

import androidx.recyclerview.widget.RecyclerView;

import account.SubscriptionType;
import app.databinding.ListItemTrialOnBoardingSubscriptionTypeBinding;

import com.jaltetec.didgah.common.onboarding.OnBoardingItem;

public final class TrialOnBoardingSubscriptionViewHolder extends RecyclerView.ViewHolder {

    public final ListItemTrialOnBoardingSubscriptionTypeBinding binding;

    public TrialOnBoardingSubscriptionViewHolder(ListItemTrialOnBoardingSubscriptionTypeBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(OnBoardingItem onBoardingItem, int position) {
        ListItemTrialOnBoardingSubscriptionTypeBinding subscriptionBinding = binding;
        // Offsets with remainder 1 show the item's media type and those with remainder 2 always
        // show BASE; a null item also falls back to BASE. Example: offset 4 gives item.media and
        // offset 5 gives BASE.
        SubscriptionType subscriptionType =
            position % 3 != 2 && onBoardingItem != null ? onBoardingItem.media : SubscriptionType.BASE;

        subscriptionBinding.mSubscriptionType = subscriptionType;
        synchronized (subscriptionBinding) {
            subscriptionBinding.mDirtyFlags |= 1L;
        }
        subscriptionBinding.U();
        subscriptionBinding.requestRebind();
        binding.executePendingBindings();
    }
}
