/*
 * Filters the picker adapter's full item list by chip text. It then publishes the matches as the
 * adapter's shown items, together with the search text, and has every row rebound.
 */
package com.jaltetec.didgah.chipsview;

import android.text.TextUtils;
import android.widget.Filter;

import com.jaltetec.didgah.organizer.R;

import java.util.ArrayList;

/**
 * Search of the token picker: keeps the items whose chip text holds the query.
 */
public final class TokenFilter extends Filter {
    public static final int x_selected = R.string.x_selected;

    public final SelectTokenAdapter owner;

    public TokenFilter(SelectTokenAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        final ArrayList filtered = new ArrayList();
        for (Object item : owner.allItems) {
            final String text = ((ChipItem) item).chip.getText();
            // An empty or null constraint keeps every item. Otherwise the match is a
            // case-sensitive substring test with the query used untrimmed.
            if (TextUtils.isEmpty(constraint) || (text != null && text.contains(constraint))) {
                filtered.add(item);
            }
        }
        final FilterResults results = new FilterResults();
        results.values = filtered;
        results.count = filtered.size();
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        // A null constraint clears the stored search text. The shown list is swapped for the new
        // results and every row is rebound.
        owner.searchText = constraint == null ? null : constraint.toString();
        owner.items = (ArrayList) results.values;
        owner.notifyDataSetChanged();
    }
}
