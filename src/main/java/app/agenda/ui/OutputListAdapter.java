/*
 * Adapts state.agendaItems to an ExpandableListView: each agenda item is a group, and its entries
 * are the children. A group may have one extra child past its entries; getChild returns null for
 * it, and getChildView draws it as an add-output row. Group views are built once per position and
 * kept in state.viewCache. Child views are inflated again on each call.
 */
package app.agenda.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.customview.CircleProgressBar;

import app.event.attendee.CalendarEvent;

import app.jalreto.EventType;

import app.output.OutputItem;

import time.TimeUtils;

import util.ContextUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class OutputListAdapter extends BaseExpandableListAdapter {

    public final EventDetailState state;

    public OutputListAdapter(EventDetailState state) {
        this.state = state;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for the extra add row (index equal to entries.size()), or when entries is
        // null.
        if (state.agendaItems.get(groupPosition).entries != null && childPosition < state.agendaItems.get(groupPosition).entries.size())
            return state.agendaItems.get(groupPosition).entries.get(childPosition);
        else
            return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Group 1, child 2 with 3 groups gives 1 * 3 + 2 = 5.
        return ((long) groupPosition * state.agendaItems.size()) + childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The add row is counted only when the event is not new, not read-only and not recurring,
        // access is not HAS_NOT_ACCESS, and recurrenceType is not RECURRENCE. Null entries count
        // as zero.
        int count = 0;
        count += state.agendaItems.get(groupPosition).entries != null ? state.agendaItems.get(groupPosition).entries.size() : 0;
        // extra row for adding a new output
        count += !state.event.isNew() && !state.readOnly && !state.recurring
                && state.accessResult != Configuration.AccessResult.HAS_NOT_ACCESS
                && state.recurrenceType != EventType.RECURRENCE ? 1 : 0;
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return state.agendaItems.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null list reports no groups.
        return state.agendaItems != null ? state.agendaItems.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        // A cached view is returned as is, ignoring convertView and isExpanded. Its text, progress
        // and expand icon stay as they were when first built.
        View tmpView = state.viewCache.get(groupPosition);
        if (tmpView != null) {
            return tmpView;
        }

        View view = LayoutInflater.from(state.fragment.getActivity()).inflate(R.layout.agenda_item, parent, false);

        // duration
        TextView durationTextView = view.findViewById(R.id.agenda_duration);
        AgendaItem item = state.agendaItems.get(groupPosition);
        Integer time = item.time;
        // A time of 15 is formatted from "15'"; null, zero or negative leave the label empty.
        String formatted = (time != null && time > 0) ? ContextUtils.format(time + "'") : "";

        durationTextView.setText(formatted);

        // attach icon
        ImageView attachImageView = view.findViewById(R.id.attach);
        Boolean hasAttachment = item.hasAttachment;
        // A null flag counts as false; the icon is only ever switched to visible here.
        if (hasAttachment != null && hasAttachment) {
            attachImageView.setVisibility(View.VISIBLE);
        }

        CalendarEvent calendarEvent = state.event;
        long startTime = calendarEvent.startTime;
        long endTime = calendarEvent.endTime;
        ArrayList timeValues = TimeUtils.values;
        // The event length in minutes; start and end are millisecond timestamps.
        long totalTime = TimeUnit.MILLISECONDS.toMinutes(endTime - startTime);

        CircleProgressBar circleProgressBar = view.findViewById(R.id.time_passed_progress);
        int color = calendarEvent.color;
        circleProgressBar.setColor(color);

        float progress = 0;
        // The share of the event taken by this item, capped at 100. For a 90-minute event, 30
        // gives 33.3 and 120 gives 100. A zero length or null time leaves 0, which also avoids
        // dividing by zero.
        if (totalTime != 0 && time != null) {
            float totalTimeAsFloat = (float) totalTime;
            progress = Math.min((float) time / totalTimeAsFloat, 1);
            progress *= 100;
        }
        circleProgressBar.setProgress(progress);

        // description
        TextView descriptionTextView = view.findViewById(R.id.text);
        descriptionTextView.setText(item.description);

        // expand/collapse action
        final ImageView actionButton = view.findViewById(R.id.list_item_attendee__image_button_action);
        if (state.recurrenceType == EventType.RECURRENCE) {
            actionButton.setVisibility(View.GONE);
        } else {
            // The icon follows the list's expansion state at build time.
            if (state.listView.isGroupExpanded(groupPosition)) {
                actionButton.setImageResource(R.drawable.ic_collapse);
            } else {
                actionButton.setImageResource(R.drawable.ic_expand);
            }

            GroupToggleClickListener listener = new GroupToggleClickListener(this, groupPosition, actionButton);
            actionButton.setOnClickListener(listener);
            // Keeps the button from taking focus, so the list row can still receive clicks.
            actionButton.setFocusable(false);
        }

        state.viewCache.put(groupPosition, view);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(state.fragment.getActivity());
        View layout = inflater.inflate(R.layout.output_item, parent, false);
        TextView titleTextView = layout.findViewById(R.id.text);
        ImageView attachImageView = layout.findViewById(R.id.attach);

        // Null means this is the trailing add row.
        final OutputItem outputItem = (OutputItem) getChild(groupPosition, childPosition);

        ImageView imageView = layout.findViewById(R.id.published);
        LinearLayout outputIconContainer = layout.findViewById(R.id.output_icon_container);

        if (outputItem != null) {
            titleTextView.setText(outputItem.description);

            if (outputItem.hasAttachment)
                attachImageView.setVisibility(View.VISIBLE);
            else
                attachImageView.setVisibility(View.INVISIBLE);

            // Published outputs show the icon darker (0.54) than unpublished ones (0.26).
            if (outputItem.published)
                imageView.setAlpha(0.54F);
            else
                imageView.setAlpha(0.26F);

            // The publish icon is hidden for a new event. It is also hidden when the event grants
            // none of edit, cancel or cut-rule-model access and the output is unpublished.
            // Otherwise the icon container gets an ActionClickListener for this output.
            if (state.event.isNew() || (!state.event.isEditable && !state.event.hasAccessCancel && !state.event.hasAccessCutRuleModel && !outputItem.published)) {
                imageView.setVisibility(View.GONE);
            } else {
                outputIconContainer.setOnClickListener(new ActionClickListener(this, outputItem, imageView, 0));
            }
        } else {
            // The add row shows only its label and hides both icons.
            titleTextView.setText(state.fragment.getResources().getString(R.string.add_output));
            imageView.setVisibility(View.GONE);
            attachImageView.setVisibility(View.GONE);
        }

        return layout;
    }
}
