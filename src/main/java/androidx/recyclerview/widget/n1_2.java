package androidx.recyclerview.widget;

/** RecyclerView.OnScrollListener under its minified name; onScrolled hands on to b. */
public abstract class n1_2 extends RecyclerView.OnScrollListener {

    /** onScrolled */
    public void b(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        b(recyclerView, dx, dy);
    }
}
