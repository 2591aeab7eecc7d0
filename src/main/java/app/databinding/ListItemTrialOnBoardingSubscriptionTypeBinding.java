package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import account.SubscriptionType;

import com.jaltetec.didgah.common.R;

/**
 * Binding of list_item_trial_on_boarding_subscription_type, whose root is an image view: a check
 * mark when the feature comes with the BASE subscription, a cancel mark when it needs more.
 */
public class ListItemTrialOnBoardingSubscriptionTypeBinding extends ViewDataBinding
{
    public SubscriptionType mSubscriptionType;
    public long mDirtyFlags = -1L;

    public ListItemTrialOnBoardingSubscriptionTypeBinding(View root)
    {
        super(root);
        root.setTag(null);
    }

    @Override
    protected void executeBindings()
    {
        SubscriptionType subscriptionType;
        synchronized (this) {
            mDirtyFlags = 0L;
            subscriptionType = mSubscriptionType;
        }
        ((ImageView) mRoot).setImageResource(subscriptionType == SubscriptionType.BASE
                ? R.drawable.mtrl_ic_check_mark : R.drawable.mtrl_ic_cancel);
    }
}
