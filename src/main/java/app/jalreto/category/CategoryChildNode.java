/*
 * Leaf node of the category tree that wraps one CategoryItem and a mutable checked flag. The
 * adapter reads the flag to set each card's checked state. The title comes from the item, and the
 * node reports no children and the child type.
 */
package app.jalreto.category;

import java.util.List;

import treeview.NodeType;
import treeview.TreeNode;

public final class CategoryChildNode implements TreeNode {

	public final CategoryItem category;
	public boolean checked;

	public CategoryChildNode(CategoryItem category, boolean checked) {
		this.category = category;
		this.checked = checked;
	}

	@Override
	public String getTitle() {
		return category.title;
	}

	@Override
	public List getChildren() {
		return null;
	}

	@Override
	public boolean isChildrenLoaded() {
		return false;
	}

	@Override
	public NodeType getType() {
		return NodeType.TYPE_CHILD;
	}
}
