package tree;

/**
 * Click listener of TreeRecyclerView items.
 */
public interface HoldingManner {
}
