/*
 * Sets mDescription as the text of the root view, which is a TextView.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of list_item_trial_on_boarding, whose root is the text view showing a feature's
 * description.
 */
public class ListItemTrialOnBoardingBinding extends ViewDataBinding
{
    public String mDescription;
    public long mDirtyFlags = -1L;

    public ListItemTrialOnBoardingBinding(View root)
    {
        super(root);
        root.setTag(null);
    }

    @Override
    protected void executeBindings()
    {
        String description;
        synchronized (this) {
            mDirtyFlags = 0L;
            // Read under the same lock that clears the flags, so the text set below is the value
            // seen at that moment.
            description = mDescription;
        }
        ((TextView) mRoot).setText(description);
    }
}
