/*
 * Opens AgendaDetailActivity when an agenda group header is tapped. It passes the agenda from the
 * shared state's list, mode 2, the pending access result and whether to show an invitees button.
 * Because the tap is always reported as handled, the list does not expand or collapse the group on
 * a header tap.
 */
package app.agenda.ui;

import android.text.TextUtils;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.organizer.agenda.AgendaDetailActivity;

import app.jalreto.EventType;

import java.io.Serializable;

public final class AgendaGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public final EventDetailState host;

    public AgendaGroupClickListener(EventDetailState host) {this.host = host;}

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        Fragment fragment = host.fragment;
        if (fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), AgendaDetailActivity.class);
            // groupPosition indexes host.agendaItems directly, so that list must match the
            // adapter's group order.
            intent.putExtra("agenda", (Serializable) host.agendaItems.get(groupPosition));
            intent.putExtra("mode", 2);
            intent.putExtra("key_has_absence_meeting_invitees_access_result", host.pendingAccessResult);
            // Example: an organizer on a saved, non-recurring event with three invitees and an
            // access result other than HAS_NOT_ACCESS sees the button; the same event as a
            // recurrence hides it.
            boolean showInviteesButton = host.pendingAccessResult != Configuration.AccessResult.HAS_NOT_ACCESS && !host.event.isNew() && host.event.invitees != null && !host.event.invitees.isEmpty()
                    && (host.event.isOrganizer || host.event.isSecretary || TextUtils.equals(host.event.requesterGuid, host.event.calSyncId))
                    && host.recurrenceType != EventType.RECURRENCE;
            intent.putExtra("showInviteesButton", showInviteesButton);
            fragment.startActivity(intent);
        }
        return true;
    }
}
