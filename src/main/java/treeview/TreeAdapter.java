/*
 * Shows a TreeNode hierarchy as a flat list of TreeItem rows held in items, where each row's depth
 * drives its indent. setRoot rebuilds that list from a root in one of several modes, using static
 * helpers to walk the tree. collectVisible flattens everything, buildChildItems makes one sorted
 * level, and populateChildren descends until a node reports isChildrenLoaded(). The overrides b,
 * d, h and g count rows, map node type to view type 0 or 1, create holders through TreeViewBinder,
 * and bind them with the shared DelegateHolder.
 */
package treeview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.b2_2;
import androidx.recyclerview.widget.x0_2;

import com.jaltetec.didgah.treeview.TreeRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zenrevia.DelegateHolder;

public final class TreeAdapter extends x0_2 {

    public final TreeRecyclerView recyclerView;
    public final DelegateHolder itemListener;
    public TreeViewBinder binder =
            new TreeViewBinder();
    /**
     * Rows in display order, where position i is items.get(i); insertItems pairs each change with
     * a range notification so the two stay in step.
     */
    public ArrayList items;
    /**
     * Snapshot list captured by populateChildren when it meets a node whose isChildrenLoaded() is
     * true. While it is non-null, populateChildren returns at once, which is why setRoot resets it
     * to null first.
     */
    public ArrayList pendingChildren;
    public TreeAdapter(TreeRecyclerView recyclerView) {
        this.itemListener = new DelegateHolder(27, this);
        this.recyclerView = recyclerView;
        this.items = new ArrayList();
    }

    /**
     * Builds one level below parent at depth+1, or returns null when the node has no children.
     * Collections.sort is stable, so parents move ahead of children while each group keeps its
     * order: [c1, p1, c2] becomes [p1, c1, c2].
     */
    public static ArrayList buildChildItems(TreeItem parent) {
        final int depth = parent.depth + 1;
        final TreeNode parentNode = parent.node;
        if (parentNode.getChildren() == null || parentNode.getChildren().isEmpty())
            return null;
        ArrayList children = new ArrayList<>();
        for (TreeNode childNode : (List<TreeNode>) parentNode.getChildren())
            children.add(new TreeItem(depth, childNode));
        Collections.sort(children);
        return children;
    }

    /**
     * Depth-first walk that appends every descendant in pre-order and marks each visited item
     * expanded. Children are added in node order, unsorted. The return value is null for a leaf,
     * so the real result is what was appended to list. A root with children A(a1) and B, with
     * parentIncluded false, gives [A, a1, B].
     */
    public static List collectVisible(ArrayList list, TreeItem parent, boolean parentIncluded) {
        final int depth = parent.depth + 1;
        final TreeNode parentNode = parent.node;
        parent.expanded = true;
        if (parentIncluded) list.add(parent);
        if (parentNode.getChildren() == null || parentNode.getChildren().isEmpty()) return null;
        final ArrayList childItems = new ArrayList<>();
        for (TreeNode childNode : (List<TreeNode>) parentNode.getChildren()) {
            TreeItem child = new TreeItem(depth, childNode);
            collectVisible(list, child, true);
            childItems.add(child);
        }
        parent.children = childItems;
        return list;
    }


    /**
     * Linear search through TreeItem.equals, which compares nodes, so a different TreeItem
     * wrapping the same node also matches; returns -1 when nothing matches.
     */
    public static int indexOfItem(ArrayList list, TreeItem item) {
        for (int i = 0; i < list.size(); i++)
            if (item.equals(list.get(i))) return i;
        return -1;
    }

    /**
     * Appends node, then its descendants in pre-order only if it is expanded and has a child list,
     * so a collapsed branch contributes just its own row.
     */
    public static void addVisibleItems(ArrayList items, TreeItem node) {
        items.add(node);
        if (node.children != null && node.expanded) {
            for (int i = 0; i < node.children.size(); i++) {
                addVisibleItems(items, (TreeItem) node.children.get(i));
            }
        }
    }

    /**
     * @see x0_2#b()
     */
    @Override
    public int b() {
        return items.size();
    }

    /**
     * @see x0_2#d(int)
     */
    @Override
    public int d(int position) {
        // Returns 0 for parent rows and 1 for child rows; h relies on these two values.
        TreeItem item = (TreeItem) items.get(position);
        return item.node.getType() == NodeType.TYPE_PARENT ? 0 : 1;
    }

    @Override
    public b2_2 h(ViewGroup parent, int viewType) {
        b2_2 holder;
        // Any view type other than 1 gets a parent holder.
        if (viewType == 1) {
            holder = binder.createChildViewHolder(parent);
        } else {
            holder = binder.createParentViewHolder(parent);
        }
        return holder;
    }

