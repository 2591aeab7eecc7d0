/*
 * Binds ChipItem rows for the token picker, with checkboxes, an expand arrow for editable chips
 * and search highlighting. The row layout is picked from the chip. With hasGroups, editable chips
 * use the group layout and the rest use the member layout; without it every row uses the single
 * layout. Binding and counting read items, which starts as the full list. getFilter hands a
 * TokenFilter over this adapter, and getSelectedTokens turns checkedItems into chips when the
 * fragment submits.
 */
package com.jaltetec.didgah.chipsview;

import com.jaltetec.didgah.organizer.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.b2_2;
import androidx.recyclerview.widget.x0_2;

import app.listeners.ItemLongClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SelectTokenAdapter extends x0_2 implements Filterable
{
    public final ArrayList selectedTokens;
    public final ArrayList checkedItems;
    public final List allItems;
    public final Context context;
    /**
     * Expanded state per Chip; a missing entry counts as collapsed, so the down arrow is shown.
     */
    public final HashMap arrowStates = new HashMap();
    /**
     * Rows currently shown; it starts as the same list as allItems, and a null value counts as
     * zero rows.
     */
    public List items;
    public final int highlightColor;
    public final boolean hasGroups;
    public final boolean hideCheckBoxes;
    public String searchText;
    public SelectTokenFragment fragment;

    public SelectTokenAdapter(FragmentActivity activity, ArrayList allItems, boolean hasGroups, boolean hideCheckBoxes)
    {
        this.allItems = allItems;
        this.items = allItems;
        this.context = activity;
        this.selectedTokens = new ArrayList();
        this.checkedItems = new ArrayList();
        this.hasGroups = hasGroups;
        this.hideCheckBoxes = hideCheckBoxes;

        TypedValue typedValue = new TypedValue();
        // Resolves colorAccent from the activity theme; getColor falls back to 0 when the
        // attribute has no value.
        TypedArray a = activity.obtainStyledAttributes(typedValue.data, new int[] { R.attr.colorAccent });
        this.highlightColor = a.getColor(0, 0);
        a.recycle();
    }

    @Override public b2_2 h(ViewGroup parent, int viewType)
    {
        // viewType comes from d: values 1 and 2 occur only when hasGroups is set, and anything
        // else gets the single layout.
        if(viewType == 1)
        {
            return new TokenItemViewHolder(this, LayoutInflater.from(parent.getContext())
                  .inflate(R.layout.list_item_group_select_token, parent, false));
        }
        else if(viewType == 2)
        {
            return new TokenItemViewHolder(this, LayoutInflater.from(parent.getContext())
                  .inflate(R.layout.list_item_member_of_group_select_token, parent, false));
        }
        else
        {
            return new TokenItemViewHolder(this, LayoutInflater.from(parent.getContext())
                  .inflate(R.layout.list_item_single_select_token, parent, false));
        }
    }

    @Override public int b()
    {
        return this.items != null ? this.items.size() : 0;
    }

    @Override public int d(int position)
    {
        if(this.hasGroups)
        {
            // Example: with hasGroups, an editable chip gives 1 (group layout) and a non-editable
            // one gives 2 (member layout).
            return ((ChipItem) this.items.get(position)).chip.isEditable() ? 1 : 2;
        }
        else
        {
            return 3;
        }
    }

    @Override public void g(b2_2 holder, int i)
    {
        final TokenItemViewHolder tokenItemViewHolder = (TokenItemViewHolder) holder;
        final int pos = tokenItemViewHolder.c();
        final View itemView = tokenItemViewHolder.o;
        final ImageView expandCollapseIndicator = tokenItemViewHolder.expandCollapseIndicator;
        final TextView receiverName = tokenItemViewHolder.receiverName;

        final ChipItem chipItem = (ChipItem) this.items.get(pos);
        final Chip chip = chipItem.chip;

        tokenItemViewHolder.icon.setImageResource(chip.getDropdownIconResId());
        // Checked state is read from checkedItems on every bind, so a reused holder does not keep
        // the previous row's tick.
        tokenItemViewHolder.checkBox.setChecked(this.checkedItems.contains(chipItem));

        if(this.hideCheckBoxes)
        {
            tokenItemViewHolder.icon.setVisibility(View.GONE);
            tokenItemViewHolder.checkBox.setVisibility(View.GONE);
        }
        else
        {
            tokenItemViewHolder.icon.setVisibility(View.VISIBLE);
            tokenItemViewHolder.checkBox.setVisibility(View.VISIBLE);
        }

        receiverName.setText(chip.getText());

        // Only editable chips update the arrow; for other chips its image is left as the layout or
        // an earlier bind set it.
        if(chip.isEditable())
        {
            Boolean isOn = (Boolean) this.arrowStates.get(chip);
            expandCollapseIndicator.setImageResource(isOn != null && isOn ? R.drawable.ic_arrow_up_chips :
                                                             R.drawable.ic_arrow_down_chips);
        }


        // Matching uses indexOf, so it is case-sensitive. Each new search starts one past the last
        // match, so overlapping hits are also coloured. For example, "aa" in "aaa" colours 0..2
        // and 1..3.
        if(!TextUtils.isEmpty(searchText))
        {
            int searchStartIndex = chip.getText().indexOf(this.searchText);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(chip.getText());
            while(searchStartIndex >= 0)
            {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(highlightColor), searchStartIndex,
                              (searchStartIndex + this.searchText.length()), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                searchStartIndex = chip.getText()
                      .indexOf(this.searchText, (searchStartIndex + 1));
            }

            receiverName.setText(spannableStringBuilder);
        }
        else
        {
            receiverName.setText(chip.getText());
        }

        // Listeners are recreated on every bind; the arrow listener is attached only for editable
        // chips.
        itemView.setOnClickListener(new TokenItemClickListener(tokenItemViewHolder, 0));

        if(chip.isEditable())
        {
            expandCollapseIndicator.setOnClickListener(new TokenItemClickListener(tokenItemViewHolder, 1));
        }

        itemView.setOnLongClickListener(new ItemLongClickListener(1, tokenItemViewHolder));
    }

    @Override public Filter getFilter()
    {
        return new TokenFilter(this);
    }

    /**
     * Appends the chip of every checked item to the selectedTokens field, which this method does
     * not clear, and returns that same list.
     */
    public ArrayList getSelectedTokens()
    {
        for(Object token : this.checkedItems)
        {
            this.selectedTokens.add(((ChipItem) token).chip);
        }
        for(Object token : this.checkedItems)
        {
            if(((ChipItem) token).chip
                  .isEditable()) this.selectedTokens.removeAll(null);
        }
        return this.selectedTokens;
    }
}
