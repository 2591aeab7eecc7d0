/*
 * Loading-row marker item: view type 0, and compareTo always reports it greater.
 */
package app.listing;

public final class FooterItem implements ListItem {
	@Override
	public int compareTo(Object o) {
		return 1;
	}

	@Override
	public int getViewType() {
		return 0;
	}
}