    @Override
    public void g(b2_2 holder, int position) {
        TreeViewHolder treeViewHolder = (TreeViewHolder) holder;
        switch (d(position)) {
            case 0:
                TreeItem item = (TreeItem) items.get(position);
                // A collapsed parent followed by a deeper row is treated as expanded, since its
                // children are already in the list. For example, depth 1 at position 4 followed by
                // depth 2 at position 5. The last row has no successor, hence the bound check.
                if (!item.expanded && position < items.size() - 1) {
                    TreeItem nextItem = (TreeItem) items.get(position + 1);
                    if (item.depth < nextItem.depth) {
                        item.expanded = true;
                    }
                }
                binder.bindParentView(treeViewHolder, item, itemListener);
                break;
            case 1:
                binder.bindChildView(treeViewHolder, (TreeItem) items.get(position), itemListener);
                break;
        }
    }

    public void insertItems(int position, List multipleItems) {
        // Adds the rows first, then reports the same range, so positions match items.
        items.addAll(position, multipleItems);
        notifyItemRangeInserted(position, multipleItems.size());
    }

    /**
     * For each row in childLines, a node with isChildrenLoaded() true makes list the pending
     * result. Otherwise, a fresh copy of list gets that row's sorted children inserted right after
     * it, and the recursion continues into them. If the row is missing from the copy, the index is
     * -1 and the children go to the front.
     */
    public void populateChildren(ArrayList list, List childLines) {
        if (pendingChildren == null && childLines != null && !childLines.isEmpty()) {
            for (Object o : childLines) {
                TreeItem item = (TreeItem) o;
                TreeNode node = item.node;
                recyclerView.getContext();
                if (node.isChildrenLoaded()) {
                    this.pendingChildren = list;
                } else {
                    ArrayList copy = new ArrayList<>(list);
                    int index = indexOfItem(copy, item);
                    final ArrayList children = buildChildItems(item);
                    if (children != null) {
                        copy.addAll(index + 1, children);
                        item.children = children;
                    }
                    populateChildren(copy, children);
                }
            }
        }
    }

    /**
     * il adds the root itself as a depth-0 row, exp shows the whole tree expanded, and cp walks
     * down through populateChildren. With none of the three, only the root's direct children
     * appear.
     */
    public void setRoot(TreeNode root, TreeViewBinder viewBinder, boolean il, boolean cp, boolean exp) {
        if (viewBinder != null) this.binder = viewBinder;
        // Old rows are dropped and e() is called before any new rows are inserted.
        if (items != null) {
            items.clear();
            e();
        }
        if (exp) {
            TreeItem virtualRoot = new TreeItem(0, root);
            final ArrayList list = new ArrayList<>();
            collectVisible(list, virtualRoot, il);
            insertItems(0, list);
        } else {
            // Direct children become depth-1 rows, sorted parents first; a root without children
            // yields an empty insert.
            if (!il && !cp) {
                List rootItems = new ArrayList<>();
                if (root.getChildren() != null && !root.getChildren().isEmpty()) {
                    rootItems = new ArrayList<>();
                    for (TreeNode child : (List<TreeNode>) root.getChildren()) {
                        rootItems.add(new TreeItem(1, child));
                    }
                    Collections.sort(rootItems);
                }
                insertItems(0, rootItems);
            } else {
                ArrayList list = new ArrayList<>();
                TreeItem virtualRoot = new TreeItem(0, root);
                if (il) {
                    list.add(virtualRoot);
                }
                if (cp) {
                    recyclerView.getContext();
                    // Only a root whose isChildrenLoaded() is false triggers the walk; otherwise
                    // execution falls through and inserts list as it is.
                    if (!root.isChildrenLoaded()) {
                        this.pendingChildren = null;
                        ArrayList copy = new ArrayList<>(list);
                        virtualRoot.children = buildChildItems(virtualRoot);
                        if (virtualRoot.children != null)
                            copy.addAll(copy.size(), virtualRoot.children);
                        populateChildren(copy, virtualRoot.children);
                        // When the walk found no node reporting loaded children, only list is
                        // inserted, which holds at most the root row.
                        if (pendingChildren == null || pendingChildren.isEmpty()) {
                            insertItems(0, list);
                        } else {
                            // The snapshot replaces items wholesale and e() is called instead of a
                            // range insert. scrollToPosition is then called at every row whose
                            // node reports loaded children, so the last such row is the final
                            // target.
                            items = pendingChildren;
                            e();
                            for (int i = 0; i < items.size(); i++) {
                                TreeNode node = ((TreeItem) items.get(i)).node;
                                recyclerView.getContext();
                                if (node.isChildrenLoaded()) {
                                    recyclerView.scrollToPosition(i);
                                    node = ((TreeItem) items.get(i)).node;
                                }
                            }
                        }
                        return;
                    }
                }
                insertItems(0, list);
            }
        }
    }
}
