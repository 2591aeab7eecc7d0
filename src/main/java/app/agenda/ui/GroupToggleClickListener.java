/*
 * Toggles one group of the shared expandable list from a custom icon. The icon becomes ic_expand
 * when the group collapses and ic_collapse when it expands.
 */
package app.agenda.ui;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.jaltetec.didgah.organizer.R;

public final class GroupToggleClickListener implements View.OnClickListener {
    public final OutputListAdapter holder;
    public final int groupPosition;
    public final ImageView icon;

    public GroupToggleClickListener(OutputListAdapter holder, int groupPosition, ImageView icon) {
        this.holder = holder;
        this.groupPosition = groupPosition;
        this.icon = icon;
    }

    @Override
    public final void onClick(View v) {
        EventDetailState state = holder.state;
        ExpandableListView listView = state.listView;
        // The expanded state is read from the list on each tap, so the icon follows the list
        // rather than a stored flag.
        if (listView.isGroupExpanded(groupPosition)) {
            icon.setImageResource(R.drawable.ic_expand);
            state.listView.collapseGroup(groupPosition);
        } else {
            icon.setImageResource(R.drawable.ic_collapse);
            state.listView.expandGroup(groupPosition);
        }
    }
}
