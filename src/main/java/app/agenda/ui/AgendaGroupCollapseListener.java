/*
 * Calls ContextUtils.refreshListView on the shared state's list view each time an agenda group
 * collapses; which group collapsed is not used.
 */
package app.agenda.ui;

import android.widget.ExpandableListView;

import util.ContextUtils;

public final class AgendaGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    public final EventDetailState host;

    public AgendaGroupCollapseListener(EventDetailState host) {this.host = host;}

    @Override
    public final void onGroupCollapse(int groupPosition) {ContextUtils.refreshListView(host.listView);}
}
