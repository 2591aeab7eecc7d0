/*
 * Binds one on-boarding item into three views that the constructor looks up once. executeBindings
 * copies the model under the lock and then sets the views from that copy.
 */
package app.databinding;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jaltetec.didgah.common.R;
import com.jaltetec.didgah.common.onboarding.OnBoardingItem;

/**
 * Binding of list_item_on_boarding: shows the model's image, title and description. A description
 * with links is read as HTML so that its links can be clicked.
 */
public class ListItemOnBoardingBinding extends ViewDataBinding
{
    public final ImageView imageView;
    public final TextView textViewTitle;
    public final TextView textViewDescription;
    public OnBoardingItem mModel;
    /**
     * Starts with all bits set, and executeBindings clears it to 0 when it reads the model.
     */
    public long mDirtyFlags = -1L;

    public ListItemOnBoardingBinding(View root)
    {
        super(root);
        imageView = root.findViewById(R.id.list_item_on_boarding__image_view);
        textViewTitle = root.findViewById(R.id.list_item_on_boarding__text_view_title);
        textViewDescription = root.findViewById(R.id.list_item_on_boarding__text_view_description);
        root.setTag(null);
    }

    @Override
    protected void executeBindings()
    {
        OnBoardingItem model;
        synchronized (this) {
            mDirtyFlags = 0L;
            model = mModel;
        }
        // With no model, the views keep whatever they showed before.
        if (model == null) return;
        // The model's index field is used as the drawable resource id.
        imageView.setImageResource(model.index);
        textViewTitle.setText(model.title);
        // Only a non-null description with hasLinks goes through Html.fromHtml. Otherwise the raw
        // string is set, so tags in such a description show as plain text.
        textViewDescription.setText(model.hasLinks && model.description != null
                ? Html.fromHtml(model.description, Html.FROM_HTML_MODE_LEGACY) : model.description);
    }
}
