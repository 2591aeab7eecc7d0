/*
 * Section header with an empty title that holds the given children; it inherits the CategoryNode
 * answer, so its children are reported as not loaded.
 */
package app.jalreto.category;

import java.util.ArrayList;
import java.util.List;

public final class UntitledSection extends CategoryNode {

	public final ArrayList children;

	public UntitledSection(ArrayList children) {
		this.children = children;
	}

	@Override
	public List getChildren() {
		return children;
	}

	@Override
	public String getTitle() {
		return "";
	}
}
