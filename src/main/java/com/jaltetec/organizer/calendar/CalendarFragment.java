/*
 * Edits an existing local calendar's name and color. When arguments are present, it loads the
 * calendar named by the CalendarId argument in the background, and resultCallback receives the
 * result. Save and delete each go through a permission request whose grant arrives in
 * onPermissionsGranted with the matching request code; save writes the edited CalendarInfo through
 * a batch task. Leaving through the home item compares the name field and selected color with the
 * loaded calendar and asks before discarding changes.
 */
package com.jaltetec.organizer.calendar;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.ContextUtils;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.ui.PermissionFragment;
import com.jaltetec.didgah.organizer.R;

import java.util.ArrayList;

public class CalendarFragment extends PermissionFragment {
    /**
     * These request codes are passed to requestPermissions and matched again in
     * onPermissionsGranted, so they must stay distinct.
     */
    private static final int REQUEST_CODE_SAVE_CALENDAR = 0;
    private static final int REQUEST_CODE_DELETE_CALENDAR = 1;

    public EditText nameEditText;
    public TextView colorTextView;
    public String[] colorNames;
    public Button deleteButton;
    public View rootView;
    public View colorBox;
    public CalendarHost listener;
    public CalendarCallback resultCallback;
    /**
     * Compared with calendar.color to detect unsaved changes and copied into calendar on save.
     */
    public int selectedColor;
    public CalendarInfo calendar;
    public int defaultColor = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity must implement CalendarHost; otherwise the fragment fails at
        // creation rather than on first use.
        if (getActivity() instanceof CalendarHost)
            listener = ((CalendarHost) getActivity());
        else
            throw new IllegalStateException("Activity must implement CalendarListener");

        // Created once and shared by the load task and the save batch, so both report to this
        // fragment.
        resultCallback = new CalendarCallback(0, this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_calendar, menu);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_create_calendar, container, false);
        RelativeLayout colorPickerContainer = rootView.findViewById(R.id.fragment_create_calendar__color_chooser_container);
        colorBox = rootView.findViewById(R.id.fragment_create_calendar__view_color_box);

        // calendar is only created here, and the save and unsaved-change checks both read it, so
        // the fragment relies on arguments being present.
        if (getArguments() != null) {
            calendar = new CalendarInfo();
            Application application = requireActivity().getApplication();
            // The task fills calendar in place from the CalendarId argument, with resultCallback
            // as both listener and callback and request code 0.
            new LoadCalendarTask(calendar, (BaseApplication) application, resultCallback,
                    0, application, getArguments().getLong("CalendarId"), resultCallback, 0).execute();
        }

        requireActivity().setTitle(R.string.edit_calendar);
        Resources res = getResources();
        colorNames = res.getStringArray(R.array.calendar_color_names_list);
        nameEditText = rootView.findViewById(R.id.fragment_create_calendar__edit_text_calendar_name);
        colorTextView = rootView.findViewById(R.id.fragment_create_calendar__text_view_calendar_color);
        // One listener class serves two clicks, told apart by its second argument: 0 for the color
        // picker row and 1 for the delete button.
        colorPickerContainer.setOnClickListener(new ColorPickerClickListener(this, 0));
        deleteButton = rootView.findViewById(R.id.fragment_create_calendar__button_delete_calendar);
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(new ColorPickerClickListener(this, 1));

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        ContextUtils.hideKeyboard(getActivity());

        switch (item.getItemId()) {
            case R.id.action_done:
                // For this request code, saving continues in onPermissionsGranted.
                requestPermissions(REQUEST_CODE_SAVE_CALENDAR, new String[]{Manifest.permission.WRITE_CALENDAR});
                return true;
            case android.R.id.home:
                // Returns without going back, so the screen stays until the user answers the
                // dialog.
                if (hasUnsavedChanges()) {
                    showDiscardDialog();
                    return false;
                } else
                    requireActivity().onBackPressed();
                break;
        }

        return false;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        ((EditText) view.findViewById(R.id.fragment_create_calendar__edit_text_calendar_name)).setOnKeyListener(new BackKeyClearFocusListener());
        //When view is focused, then key events are received
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new KeyBackListener(0, this));
    }

    @Override
    public void onPermissionsGranted(final int requestCode, final String[] grantedPermissions) {
        if (requestCode == REQUEST_CODE_SAVE_CALENDAR) {

            // The grant can arrive after the fragment has left its activity, and in that case
            // nothing is saved.
            if (getActivity() == null)
                return;

            // Two checks give distinct messages, one for an empty field and one for whitespace
            // only. The saved name keeps its original spacing, since trim is used only for the
            // test.
            if (nameEditText.getText().toString().isEmpty()) {
                Toast.makeText(getContext(), R.string.enter_calendar_name_toast, Toast.LENGTH_SHORT).show();
            } else if (nameEditText.getText().toString().trim().isEmpty()) {
                Toast.makeText(getActivity(), R.string.enter_calendar_name_not_only_space_toast, Toast.LENGTH_SHORT).show();
            } else {
                calendar.name = nameEditText.getText().toString();
                // The color is copied only after the name passes both checks, so a rejected save
                // leaves calendar untouched.
                calendar.color = selectedColor;

                Application application = getActivity().getApplication();
                if (application != null) {
                    ArrayList<CalendarInfo> calendars = new ArrayList<>();
                    calendars.add(calendar);
                    if (!calendars.isEmpty()) {
                        // Sends the edited calendar as a one-element list, with resultCallback in
                        // both listener positions.
                        new CalendarBatchTask(
                                (BaseApplication) application,
                                resultCallback,
                                application,
                                calendars,
                                resultCallback,
                                1
                        ).execute();
                    } else {
                        resultCallback.onUpdateSucceeded();
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_DELETE_CALENDAR) {
            if (getActivity() == null)
                return;

            // Deletion needs a confirmation first. Only the positive button, handled by
            // ColorPickerDialogListener with code 0, acts; cancel just closes the dialog.
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.delete_calendar_dialog_massage)
                    .setPositiveButton(R.string.dialog_ok_button, new ColorPickerDialogListener(this, 0))
                    .setNegativeButton(R.string.dialog_cancel_button, null)
                    .create().show();
        }
    }

    public boolean hasUnsavedChanges() {
        if (getActivity() == null)
            return false;
        // Example: with a loaded name of "Work" and the color unchanged, editing the field to
        // "Work " returns true, because the comparison is exact and untrimmed.
        return !nameEditText.getText().toString().equals(calendar.name) || calendar.color != selectedColor;
    }

    public void showDiscardDialog() {
        if (getActivity() == null)
            return;

        // Discard is handled by ColorPickerDialogListener with code 2; keep only closes the
        // dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.discard_changes_in_calendar_message)
                .setPositiveButton(R.string.discard_changes_response_discard, new ColorPickerDialogListener(this, 2))
                .setNegativeButton(R.string.discard_changes_response_keep, null)
                .create().show();

    }
}
