/*
 * Shows a list of InviteeChip objects as RecyclerView rows that are built in code rather than
 * inflated from a layout: each row is a horizontal LinearLayout holding a name TextView and a
 * borderless remove ImageButton, wrapped in an InviteeViewHolder. Binding sets the chip's text and
 * attaches new click listeners for the row and the button. updateInvitees swaps the whole list and
 * redraws every row. A null list becomes an empty one in both the constructor and updateInvitees,
 * so getItemCount always has a list to count.
 */
package zenrevia;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.organizer.calendar.CalendarClickListener;

import java.util.ArrayList;
import java.util.List;

import app.jalreto.member.InviteeChip;
import app.listeners.ItemClickListener;

/**
 * The invitees being edited. A tap opens the invitee in the editor, the row's button removes it.
 */
public final class InviteeAdapter extends RecyclerView.Adapter<InviteeViewHolder> {
    public Context context;
    public Context activity;
    public DetailHolder listener;
    public List invitees;

    public InviteeAdapter(Context context, List invitees, DetailHolder listener) {
        this.context = context;
        this.activity = context;
        this.listener = listener;
        // The list is raw and not copied, so later changes the caller makes show up only after a
        // notify call; each element must be an InviteeChip or binding fails its cast.
        this.invitees = invitees == null ? new ArrayList() : invitees;
    }

    public final void updateInvitees(List invitees) {
        // notifyDataSetChanged rebinds every visible row, since no difference between the old and
        // new lists is worked out.
        this.invitees = invitees == null ? new ArrayList() : invitees;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public final InviteeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp converted to pixels: at density 3.0 this gives 48 px left and right and 24 px top
        // and bottom.
        final int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        final TextView nameText = new TextView(parent.getContext());
        // Width 0 with weight 1 gives the name all the width the button leaves free.
        row.addView(nameText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        final ImageButton removeButton = new ImageButton(parent.getContext());
        removeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Removing the default background leaves only the icon.
        removeButton.setBackground(null);
        row.addView(removeButton);
        return new InviteeViewHolder(this, row, nameText, removeButton);
    }

    @Override
    public final void onBindViewHolder(@NonNull InviteeViewHolder holder, int position) {
        final InviteeChip invitee = (InviteeChip) invitees.get(position);
        holder.nameText.setText(invitee.getText());
        // New listeners are set on every bind, so a recycled row acts on the invitee it now shows
        // rather than on an earlier one.
        holder.itemView.setOnClickListener(new CalendarClickListener(5, this, invitee));
        holder.removeButton.setOnClickListener(new ItemClickListener(14, holder));
    }

    @Override
    public final int getItemCount() {
        return invitees.size();
    }
}
