/*
 * Resolves the tapped row's item from the adapter's shown items by the holder's current binding
 * position, so taps follow rows that were moved by filtering.
 */
package com.jaltetec.didgah.chipsview;

import android.view.View;

/**
 * Taps of a token row: kind 0 checks or unchecks the row, 1 turns its group's arrow.
 */
public final class TokenItemClickListener implements View.OnClickListener {
    public final TokenItemViewHolder holder;
    public final int kind;

    public TokenItemClickListener(TokenItemViewHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        final SelectTokenAdapter adapter = holder.adapter;
        final int position = holder.getBindingAdapterPosition();
        // The position is -1 when the holder is unbound. The size check also covers a shown list
        // that filtering has since shortened.
        if (position < 0 || position >= adapter.items.size()) {
            return;
        }
        final ChipItem item = (ChipItem) adapter.items.get(position);
        if (kind == 0) {
            // remove returns false when the item was unchecked, so this single call toggles its
            // membership.
            if (!adapter.checkedItems.remove(item)) {
                adapter.checkedItems.add(item);
            }
            holder.checkBox.setChecked(adapter.checkedItems.contains(item));
            return;
        }
        final Boolean isOn = (Boolean) adapter.arrowStates.get(item.chip);
        // A missing state counts as off, so the first tap turns it on. The row is then rebound to
        // show it.
        adapter.arrowStates.put(item.chip, isOn == null || !isOn);
        adapter.notifyItemChanged(position);
    }
}
