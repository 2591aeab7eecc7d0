/*
 * Holds view references for one attachment item; the constructor only passes the item view on,
 * leaving every field null until set from outside.
 */
package app.attachment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.b2_2;

public final class AttachmentViewHolder extends b2_2
{
    public ImageView iconView;
    public View   container;
    public TextView fileNameView;
    public ImageView
                 actionView;

    public AttachmentViewHolder(View itemView) {
        super(itemView);
    }
}
