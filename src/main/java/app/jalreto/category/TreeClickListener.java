/*
 * Click listener holding a delegate holder, a tree item and a kind. On click, if the holder is
 * non-null, it casts the holder's target to TreeAdapter and reads the adapter's recycler view and
 * the item's node into locals; the default branch repeats the steps of kind 0.
 */
package app.jalreto.category;

import android.view.View;

import com.jaltetec.didgah.treeview.TreeRecyclerView;

import zenrevia.DelegateHolder;
import treeview.TreeAdapter;
import treeview.TreeItem;
import treeview.TreeNode;

public final class TreeClickListener implements View.OnClickListener
{

	public final TreeItem item;
	public final int kind;
	public final DelegateHolder holder;
	
	public TreeClickListener(DelegateHolder holder, TreeItem item, int kind)
	{
		this.kind= kind;
		this.item= item;
		this.holder= holder;
	}

	@Override
	public void onClick(View view) {
		switch (this.kind)
		{
			case 0:
				if (this.holder != null)
				{
					// Throws ClassCastException if the target is not a TreeAdapter, and
					// NullPointerException if the item is null.
					TreeAdapter treeAdapter = (TreeAdapter) this.holder.target;
					TreeRecyclerView treeRecyclerView = treeAdapter.recyclerView;
					TreeNode node = this.item.node;
				}

				break;
			default:
				if (this.holder != null)
				{
					TreeAdapter adapter = (TreeAdapter) this.holder.target;
					TreeRecyclerView recyclerView2 = adapter.recyclerView;
					TreeNode node2 = this.item.node;
				}

				break;
		}
	}
}
