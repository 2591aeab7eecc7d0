/*
 * Holds one item view and a text view field that the constructor leaves null for other code to
 * assign; its click handler does nothing.
 */
package app.schedule;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CaptionViewHolder extends androidx.recyclerview.widget.b2_2 implements View.OnClickListener {

    public TextView textView;

    public CaptionViewHolder(android.view.View itemView) {
        super(itemView);
    }

    @Override
    public final void onClick(View v) {
        // do nothing
    }
}
