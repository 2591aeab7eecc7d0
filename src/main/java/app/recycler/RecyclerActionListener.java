package app.recycler;

/**
 * Told when the empty view of a CustomRecyclerView is tapped.
 */
public interface RecyclerActionListener {

    void onAction();
}
