package androidx.appcompat.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the sticky header's holder for a list: a is the view type the holder c was made for (-1
 * before the first one), b the list whose adapter makes it.
 */
public final class c0_2 {
    public int a = -1;
    public final RecyclerView b;
    public RecyclerView.ViewHolder c;

    public c0_2(RecyclerView recyclerView) {
        this.b = recyclerView;
    }
}
