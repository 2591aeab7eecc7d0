/*
 * Section header for public categories that holds the given child list. It overrides the base
 * default to report its children as loaded, and its title comes from a fragment string resource,
 * which requires the fragment to be attached.
 */
package app.jalreto.category;

import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.jalreto.category.SelectCategoryFragment;

import java.util.ArrayList;
import java.util.List;

public final class PublicCategorySection extends CategoryNode {

	public final SelectCategoryFragment fragment;
	public final ArrayList children;

	public PublicCategorySection(SelectCategoryFragment fragment, ArrayList children) {
		this.fragment = fragment;
		this.children = children;
	}

	@Override
	public List getChildren() {
		return children;
	}

	@Override
	public boolean isChildrenLoaded() {
		return true;
	}

	@Override
	public String getTitle() {
		return fragment.getString(R.string.fragment_select_category__title_public);
	}
}
