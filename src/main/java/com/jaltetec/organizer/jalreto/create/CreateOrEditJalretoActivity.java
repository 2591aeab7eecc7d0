/*
 * Hosts the two jalreto editing tabs in a ViewPager with CreateJalretoPagerAdapter, puts the first
 * tab at position 1 in right-to-left locales, and keeps the file token and current tab across
 * recreation. Done and back act only when both detailFragment and agendaFragment are set. Done
 * hands the agenda list to the detail fragment and validates subject, times, agenda and location
 * in that order. It then either starts an interference check task for an overlapping location or
 * calls prepareEventForSave. Back compares the detail fields with their initial values or the
 * edited event, plus the agenda's changed flag, and confirms before discarding.
 */
package com.jaltetec.organizer.jalreto.create;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.dialog.ConfirmCallback;
import app.jalreto.AttendanceReminder;
import app.jalreto.JalretoTask;
import app.jalreto.GuidItem;
import app.jalreto.Jalreto;
import app.jalreto.HoldingManner;
import app.jalreto.InterferenceCheckData;
import app.jalreto.LocationChip;
import app.jalreto.OverlappingTime;
import app.jalreto.RecurrenceRule;
import app.net.FileToken;
import app.net.ProgressMode;
import util.ContextUtils;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.organizer.R;
import com.google.android.material.tabs.TabLayout;

import zenrevia.CreateJalretoPagerAdapter;

import java.util.ArrayList;

/**
 * Creates a jalreto or edits the one passed as "key_event", using a detail tab and an agenda
 * tab. Done validates and submits; back asks for confirmation before discarding changes.
 */
