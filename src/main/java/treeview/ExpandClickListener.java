/*
 * Handles clicks on parent rows that have children. Each click flips item.expanded, asks the
 * DelegateHolder to move the item, and animates the arrow between 0° and ±90°, using the negative
 * angle when rtl is set.
 */
package treeview;

import android.view.View;

import java.util.Locale;

import zenrevia.DelegateHolder;

public final class ExpandClickListener implements View.OnClickListener {
  public final ParentViewHolder holder;
  public final DelegateHolder node;
  public final TreeItem item;
  public final boolean rtl;

  public ExpandClickListener(
          ParentViewHolder holder, DelegateHolder node, TreeItem item, boolean rtl) {
    this.holder = holder;
    this.node = node;
    this.item = item;
    this.rtl = rtl;
  }

  @Override
  public void onClick(View view) {
    // Without a DelegateHolder the click does nothing, leaving the expanded state and the arrow
    // untouched.
    if (node == null) return;

    // moveItemDown and moveItemUp run before expanded changes, so the DelegateHolder sees the
    // item's old state.
    if (item.expanded) {
      node.moveItemDown(item);
      item.expanded = false;
      holder.animateRotation(rtl ? -90f : 90f, 0f);
    } else {
      node.moveItemUp(item);
      item.expanded = true;
      holder.animateRotation(0f, rtl ? -90f : 90f);
      // The count is refreshed only on expand, from item.children, and shows 0 while that list is
      // null.
      holder.countView.setText(
              String.format(Locale.getDefault(),
                      holder.o.getContext().getString(StringResources.tree_view_parent_child_count),
                      item.children == null ? 0 : item.children.size()));
    }
  }
}
