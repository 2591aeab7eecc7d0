/*
 * A RecyclerView adapter for two unrelated lists. It picks the layout from the viewType fixed at
 * construction rather than from each position. Type 0 binds OnBoardingItem rows through
 * ListItemOnBoardingBinding. Any other value shows each CategoryItem title as a TextView with a
 * tinted circle icon. The viewType argument that RecyclerView passes in is ignored, so every row
 * of one adapter uses the same layout. The caller's list is held directly, not copied.
 */
package com.jaltetec.didgah.common.onboarding;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ListItemOnBoardingBinding;
import app.event.attendee.SimpleViewHolder;
import app.jalreto.category.CategoryItem;
import compat.Drawables;
import app.resources.Layouts;
import app.util.ListUtils;

import com.jaltetec.didgah.organizer.R;

import java.util.List;

public final class ItemListAdapter extends RecyclerView.Adapter
{
    public final List items;
    public final int viewType;

    public ItemListAdapter(int viewType, List items)
    {
        super();
        this.viewType = viewType;
        this.items = items;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        switch (this.viewType)
        {
            case 0:
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                ListItemOnBoardingBinding binding = (ListItemOnBoardingBinding) DataBindingUtil.a(Layouts.list_item_on_boarding, inflater, parent);
                return new OnBoardingViewHolder(binding);
            default:
                return new SimpleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_category, parent, false));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        switch (viewType)
        {
            case 0:
                OnBoardingViewHolder viewHolder = (OnBoardingViewHolder) holder;
                OnBoardingItem item = (OnBoardingItem) items.get(position);
                ListItemOnBoardingBinding binding = viewHolder.binding;
                binding.mModel = item;
                // Assigning mModel alone refreshes nothing; bit 1 of the dirty flags is raised
                // while holding the binding's lock, and then a rebind is requested.
                synchronized (binding)
                {
                    binding.mDirtyFlags |= 1L;
                }
                binding.U();
                binding.requestRebind();
                // Links become clickable only when hasLinks is set; passing null clears a movement
                // method left over from an earlier item in a recycled row.
                viewHolder.binding.textViewDescription.setMovementMethod(item.hasLinks ? LinkMovementMethod.getInstance() : null);

                // The pending bindings are applied at once, so the recycled row shows this item's
                // data in this bind pass.
                viewHolder.binding.executePendingBindings();
                break;
            default:
                SimpleViewHolder h = (SimpleViewHolder) holder;

                final CategoryItem c = (CategoryItem) items.get(position);

                final TextView t = (TextView) h.itemView;
                t.setText(c.title);

                final Drawable d = Drawables.get(t.getContext(), R.drawable.ic_category_circle);
                // mutate gives this row its own drawable state, so setting one category's color
                // does not tint the shared icon in other rows; the cast expects the resource to be
                // a GradientDrawable.
                if (d != null)
                {
                    ((GradientDrawable) d.mutate()).setColor(c.color);
                    t.setCompoundDrawablesRelativeWithIntrinsicBounds(d, null, null, null);
                }
                break;
        }
    }

    @Override
    public final int getItemCount()
    {
        switch (viewType)
        {
            case 0:
                // An empty list gives 0 either way; type 0 checks through ListUtils.isEmpty, while
                // other types use a plain null check.
                return ListUtils.isEmpty(items) ? 0 : items.size();
            default:
                return items != null ? items.size() : 0;
        }
    }
}
