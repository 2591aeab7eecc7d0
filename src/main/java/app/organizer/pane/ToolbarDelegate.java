/*
 * Toolbar and title handling for a DetailFragment, with behaviour picked by the type passed at
 * construction. s looks up the toolbar in the fragment's content view, stores it in b and installs
 * it as the activity's support action bar; w sets the activity title; x answers true for type 0
 * and otherwise defers to the superclass. Every branch of s and w first checks that the fragment
 * is attached to an activity.
 */
package app.organizer.pane;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.d0_2;
import androidx.appcompat.widget.Toolbar;

import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.DetailFragment;

public class ToolbarDelegate extends d0_2 {
    public final int type;

    public ToolbarDelegate(DetailFragment fragment, int type){
        super(fragment);
        this.type = type;
    }

    @Override
    public void s(View contentView, View view, boolean showBackButton){
        switch (type) {
            case 0: {
                DetailFragment fragment = (DetailFragment) a;
                // Type 0 installs a toolbar only when the content view has one; the default branch
                // installs whatever the lookup returns.
                if (fragment.getActivity() != null && (b = (Toolbar) contentView.findViewById(R.id.toolbar)) != null) {
                    ((AppCompatActivity) fragment.getActivity()).setSupportActionBar((Toolbar) b);
                }
                return;
            }
            default: {
                DetailFragment fragment = (DetailFragment) a;
                if (fragment.getActivity() != null) {
                    b = (Toolbar) contentView.findViewById(R.id.toolbar);
                    ((AppCompatActivity) fragment.getActivity()).setSupportActionBar((Toolbar) b);
                }
                return;
            }
        }
    }

    @Override
    public void w(String detailTitle){
        // Both branches set the same title, so type only changes the outcome of s and x.
        switch (type) {
            case 0: {
                DetailFragment fragment = (DetailFragment) a;
                if (fragment.getActivity() != null) {
                    fragment.getActivity().setTitle(detailTitle);
                }
                return;
            }
            default: {
                DetailFragment fragment = (DetailFragment) a;
                if (fragment.getActivity() != null) {
                    fragment.getActivity().setTitle(detailTitle);
                }
                return;
            }
        }
    }

    @Override
    public boolean x() {
        switch (type) {
            case 0:
                return true;
            default:
                return super.x();
        }
    }
}
