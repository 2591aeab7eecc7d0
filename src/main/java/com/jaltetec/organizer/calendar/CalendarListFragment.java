/*
 * Lists the device calendars and, when a writable calendar is tapped, opens a CalendarFragment for
 * its id. onStart checks the calendar read and write permissions: it loads the calendars right
 * away if both are held, or requests them with request code 10. onRequestPermissionsResult then
 * either loads the calendars or pops the back stack. loadCalendars starts a CalendarLoadTask whose
 * callback is built around this fragment. The "IsOpenedFromInitFragment" argument sets
 * openedFromInit, which decides which container the next fragment goes into and how home
 * navigation goes back.
 */
package com.jaltetec.organizer.calendar;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListFragment;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.SettingActivity;

import java.util.List;

public class CalendarListFragment extends ListFragment
{
    /**
     * Set only in the init flow; in other flows it stays null.
     */
    public CalendarHost listener;
    public boolean openedFromInit = false;
    /**
     * Read by position in onListItemClick and must be filled before a row can be tapped.
     */
    public List<CalendarInfo> calendars;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The host check runs on every create, even though the host is only stored as the listener
        // in the init flow.
        if (!(getActivity() instanceof CalendarHost))
            throw new IllegalStateException("Activity must implement CalendarListener");

        if (getArguments() != null && getArguments().getBoolean("IsOpenedFromInitFragment"))
        {
            openedFromInit = true;
            listener = (CalendarHost) getActivity();
        }

        // Needed so this fragment receives the home item in onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // In the init flow with a calendar already present, listener must be a
            // SettingActivity. Its back runs in place of the activity's back.
            if (openedFromInit && CalendarHelper.hasExistingCalendar(getContext()))
                ((SettingActivity) listener).onBackPressed();
            else
                requireActivity().onBackPressed();
            return true;
        }

        // Any other item returns false so the host activity can still handle it.
        return false;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        if (getActivity() != null)
        {
            if (requestCode == 10)
            {
                // Both results must be granted, in the READ_CALENDAR then WRITE_CALENDAR order of
                // the request in onStart; any refusal leaves the list.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED)
                {
                    loadCalendars();
                }
                else
                {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // The key listener only gets events while the root view holds focus, so focus is requested
        // first; it runs on each resume, and views that are not created yet are skipped.
        if (getView() == null)
            return;
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new KeyBackListener(1, this));
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        if (getActivity() == null)
            return;
        if (getActivity().checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED && getActivity().checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)
            loadCalendars();
        else
            requestPermissions(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 10);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        requireActivity().setTitle(R.string.calendars);
    }

    @Override
    public final void onListItemClick(@NonNull ListView l, @NonNull View view, int position, long id)
    {
        // Taps on calendars that are not writable are ignored.
        if (getActivity() != null && calendars.get(position).writable)
        {
            Bundle args = new Bundle();
            args.putLong("CalendarId", calendars.get(position).id);

            androidx.fragment.app.Fragment fragment = new CalendarFragment();
            fragment.setArguments(args);

            // Both branches add the transaction to the back stack, so back returns to this list;
            // only the container differs, R.id.container in the init flow and the settings content
            // view otherwise.
            if (openedFromInit)
            {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.container, fragment, null);
                transaction.addToBackStack(null);
                transaction.commit();
            }
            else
            {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.activity_settings__content, fragment, null);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        }
    }

    public final void loadCalendars()
    {
        if (getActivity() == null)
            return;

        getActivity().invalidateOptionsMenu();
        Application app = getActivity().getApplication();
        CalendarCallback callbacks = new CalendarCallback(2, this);
        new CalendarLoadTask((BaseApplication) app, callbacks, app, callbacks).execute();
    }

}
