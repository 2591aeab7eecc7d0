/*
 * Click listener built from a delegate holder, a tree item and a kind. On click, each kind takes
 * the same steps: if the holder is non-null, it casts the holder's target to TreeAdapter and reads
 * its recycler view into a local.
 */
package app.jalreto.category;

import android.view.View;

import com.jaltetec.didgah.treeview.TreeRecyclerView;

import zenrevia.DelegateHolder;
import treeview.TreeAdapter;
import treeview.TreeItem;

public final class HolderClickListener implements View.OnClickListener
{

	public final int kind;
	public final DelegateHolder holder;
	
	public HolderClickListener(DelegateHolder holder, TreeItem item, int kind)
	{
		this.kind= kind;
		this.holder= holder;
	}

	@Override
	public void onClick(View view) {
		switch (this.kind)
		{
			case 0:
				if (this.holder != null) {

					// The cast assumes the holder's target is a TreeAdapter; anything else throws
					// ClassCastException.
					TreeAdapter treeAdapter = (TreeAdapter) this.holder.target;
					TreeRecyclerView recyclerView = treeAdapter.recyclerView;

				}

				break;
			case 1:
				if (this.holder != null) {

					TreeAdapter adapter2 = (TreeAdapter) this.holder.target;
					TreeRecyclerView recyclerView2 = adapter2.recyclerView;

				}

				break;

			default:
				if (this.holder != null) {

					TreeAdapter adapter1 = (TreeAdapter) this.holder.target;
					TreeRecyclerView recyclerView1 = adapter1.recyclerView;

				}

				break;
		}
	}
}
