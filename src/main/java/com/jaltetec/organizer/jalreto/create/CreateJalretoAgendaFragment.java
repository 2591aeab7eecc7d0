/*
 * Keeps the jalreto's agenda list and shows it through AgendaAdapter. The list is built once from
 * the "key_event" argument, keeping only items with a guid, and the adapter wraps that same list
 * object. Results carrying a "key_agenda" item arrive in onActivityResult: request code 0 appends
 * the item, and request code 1 replaces the one at selectedAgendaIndex. Either OK result sets
 * agendaChanged.
 */
package com.jaltetec.organizer.jalreto.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.agenda.ui.AgendaItem;
import app.jalreto.Jalreto;
import app.listeners.ItemClickListener;

import com.jaltetec.didgah.common.ui.BaseFragment;
import com.jaltetec.didgah.customrecyclerview.emptyrecyclerview.EmptyRecyclerView;
import com.jaltetec.didgah.organizer.R;

import java.util.ArrayList;

import zenrevia.AgendaAdapter;

/**
 * Agenda tab of the jalreto editor. CreateOrEditJalretoActivity reads agendas when saving, and
 * agendaChanged when deciding whether leaving needs confirmation.
 */
public class CreateJalretoAgendaFragment extends BaseFragment {

    /**
     * Raw list of AgendaItem shared with agendaAdapter, so each change here is followed by a
     * matching notify call.
     */
    public ArrayList agendas;
    /**
     * Position being edited; -1 means none, and while it is -1 a request-1 result leaves the list
     * unchanged.
     */
    public int selectedAgendaIndex = -1;
    public boolean agendaChanged;

    @Nullable
    public View rootView;
    public AgendaAdapter agendaAdapter;
    public EmptyRecyclerView agendaRecyclerView;
    public Button addAgendaButton;

    public Jalreto event;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // keep the agenda list across configuration changes
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_create_jalreto_agenda, container, false);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binds views on first creation or when no list exists yet; a retained instance that
        // restores with its list keeps its earlier bindings.
        if (savedInstanceState == null || agendas == null) {

            agendaRecyclerView = view.findViewById(R.id.fragment_create_jalreto_agenda__recycler_view_agenda);
            addAgendaButton = view.findViewById(R.id.fragment_create_jalreto_agenda__button_add_agenda);

            Bundle arguments = getArguments();

            if (arguments != null)
                event = (Jalreto) arguments.getSerializable("key_event");

            addAgendaButton.setOnClickListener(new ItemClickListener(13, this));

            if (getActivity() != null) {

                if (agendas == null) {
                    agendas = new ArrayList();

                    if (event != null && event.agendas != null) {
                        for (Object item : event.agendas) {
                            AgendaItem agenda = (AgendaItem) item;
                            if (agenda.guid != null)
                                agendas.add(agenda);
                        }
                    }
                }

                if (agendaAdapter == null) {
                    agendaAdapter = new AgendaAdapter(getActivity(), agendas, this);
                }

                agendaRecyclerView.getRecyclerView().setAdapter(agendaAdapter);
                // Checking the count keeps repeated calls from stacking a second divider.
                if (agendaRecyclerView.getRecyclerView().getItemDecorationCount() == 0)
                    agendaRecyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        if (resultCode == Activity.RESULT_OK && data != null) {

            if (requestCode == 0) {

                agendas.add((AgendaItem) data.getSerializableExtra("key_agenda"));
                // The new item sits at the last position; with 3 items before the add, the insert
                // is reported at position 3.
                agendaAdapter.notifyItemRangeInserted(agendas.size() - 1, 1);
                // Scrolling is posted so it runs after the insert is laid out; any exception there
                // is ignored.
                agendaRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int position = agendas.size() - 1;
                            agendaRecyclerView.getRecyclerView().scrollToPosition(position);
                        } catch (Exception ignored) {
                        }
                    }
                });

            } else if (requestCode == 1) {

                if (selectedAgendaIndex > -1) {
                    agendas.set(selectedAgendaIndex,
                            (AgendaItem) data.getSerializableExtra("key_agenda"));
                    agendaAdapter.notifyItemChanged(selectedAgendaIndex);
                    // Reset so that a later result cannot overwrite the same row without a new
                    // selection.
                    selectedAgendaIndex = -1;
                }
            }

            // Set for any OK result with data, including a request-1 result that found no selected
            // index.
            agendaChanged = true;
        }
    }
}
