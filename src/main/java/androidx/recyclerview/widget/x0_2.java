package androidx.recyclerview.widget;

import android.view.ViewGroup;

/**
 * RecyclerView.Adapter under its minified name. RecyclerView calls the real methods, which hand on
 * to the short ones that the app's adapters override.
 */
public abstract class x0_2 extends RecyclerView.Adapter<b2_2> {

    /** getItemCount */
    public abstract int b();

    /** getItemViewType */
    public int d(int position) {
        return 0;
    }

    /** onBindViewHolder */
    public abstract void g(b2_2 holder, int position);

    /** onCreateViewHolder */
    public abstract b2_2 h(ViewGroup parent, int viewType);

    /** notifyDataSetChanged */
    public final void e() {
        notifyDataSetChanged();
    }

    /** notifyItemChanged */
    public final void f(int position) {
        notifyItemChanged(position);
    }

    /** registerAdapterDataObserver */
    public final void j(RecyclerView.AdapterDataObserver observer) {
        registerAdapterDataObserver(observer);
    }

    @Override
    public final int getItemCount() {
        return b();
    }

    @Override
    public final int getItemViewType(int position) {
        return d(position);
    }

    @Override
    public final void onBindViewHolder(b2_2 holder, int position) {
        g(holder, position);
    }

    @Override
    public final b2_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return h(parent, viewType);
    }
}
