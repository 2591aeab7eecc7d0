/*
 * Looks up the four row views of an inflated token row once, with the same ids for every row
 * layout, and keeps the owning adapter so binding and the click listeners can reach them without
 * repeated lookups.
 */
package com.jaltetec.didgah.chipsview;

import com.jaltetec.didgah.organizer.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.b2_2;

public final class TokenItemViewHolder extends b2_2
{
    public final TextView receiverName;
    public final SmoothCheckBox checkBox;
    public final ImageView icon;
    public final ImageView expandCollapseIndicator;
    public final SelectTokenAdapter adapter;

    public TokenItemViewHolder(SelectTokenAdapter adapter, View itemView)
    {
        super(itemView);

        this.adapter = adapter;
        this.receiverName = itemView.findViewById(R.id.list_item_select_token__receiver_name);
        this.checkBox = itemView.findViewById(R.id.list_item_select_token__checkbox);
        this.icon = itemView.findViewById(R.id.list_item_select_token__icon);
        this.expandCollapseIndicator = itemView.findViewById(R.id.list_item_select_token__expand_collapse_indicator);
    }
}
