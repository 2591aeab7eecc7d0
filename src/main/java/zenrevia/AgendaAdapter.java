/*
 * Feeds a RecyclerView with the agenda items of the jalreto being created: onCreateViewHolder
 * inflates one row layout and wraps it in an AgendaViewHolder, and onBindViewHolder fills that
 * holder from the item at the given position and attaches its delete and row click listeners.
 */
package zenrevia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.agenda.ui.AgendaItem;
import app.listeners.ItemClickListener;

import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.calendar.CalendarClickListener;
import com.jaltetec.organizer.jalreto.create.CreateJalretoAgendaFragment;

import util.ContextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the agenda items of the jalreto being created. $items is the caller's list itself, not a
 * copy.
 */
public final class AgendaAdapter extends RecyclerView.Adapter {

    public final Context $context;
    public final List $items;
    public final CreateJalretoAgendaFragment $fragment;

    public AgendaAdapter(FragmentActivity context, ArrayList items, CreateJalretoAgendaFragment fragment) {
        this.$context = context;
        this.$items = items;
        this.$fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // Because $items is the caller's own list, items added to or removed from it there change
        // this count directly.
        return this.$items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AgendaViewHolder view = (AgendaViewHolder) holder;
        AgendaItem item = (AgendaItem) this.$items.get(position);

        view.$descriptionView.setText(item.description);
        // 8 is View.GONE and 0 is View.VISIBLE, so the attachments icon shows only for an item
        // with a non-empty attachments collection.
        view.$attachmentsView.setVisibility(
                ContextUtils.isEmpty(item.attachments) ? 8 : 0);

        // Listeners are set again on every bind, so a recycled row does not keep ones made for an
        // earlier bind.
        view.$deleteButton.setOnClickListener(
                new ItemClickListener(12, view));

        view.itemView.setOnClickListener(
                new CalendarClickListener(4, this, view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the row take its layout params from the parent
        // while RecyclerView adds it to the list itself.
        return new AgendaViewHolder(
                this,
                LayoutInflater.from(
                        this.$context).inflate(
                        R.layout.list_item_agenda_create_jalreto,
                        parent,
                        false));
    }
}
