package androidx.recyclerview.widget;

/** RecyclerView.AdapterDataObserver under its minified name; the real callbacks hand on to the short ones. */
public abstract class z0_2 extends RecyclerView.AdapterDataObserver {

    /** onChanged */
    public void a() {
    }

    /** onItemRangeInserted */
    public void d(int positionStart, int itemCount) {
    }

    /** onItemRangeRemoved */
    public void f(int positionStart, int itemCount) {
    }

    @Override
    public final void onChanged() {
        a();
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        d(positionStart, itemCount);
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        f(positionStart, itemCount);
    }
}
