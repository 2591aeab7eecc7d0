package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.didgah.common.R;

/**
 * Binding of fragment_on_boarding: the header text, the item list and the close button. The
 * layout binds no variables.
 */
public class FragmentOnBoardingBinding extends ViewDataBinding
{
    public final TextView textViewHeader;
    public final RecyclerView recyclerView;
    public final View button;

    public FragmentOnBoardingBinding(View root)
    {
        super(root);
        textViewHeader = root.findViewById(R.id.fragment_on_boarding__text_view_header);
        recyclerView = root.findViewById(R.id.fragment_on_boarding__recycler_view);
        button = root.findViewById(R.id.fragment_on_boarding__button);
        root.setTag(null);
    }

    @Override
    protected void executeBindings()
    {
    }
}
