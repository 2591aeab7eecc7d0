/*
 * Dialog that lists calendars to choose from, using CalendarListAdapter in calendar mode, which
 * reads this fragment's calendars and calendarId. onCreateView builds the list, turns an id list
 * from the application into a selection clause and its arguments, and starts a CalendarQueryTask
 * with callbacks built around this fragment. If either part is null, the same callbacks receive a
 * TaskException saying there is no connected calendar.
 */
package com.jaltetec.organizer.calendar;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.event.AddOrEditEventFragment;

import java.util.List;

import app.task.TaskException;

public class CalendarPickerDialogFragment extends androidx.fragment.app.DialogFragment
{
    public CalendarListAdapter adapter;
    public AddOrEditEventFragment addOrEditEventFragment;
    /**
     * Compared with each calendar's id while binding; the matching row is shown as checked.
     */
    public long calendarId;
    public List<CalendarInfo> calendars;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_list_picker_dialog, container, false);
        RecyclerView calendarRecyclerView = view.findViewById(R.id.fragment_list_picker_dialog__recycler_view_items);
        adapter = new CalendarListAdapter(0, this);
        calendarRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        calendarRecyclerView.setHasFixedSize(true);
        calendarRecyclerView.setAdapter(adapter);

        Application app = requireActivity().getApplication();

        CalendarCallback callbacks = new CalendarCallback(1, this);

        @SuppressWarnings("SpellCheckingInspection") String idSelection = app != null ? CalendarHelper.buildIdSelection(CalendarHelper.toLongArray(android.support.v4.media.session.g_2.s(app))) : null;
        // With a null application both values are null, which leads to the exception path below.
        String[] idSelectionArgs = app != null ? CalendarHelper.toSelectionArgs(CalendarHelper.toLongArray(android.support.v4.media.session.g_2.s(app))) : null;

        if (idSelection != null && idSelectionArgs != null)
            new CalendarQueryTask((BaseApplication) app, callbacks, app, idSelection, idSelectionArgs, callbacks).execute();
        else
            callbacks.onExceptionOccurred(0, new TaskException("There is no connected calendar.", -1));

        return view;
    }

    @Override
    public final void onStart()
    {
        super.onStart();

        Dialog dialog = getDialog();
        // Stretches the dialog to full width while its height follows the content.
        if (dialog != null)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
