/*
 * Wraps a row view as a RecyclerView.ViewHolder that caches no child views and holds no other
 * state.
 */
package app.event.attendee;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleViewHolder extends RecyclerView.ViewHolder {

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
