/*
 * Sets mHeaderText on the ContentTextView the caller passes in, which need not be the root view.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.jaltetec.didgah.common.ui.ContentTextView;

/**
 * Binding of list_item_trial_on_boarding_header, whose root is the column header text.
 */
public class ListItemTrialOnBoardingHeaderBinding extends ViewDataBinding
{
    public final ContentTextView boundView;
    public String mHeaderText;
    /**
     * Unlike the sibling bindings, the flags start at 0 and the constructor leaves the root's tag
     * untouched.
     */
    public long mDirtyFlags;

    public ListItemTrialOnBoardingHeaderBinding(View root, ContentTextView boundView)
    {
        super(root);
        this.boundView = boundView;
    }

    @Override
    protected void executeBindings()
    {
        String headerText;
        synchronized (this) {
            mDirtyFlags = 0L;
            headerText = mHeaderText;
        }
        boundView.setText(headerText);
    }
}
