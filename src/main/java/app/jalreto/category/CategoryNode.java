/*
 * Base for section-header nodes: the type is always parent, and children are reported as loaded
 * only for PrivateCategorySection unless a subclass overrides this.
 */
package app.jalreto.category;

import treeview.NodeType;
import treeview.TreeNode;

public abstract class CategoryNode implements TreeNode {

	@Override
	public boolean isChildrenLoaded() {
		return this instanceof PrivateCategorySection;
	}

	@Override
	public final NodeType getType() {
		return NodeType.TYPE_PARENT;
	}
}
