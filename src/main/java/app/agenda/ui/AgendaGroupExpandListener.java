/*
 * Calls ContextUtils.refreshListView on the shared state's list view each time an agenda group
 * expands; which group expanded is not used.
 */
package app.agenda.ui;

import android.widget.ExpandableListView;

import util.ContextUtils;

public final class AgendaGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    public final EventDetailState host;

    public AgendaGroupExpandListener(EventDetailState host) {this.host = host;}

    @Override
    public final void onGroupExpand(int groupPosition) {ContextUtils.refreshListView(host.listView);}
}
