/*
 * Holds the mutable state shared by an event's detail screen and its output list adapter. The
 * adapter reads the agenda items, event, access and recurrence flags from here, and keeps one
 * built group view per position in viewCache.
 */
package app.agenda.ui;

import android.app.Dialog;
import android.util.SparseArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.organizer.customview.JalretoProgressView;
import com.jaltetec.organizer.event.DidgahEventDetailFragment;

import app.jalreto.EventType;
import app.jalreto.Jalreto;

import pool.ObjectPool;

import java.util.ArrayList;

public final class EventDetailState {

    public final DidgahEventDetailFragment fragment;
    public final boolean readOnly;
    public final boolean recurring;

    /**
     * Built group views keyed by group position; OutputListAdapter returns a cached entry
     * unchanged, so it must be cleared after agendaItems or the event change.
     */
    public final SparseArray<View> viewCache = new SparseArray<>();
    public final ObjectPool cache = new ObjectPool();
    public final AgendaJalretoCallback listener = new AgendaJalretoCallback(this, 1);
    public View view;
    public TextView titleView;
    public TextView emptyView;
    public ArrayList<AgendaItem> agendaItems = new ArrayList<>();
    /**
     * An access result of HAS_NOT_ACCESS removes the trailing add row from every group.
     */
    public Configuration.AccessResult accessResult;
    public Configuration.AccessResult pendingAccessResult;
    public Jalreto event;
    /**
     * RECURRENCE hides both the add row and each group's expand button.
     */
    public EventType recurrenceType;
    public Dialog dialog;
    public JalretoProgressView progressView;
    public ExpandableListView listView;
    public OutputListAdapter adapter;

    public EventDetailState(DidgahEventDetailFragment fragment, Jalreto event, boolean readOnly, boolean recurring) {
        this.fragment = fragment;
        this.event = event;
        this.readOnly = readOnly;
        this.recurring = recurring;
    }
}
