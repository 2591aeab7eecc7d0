/*
 * Backs the dropdown of a token field. items holds the shown rows: it starts as a copy of the
 * given chips and is later replaced through setSuggestions, which is fed both by this class's own
 * filter and by outside callers. Row taps do not go through the list's item click. Each row's own
 * click listener passes the row's position to suggestionListener.
 */
package com.jaltetec.didgah.chipsview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestion list of a TokenCompleteTextView. With remote set, the rows are the ones last handed
 * to setSuggestions (the search runs elsewhere); otherwise the given chips are filtered here by
 * the typed text. A tapped row goes to suggestionListener.
 */
public final class AgendaPersonSuggestionsAdapter extends BaseAdapter implements Filterable {
    public final Context context;
    public final List allChips;
    public final boolean remote;
    /**
     * Always replaced by a fresh list, never edited in place here, so the lists passed in by
     * callers stay untouched.
     */
    public List items;
    public AdapterView.OnItemClickListener suggestionListener;

    public AgendaPersonSuggestionsAdapter(Context context, List chips, boolean remote) {
        this.context = context;
        this.allChips = chips;
        this.remote = remote;
        this.items = new ArrayList(chips);
    }

    public final void setSuggestions(List chips) {
        // A null list becomes empty. Empty data invalidates the data set so the dropdown drops its
        // stale rows, while any other data sends a change notice that rebinds them.
        items = chips == null ? new ArrayList() : new ArrayList(chips);
        if (items.isEmpty()) {
            notifyDataSetInvalidated();
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, since rows carry no stable key.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        final Chip chip = (Chip) items.get(position);
        ((TextView) convertView).setText(chip.getText());
        ((TextView) convertView).setCompoundDrawablesRelativeWithIntrinsicBounds(chip.getDropdownIconResId(), 0, 0, 0);
        final View row = convertView;
        // A new listener is set on every bind and captures that bind's position, so a recycled row
        // reports the position it shows now. The parent passed to onItemClick is null.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (suggestionListener != null) {
                    suggestionListener.onItemClick(null, row, position, position);
                }
            }
        });
        return convertView;
    }

    @Override
    public final Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                final FilterResults results = new FilterResults();
                // In remote mode the filter returns an empty result without values, and
                // publishResults ignores it, so the rows set from outside stay.
                if (remote) {
                    return results;
                }
                final ArrayList filtered = new ArrayList();
                for (Object chip : allChips) {
                    final String text = ((Chip) chip).getText();
                    // A null constraint keeps every chip. Otherwise a chip is kept if its text
                    // contains the trimmed query, case-sensitively: typed " ab " keeps "cab" but
                    // not "AB".
                    if (constraint == null || (text != null && text.contains(constraint.toString().trim()))) {
                        filtered.add(chip);
                    }
                }
                results.values = filtered;
                results.count = filtered.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (!remote) {
                    setSuggestions((List) results.values);
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // An empty conversion means a picked row puts no text into the field. The chip is
                // added as a span by the click listener instead.
                return "";
            }
        };
    }
}
