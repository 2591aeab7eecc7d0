package treeview;

import java.util.ArrayList;

/**
 * نمایش یک آیتم که شامل اطلاعات مربوط به یک گره از درخت (TreeNode) و سطح عمق (depth) آن
 */
public final class TreeItem implements Comparable {

    /**
     * The depth of this item in the hierarchy.
     */
    public final int depth;

    /**
     * The associated tree node.
     */
    public final TreeNode node;

    /**
     * Indicates whether this item is currently expanded.
     */
    public boolean expanded;

    /**
     * The current child items.
     */
    public ArrayList children;

    /**
     * Creates a new {@link TreeItem} instance.
     *
     * @param depth the depth of this item in the hierarchy
     * @param node  the associated tree node
     */
    public TreeItem(int depth, TreeNode node) {
        this.depth = depth;
        this.node = node;
    }

    /**
     * Every item hashes to the same value, so items with equal nodes always share a hash, whatever
     * the node's own hashCode does.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Equality goes by node only. Depth, expanded state and children are ignored.
        if (o instanceof TreeItem) {
            TreeNode other = ((TreeItem) o).node;
            return node.equals(other);
        }
        return false;
    }

    /**
     * Parents come before children and all other pairs compare equal. Because Collections.sort is
     * stable, the source order is kept within each kind. Passing a non-TreeItem throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        TreeItem other = (TreeItem) o;
        if (node.getType() == NodeType.TYPE_PARENT && other.node.getType() == NodeType.TYPE_CHILD)
            return -1;
        else if (node.getType() == NodeType.TYPE_CHILD && other.node.getType() == NodeType.TYPE_PARENT)
            return 1;
        return 0;
    }
}