public class CreateOrEditJalretoActivity extends BaseActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public CreateJalretoDetailFragment detailFragment;
    public CreateJalretoAgendaFragment agendaFragment;

    /**
     * Restored from and saved to "key_file_token"; not read otherwise in this class.
     */
    @Nullable
    public FileToken fileToken;
    /**
     * Pager positions of the first and second tab; they swap in right-to-left locales.
     */
    public int firstTabIndex;
    public int secondTabIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_jalreto);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_exit);
        }

        if (getIntent().getSerializableExtra("key_event") != null) {
            setTitle(R.string.activity_create_or_edit_jalreto__title_edit);
        } else {
            setTitle(R.string.activity_create_or_edit_jalreto_title_create);
        }

        if (savedInstanceState != null) {
            fileToken = (FileToken) savedInstanceState.getSerializable("key_file_token");
        }

        viewPager = findViewById(R.id.activity_create_or_edit_jalreto__view_pager);
        tabLayout = findViewById(R.id.activity_create_or_edit_jalreto__tab_layout);
        // Example: with locale_is_rtl true, the first tab is at position 1 and the second at 0, so
        // the pager opens on position 1.
        firstTabIndex = getResources().getBoolean(R.bool.locale_is_rtl) ? 1 : 0;
        secondTabIndex = getResources().getBoolean(R.bool.locale_is_rtl) ? 0 : 1;

        CreateJalretoPagerAdapter pagerAdapter = new CreateJalretoPagerAdapter(
                this,
                getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);

        int tabItemId;
        // Reopens the tab that was shown before recreation, falling back to the first tab.
        if (savedInstanceState != null)
            tabItemId = savedInstanceState.getInt("key_last_selected_tab_position", firstTabIndex);
        else
            tabItemId = firstTabIndex;

        viewPager.setCurrentItem(tabItemId);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("key_file_token", fileToken);
        // Saving the pager position lets onCreate reopen the same tab.
        outState.putInt("key_last_selected_tab_position", viewPager.getCurrentItem());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_activity_create_or_edit_jalreto__item_done) {

            // Without both fragments, Done does nothing but still consumes the item.
            if (detailFragment != null && agendaFragment != null) {

                ContextUtils.hideSoftKeyboard(this);

                ArrayList agendas = agendaFragment.agendas;
                CreateJalretoDetailFragment fragment = detailFragment;

                if (fragment.getActivity() != null) {
                    // The detail fragment receives the agenda fragment's own list object, not a
                    // copy, before any check runs.
                    fragment.agendas = agendas;

                    // The subject is trimmed first: an empty one or one over 120 characters stops
                    // with a toast, so a 121-character subject is rejected and one of 120 passes.
                    String subject = fragment.subjectEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(subject)) {
                        Toast.makeText(fragment.getActivity(),
                                R.string.fragment_create_jalreto_detail__error_empty_subject,
                                Toast.LENGTH_LONG).show();
                        return true;
                    }

                    if (subject.length() > 120) {
                        Toast.makeText(fragment.getActivity(),
                                fragment.getString(R.string.fragment_create_jalreto_detail__error_long_subject,
                                        ContextUtils.formatNumber(String.valueOf(120L))),
                                Toast.LENGTH_LONG).show();
                        return true;
                    }

                    // Equal start and end are rejected, as well as an end before the start.
                    if (fragment.endMillis <= fragment.startMillis) {
                        Toast.makeText(fragment.getActivity(),
                                R.string.fragment_create_jalreto_detail__error_end_after_start,
                                Toast.LENGTH_LONG).show();
                        return true;
                    }

                    // When types are present, selectGuidIndex must be a valid index into
                    // jalretoTypes.
                    if (!ContextUtils.isEmpty(fragment.jalretoTypes) &&
                            ((GuidItem) fragment.jalretoTypes.get(fragment.selectedTypeIndex)).agendaRequired &&
                            ContextUtils.isEmpty(agendas)) {
                        Toast.makeText(fragment.getActivity(),
                                R.string.fragment_create_jalreto_detail__error_empty_agenda,
                                Toast.LENGTH_LONG).show();
                        return true;
                    }

                    // Only the first location token is used; no tokens leaves selectedLocation
                    // null.
                    fragment.selectedLocation = ContextUtils.isEmpty(fragment.locationsTokenView.getTokens()) ?
                            null :
                            (LocationChip) fragment.locationsTokenView.getTokens().get(0);

                    // Each failed check returns early, so at most one toast appears per press.
                    if (!ContextUtils.isEmpty(fragment.jalretoTypes) &&
                            ((GuidItem) fragment.jalretoTypes.get(fragment.selectedTypeIndex)).locationRequired &&
                            fragment.selectedLocation == null) {
                        Toast.makeText(fragment.getActivity(),
                                R.string.fragment_create_jalreto_detail__error_empty_location,
                                Toast.LENGTH_LONG).show();
                        return true;
                    }

                    if (fragment.getActivity() != null) {
                        // check the location for interfering forgathers before saving
                        if (fragment.selectedLocation != null && fragment.selectedLocation.overlappingTime != OverlappingTime.NONE) {
                            FragmentActivity activity = fragment.getActivity();
                            Jalreto event = fragment.event;
                            RecurrenceRule recurrenceRule = fragment.recurrenceRule;

                            InterferenceCheckData checkData = new InterferenceCheckData();
                            checkData.locationGuid = fragment.selectedLocation.guid;
                            // A new jalreto has no event, so jalretoGuid is sent as null.
                            checkData.jalretoGuid = event != null ? event.encGuid : null;
                            // A recurring jalreto is checked with the rule's times instead of
                            // the single start and end.
                            checkData.startTime = recurrenceRule != null ? recurrenceRule.startTime : fragment.startMillis;
                            checkData.endTime = recurrenceRule != null ? recurrenceRule.endTime : fragment.endMillis;
                            checkData.rule = recurrenceRule;
                            checkData.isAllDayEvent = fragment.allDaySwitch.isChecked();

                            // The task's result goes to the detail fragment's saveCallback; its
                            // progress display is dismissed automatically only on error.
                            new JalretoTask(
                                    activity,
                                    ProgressMode.DISMISS_AUTOMATICALLY_ONLY_ON_ERROR,
                                    activity,
                                    checkData,
                                    fragment.saveCallback,
                                    1
                            ).startSession();
                            // Returns before submitJalreto, so nothing is submitted directly on
                            // this path.
                            return true;
                        }

                        // Reached when there is no location or its overlappingTime is NONE, so no
                        // interference check is started.
                        fragment.prepareEventForSave();
                    }
                }
            }

            // Done is consumed whether or not validation passed.
            return true;

        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Back falls through to the default behaviour when either fragment is missing.
        if (detailFragment != null && agendaFragment != null) {
            ContextUtils.hideSoftKeyboard(detailFragment.getActivity());
            // Starts as leaving without a prompt; any detected difference sets it false.
            boolean flag_exit = true;

            // Before the detail fragment is initialized, no detail field counts as changed.
            if (detailFragment.initialized) {
                // First the change flags and the times. With all-day on only the day matters, so
                // moving an all-day start from 09:00 to 11:00 on the same day is no change;
                // otherwise the times are compared with isSameTime. A location change counts only
                // when both locationChanged and locationTokenChanged are set.
                if (detailFragment.subjectChanged ||
                        detailFragment.descriptionChanged ||
                        detailFragment.allDayChanged ||
                        (detailFragment.allDaySwitch.isChecked() ?
                                !ContextUtils.isSameDay(detailFragment.initialStartMillis, detailFragment.startMillis) ||
                                        !ContextUtils.isSameDay(detailFragment.initialEndMillis, detailFragment.endMillis) :
                                !ContextUtils.isSameTime(detailFragment.initialStartMillis, detailFragment.startMillis) ||
                                        !ContextUtils.isSameTime(detailFragment.initialEndMillis, detailFragment.endMillis)) ||
                        detailFragment.locationChanged && detailFragment.locationTokenChanged)
                    flag_exit = false;

                else if (detailFragment.event != null) {
                    // Editing with no flagged change: each field is compared with the event, the
                    // subject untrimmed and the description trimmed, against the event's
                    // description with null read as empty.
                    flag_exit = TextUtils.equals(detailFragment.subjectEdit.getText(),
                            detailFragment.event.title);

                    String des = detailFragment.descriptionEdit.getText().toString().trim();
                    String eventDes = detailFragment.event.description;
                    if (eventDes == null) eventDes = "";
                    flag_exit = flag_exit &&
                            TextUtils.equals(des, eventDes);

                    // No location token differs from an event that has a location; a token differs
                    // from an event with no location or with a different one.
                    if (ContextUtils.isEmpty(detailFragment.locationsTokenView.getTokens())) {

                        if (detailFragment.event.location != null)
                            flag_exit = false;

                    } else if (detailFragment.event.location == null ||
                            !detailFragment.event.location
                                    .equals(detailFragment.locationsTokenView.getTokens().get(0)))
                        flag_exit = false;

                    flag_exit = flag_exit &&
                            detailFragment.event.allDay == detailFragment.allDaySwitch.isChecked() &&
                            detailFragment.lastSelectedTypeIndex == detailFragment.selectedTypeIndex;

                    // The holding manner is compared only when the event has one.
                    if (detailFragment.event.holdingManner != null &&
                            detailFragment.holdingMannerIndex != detailFragment.event.holdingManner.ordinal())
                        flag_exit = false;

                    // The chosen reminder's value must equal the event's alertTime.
                    flag_exit = flag_exit &&
                            AttendanceReminder.values()[detailFragment.attendanceReminderIndex].getValue() ==
                                    detailFragment.event.alertTime;

                } else if (detailFragment.subjectEdit.length() > 0 ||
                        detailFragment.descriptionEdit.length() > 0 ||
                        detailFragment.allDaySwitch.isChecked() ||
                        detailFragment.lastSelectedTypeIndex != detailFragment.selectedTypeIndex ||
                        !ContextUtils.isEmpty(
                                detailFragment.locationsTokenView.getTokens()
                        ) ||
                        detailFragment.holdingMannerIndex != HoldingManner
                                .getDefaultValueInNewJalreto()
                                .ordinal())
                    flag_exit = false;
            }

            // Agenda edits are checked only when the details showed no difference.
            if (flag_exit) {
                ContextUtils.hideSoftKeyboard(agendaFragment.getActivity());

                if (agendaFragment.agendaChanged) {
                    flag_exit = false;
                }
            }

            if (flag_exit) {
                super.onBackPressed();

            } else {
                // Unsaved changes open a confirmation dialog instead of leaving; ConfirmCallback
                // receives this activity.
                ContextUtils.showConfirmDialog(
                        this,
                        R.string.confirm_loosing_data_after_exit_string,
                        new ConfirmCallback(this, 3)
                );
            }
        } else
            super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_create_or_edit_jalreto, menu);
        // Inflates the menu that holds the Done item handled in onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu);
    }
}
