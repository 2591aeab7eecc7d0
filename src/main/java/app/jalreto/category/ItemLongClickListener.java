/*
 * Long-click listener that shows the tree item's node title in a short toast; every kind behaves
 * alike.
 */
package app.jalreto.category;

import android.view.View;
import android.widget.Toast;

import treeview.TreeItem;

public final class ItemLongClickListener implements View.OnLongClickListener
{
	public final TreeItem item;
	public final int kind;
	
	public ItemLongClickListener(TreeItem item, int kind)
	{
		this.kind= kind;
		this.item= item;
	}

	@Override
	public boolean onLongClick(View view) {
		switch (this.kind)
		{
			case 0:
				Toast.makeText(view.getContext(), this.item.node.getTitle(), Toast.LENGTH_SHORT).show();

				break;
			case 1:
				Toast.makeText(view.getContext(), this.item.node.getTitle(), Toast.LENGTH_SHORT).show();

				break;
			default:
				Toast.makeText(view.getContext(), this.item.node.getTitle(), Toast.LENGTH_SHORT).show();

				break;
		}

		// Returning true consumes the long press, so no click is delivered after it.
		return true;
	}
}
