/*
 * Hosts ShowInCalendarFragment for one CalendarEvent taken from the launching intent, and keeps
 * the pager's page across recreation. onSaveInstanceState writes the fragment's current page into
 * the outgoing state. On recreation, onCreate keeps that bundle in savedState, and the fragment
 * reads it when it builds its pager.
 */
package com.jaltetec.organizer.invitation;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.organizer.R;

import app.event.attendee.CalendarEvent;

public class ShowInCalendarActivity extends BaseActivity {

    /**
     * Starts as Bundle.EMPTY so that on a fresh start the fragment's getInt call falls back to its
     * default instead of hitting null.
     */
    public Bundle savedState = Bundle.EMPTY;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.show_in_calendar_activity);
        if (savedInstanceState != null)
            savedState = savedInstanceState;
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        ActionBar ab = this.getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // On recreation the fragment manager brings back the fragment already added under its tag,
        // so a new one is created only on first start.
        if (savedInstanceState == null) {
            // A missing extra is passed on as null, and the fragment then sets pageCount to 0.
            CalendarEvent eventDetail = (CalendarEvent) this.getIntent().getSerializableExtra("key_event_detail");

            ShowInCalendarFragment showInCalendarFragment = new ShowInCalendarFragment();
            Bundle arg = new Bundle();
            arg.putSerializable("key_event_detail", eventDetail);

            showInCalendarFragment.setArguments(arg);
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container, showInCalendarFragment, "show_in_calendar_fragment_tag");
            fragmentTransaction.commit();
        }
        this.setTitle(R.string.show_in_calendar_title);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home is treated as a back press; every other item goes to the default handling.
        if (itemId == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The tag must match the one used when adding the fragment. The current page is written
        // only when that fragment is found.
        ShowInCalendarFragment showInCalendarFragment = (ShowInCalendarFragment) this.getSupportFragmentManager().findFragmentByTag("show_in_calendar_fragment_tag");
        if (showInCalendarFragment != null) {
            outState.putInt("key_last_selected_page_position", showInCalendarFragment.viewPager.getCurrentItem());
        }
    }
}
