/*
 * Applies the results of event requests made from the event detail agenda view to the shared
 * EventDetailState. The type given at construction picks the behaviour. Type 0 handles a fetched
 * event by hiding the loading dialog, showing a success toast and pushing the event into the
 * detail fragment. Type 1 reloads the agenda list from the current event on refresh. Errors are
 * shown through the state's handler for type 0 and are only logged for other types.
 */
package app.agenda.ui;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.event.DidgahEventDetailFragment;

import util.ContextUtils;
import app.jalreto.Jalreto;
import app.jalreto.JalretoCallback;
import app.galrador.Logger2;
import app.task.TaskException;

public final class AgendaJalretoCallback extends JalretoCallback {

    /**
     * onJalretoUpdated acts only for 0, onRefresh only for 1, and onExceptionOccurred treats every
     * type other than 0 alike.
     */
    public final int type;

    public final EventDetailState outer;

    public AgendaJalretoCallback(EventDetailState outer, int type) {

        this.type = type;

        this.outer = outer;

    }

    @Override

    public void onJalretoUpdated(int requestType, Jalreto event) {

        switch (type) {

            case 0: {

                EventDetailState outer = this.outer;

                Fragment fragment = outer.fragment;

                DidgahEventDetailFragment eventFragment = outer.fragment;

                // Only request type 0 is applied, and nothing happens once the fragment has
                // detached.
                if (fragment.getActivity() != null && requestType == 0) {

                    Toast.makeText(eventFragment.getActivity(), R.string.fragment_didgah_event_detail__init_successful, Toast.LENGTH_LONG).show();

                    if (outer.dialog != null) {

                        try {

                            outer.dialog.hide();

                        } catch (Exception e) {

                            // ignored

                        }

                    }

                    // Both the state and the fragment receive the new event, so later clicks read
                    // the fetched data; the main activity is told of the change before
                    // mRecurrenceType is cleared.
                    outer.event = event;

                    eventFragment.setEvent(event);

                    eventFragment.notifyMainActivityEventChanged();

                    eventFragment.mRecurrenceType = null;

                    eventFragment.mAttendeeManager.getClass();

                    eventFragment.mEventDetailState.getClass();

                }

                break;

            }

        }

    }

    @Override

    public final void onExceptionOccurred(int requestType, TaskException e) {

        switch (type) {

            case 0: {

                EventDetailState outer = this.outer;

                if (outer.dialog != null) {

                    try {

                        outer.dialog.hide();

                    } catch (Exception ee) {

                        // ignored

                    }

                }

                // The tag string names the call site in the reported error.
                outer.cache.handleException(outer.fragment.getActivity(), e, "AgendaView.initJalreto()");

                break;

            }

            default: {

                Logger2.getInstance().logException("AgendaView$JalretoAsyncOperationCallback.onExceptionOccurred()", e);

            }

        }

    }

    @Override

    public void onRefresh() {

        switch (type) {

            case 1: {

                EventDetailState outer = this.outer;

                // agendaItems is replaced with the event's agendas before the adapter and list
                // view refresh, so the click listeners' groupPosition lookups read the new list.
                outer.agendaItems = outer.event.agendas;

                outer.adapter.notifyDataSetChanged();

                ContextUtils.refreshListView(outer.listView);

            }

        }

    }

}
