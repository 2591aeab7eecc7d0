/*
 * A comparable list entry whose view type decides which holder the adapter builds.
 */
package app.listing;

public interface ListItem extends Comparable {
	int getViewType();
}
