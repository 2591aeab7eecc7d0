/*
 * Common base letting TreeAdapter and TreeViewBinder handle ParentViewHolder and ChildViewHolder
 * as one type.
 */
package treeview;

import android.view.View;

import androidx.recyclerview.widget.b2_2;

public abstract class TreeViewHolder extends b2_2 {

    public TreeViewHolder(View itemView) {
        super(itemView);
    }
}
