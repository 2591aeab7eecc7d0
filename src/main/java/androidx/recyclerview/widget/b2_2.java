/*
 * Lets the app's holders reach a ViewHolder's view and position through short names.
 */
package androidx.recyclerview.widget;

import android.view.View;

/** RecyclerView.ViewHolder under its minified name. */
public abstract class b2_2 extends RecyclerView.ViewHolder {

    /** itemView */
    public final View o;

    public b2_2(View itemView) {
        super(itemView);
        this.o = itemView;
    }

    /** getAdapterPosition */
    public final int c() {
        // May return RecyclerView.NO_POSITION (-1), for example after the item is removed.
        return getAdapterPosition();
    }
}
