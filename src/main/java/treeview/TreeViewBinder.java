/*
 * Creates and fills row views for TreeAdapter. The create methods inflate the parent or child
 * layout. The bind methods write an item's title, icon, depth indent, arrow state and click
 * listeners into the holder, handing the adapter's DelegateHolder to each listener.
 */
package treeview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Locale;

import zenrevia.DelegateHolder;
import app.jalreto.category.HolderClickListener;
import app.jalreto.category.ItemLongClickListener;
import app.jalreto.category.TreeClickListener;

public class TreeViewBinder {

    public TreeViewHolder createParentViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the layout params are built for it.
        return new ParentViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(LayoutResources.list_item_parent, parent, false));
    }

    public TreeViewHolder createChildViewHolder(ViewGroup parent) {
        return new ChildViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(LayoutResources.list_item_child, parent, false));
    }

    public void bindParentView(TreeViewHolder holder, TreeItem item, DelegateHolder node) {
        ParentViewHolder viewHolder = (ParentViewHolder) holder;
        viewHolder.typeIcon.setImageResource(DrawableResources.ic_parent);
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) viewHolder.expandIcon.getLayoutParams();
        // Parent rows indent the expand arrow by depthMargin per level, so depth 3 with a 16px
        // margin gives 48px.
        params.setMarginStart(viewHolder.depthMargin * item.depth);
        viewHolder.expandIcon.setLayoutParams(params);
        viewHolder.titleView.setText(item.node.getTitle());
        boolean rtl = viewHolder.o.getContext().getResources().getBoolean(BoolResources.isRtl);
        // Rotation is set on every bind because reused holders would otherwise keep a previous
        // item's arrow angle.
        if (item.expanded) {
            viewHolder.expandIcon.setRotation(rtl ? -90f : 90f);
        } else {
            viewHolder.expandIcon.setRotation(0f);
        }
        // Shows the size of item.children, which is 0 until that list is built, even when the node
        // has children.
        viewHolder.countView.setText(
                String.format(Locale.getDefault(),
                        viewHolder.o.getContext().getString(StringResources.tree_view_parent_child_count),
                        item.children == null ? 0 : item.children.size()));
        // Only a node with children gets a visible arrow and an ExpandClickListener on the row.
        // Other nodes get HolderClickListener with 1, and their arrow is INVISIBLE, so it still
        // keeps its space.
        if (item.node.getChildren() != null && !item.node.getChildren().isEmpty()) {
            viewHolder.expandIcon.setVisibility(View.VISIBLE);
            viewHolder.o.setOnClickListener(
                    new ExpandClickListener(viewHolder, node, item, rtl));
        } else {
            viewHolder.o.setOnClickListener(new HolderClickListener(node, item, 1));
            viewHolder.expandIcon.setVisibility(View.INVISIBLE);
        }
        viewHolder.titleView.setOnClickListener(new HolderClickListener(node, item, 2));
        viewHolder.titleView.setOnLongClickListener(new ItemLongClickListener(item, 2));
    }

    public void bindChildView(TreeViewHolder holder, TreeItem item, DelegateHolder node) {
        ChildViewHolder viewHolder = (ChildViewHolder) holder;
        viewHolder.typeIcon.setImageResource(DrawableResources.ic_child);
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) viewHolder.typeIcon.getLayoutParams();
        // Child icons get expandSpace on top of the per-depth indent, so a child at depth 2 sits
        // expandSpace further in than a parent's arrow at depth 2.
        params.setMarginStart(viewHolder.expandSpace + viewHolder.depthMargin * item.depth);
        viewHolder.typeIcon.setLayoutParams(params);
        viewHolder.titleView.setText(item.node.getTitle());
        viewHolder.o.setOnClickListener(new TreeClickListener(node, item, 1));
    }
}
