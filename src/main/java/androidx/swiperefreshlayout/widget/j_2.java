package androidx.swiperefreshlayout.widget;

/** SwipeRefreshLayout.OnRefreshListener under its minified name; onRefresh hands on to g. */
public interface j_2 extends SwipeRefreshLayout.OnRefreshListener {

    /** onRefresh */
    void g();

    @Override
    default void onRefresh() {
        g();
    }
}
