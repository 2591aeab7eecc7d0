/*
 * Work posted by the load-more listener. The one-argument constructor selects mode 0, which
 * smooth-scrolls the owner's list to its last row, index b() - 1. The two-argument constructor
 * selects mode 1, whose run returns without acting.
 */
package app.listing;

public final class ScrollRunnable implements Runnable {
	public final SelectableListAdapter owner;
	public final int mode;

	public ScrollRunnable(SelectableListAdapter owner) {
		mode = 0;
		this.owner = owner;
	}

	public ScrollRunnable(SelectableListAdapter owner, int nextPage) {
		mode = 1;
		this.owner = owner;
	}

	@Override
	public void run() {
		switch (mode) {
			// Example: 10 items plus the appended loading item and no footer give b() = 11, so the
			// scroll targets position 10.
			case 0 -> owner.recyclerView.getRecyclerView()
					.smoothScrollToPosition(owner.b() - 1);
			default -> {
				// the delayed pass has nothing to do
			}
		}
	}
}
