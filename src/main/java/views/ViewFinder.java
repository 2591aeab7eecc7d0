package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Looks a view up by id among the children of a view binding's root, the root itself excluded.
 */
public final class ViewFinder
{
    public static View findChildView(int id, View rootView)
    {
        if (!(rootView instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) return view;
        }
        return null;
    }
}
