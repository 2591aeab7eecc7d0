/*
 * Hosts the organizer's main calendar screen: it sets up the navigation drawer header, toolbar,
 * refresh indicator and create button, then swaps a day, seven-day or schedule master fragment
 * into the content area through a MainNavigator chosen by device size and orientation. Startup
 * runs through onCreate and then onAppReady. onAppReady requests configuration when none is held;
 * once configuration is present, it gates drawer items on the access fields, checks calendar
 * permissions, and loads connected calendars and occasions. Small listener objects built with this
 * activity and an integer selector call back into the public methods and fields here. Most state
 * fields are written to the saved-instance bundle and read back in onCreate.
 */
package com.jaltetec.organizer;

import app.organizer.OrganizerController;

import auth.LogHelper;
import account.SubscriptionType;

import app.jalreto.EventType;

import anim.MonthPickerAnimation;

import androidx.work.WorkInfo;

import calendar.ForgatherCallback;

import app.worker.AccessType;

import app.listeners.HostActivityRef;
import app.listeners.PermissionDialogClickListener;
import app.listeners.CancelListener;
import app.listeners.CalendarListCallback;
import app.listeners.MainBroadcastReceiver;
import app.listeners.MainActivityAction;
import app.listeners.ItemLongClickListener;
import app.listeners.ItemClickListener;
import app.listeners.InvitationLauncher;
import app.listeners.ConfigCallback;
import app.listeners.CalendarRefreshRunnable;
import app.listeners.DeferredAction;

import configuration.ConfigurationCallback;
import configuration.ConfigurationData;
import com.jaltetec.didgah.common.configuration.Command;

import app.dialog.AlertDialogFragment;

import app.organizer.navigation.MainNavigator;

import events.CreateMeetingAction;
import app.event.attendee.CalendarEvent;

import picker.MonthPickerCallback;
import dates.CalendarDay;

import pool.ObjectPool;

import app.organizer.pane.DualPaneCallback;
import app.organizer.pane.MainNavigationDelegate;
import app.organizer.pane.SinglePaneCallback;

import util.ContextUtils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v4.media.session.g_2;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.configuration.Configuration.AccessResult;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.common.ui.NavigationDrawerBackgroundLayout;
import com.jaltetec.didgah.common.ui.PermissionFragment;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.monthpicker.MonthViewPager;
import com.jaltetec.organizer.calendar.ImportDidgahCalendarActivity;
import com.jaltetec.organizer.calendar.CalendarHelper;
import com.jaltetec.organizer.calendar.CalendarQueryTask;
import com.jaltetec.organizer.calendar.HolidayHelper;
import com.jaltetec.organizer.calendar.CalendarRange;
import com.jaltetec.organizer.day.NDayFragment;
import com.jaltetec.organizer.event.EventActivity;
import com.jaltetec.organizer.schedule.ScheduleFragment;
import com.jaltetec.organizer.sync.InitialAllEventsWorker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, HostActivityRef, MonthPickerCallback, SharedPreferences.OnSharedPreferenceChangeListener
{
    /**
     * Day mode, used only when a restored bundle lacks "current_mode"; a fresh start reads the
     * persisted mode instead, which defaults to 1.
     */
    public static final int DEFAULT_VIEW_MODE = 0;

    public ActivityResultLauncher<String> permissionLauncher;
    /**
     * View mode: 0 is the one-day NDayFragment, 1 the ScheduleFragment, 2 the seven-day
     * NDayFragment; setCalendarViewMode also persists it under "key_last_calendar_view_mode".
     */
    public int currentMode;
    public MainNavigator displayController;
    public OrganizerController accessManager;
    public NavigationView navigationView;
    public FloatingActionButton createFab;
    public ArrayList calendars;
    /**
     * Set by handleSyncResult on result 4 when a master fragment exists; while false, onAppReady
     * starts an occasions import with the refresh indicator on.
     */
    public boolean dataLoaded;
    /**
     * Keeps startRefresh from starting a second refresh; handleSyncResult clears it on result 4 or
     * 5.
     */
    public boolean refreshing;
    /**
     * Lets onAppReady's avatar setup and first calendar load run once per activity instance; it is
     * not saved, so a recreated activity repeats them.
     */
    public boolean initialized;
    /**
     * Remains Bundle.EMPTY unless onCreate receives a non-null saved bundle.
     */
    public Bundle savedState = Bundle.EMPTY;
    public DetailFragment detailFragment;
    public CalendarEvent showingEvent;
    public CalendarEvent pendingEvent;
    public ConfigurationData configuration;
    /**
     * Raised by onSharedPreferenceChanged for "connected_calendar_ids" and consumed by onAppReady
     * or handleSyncResult, which reload calendars and reset it.
     */
    public boolean calendarsChanged;
    public SwipeRefreshLayout refreshLayout;
    public MonthViewPager monthPager;
    public String toolbarTitle;
    public TextView userTitleView;
    public TextView avatarView;
    /**
     * Flipped by toggleMonthPicker and hideMonthPicker right after the pager animation starts, not
     * when it ends.
     */
    public boolean monthPickerShown;
    public MenuItem createMenuItem;
    public final ForgatherCallback headerFormatter = new ForgatherCallback();
    public MasterFragment masterFragment;
    public boolean openedFromDidgah;
    /**
     * Set by onDetailDismissed; within this class it is only saved and restored.
     */
    public boolean didgahItemRemoved;
    /**
     * Starts true; onCreate shows the create button only when this is set and
     * accessManager.canView accepts meetingAccess.
     */
    public boolean showFabFlag = true;
    public final ObjectPool listenerRegistry = new ObjectPool();
    /**
     * Reset to false before the direct permission request in onAppReady; when it is set, a denied
     * calendar permission finishes the activity.
     */
    public boolean permissionDeniedOnce;
    /**
     * The three AccessResult fields are filled only by loadAccessResults, from configuration and
     * the application's subscription type; they are not saved, so a restored activity recomputes
     * them.
     */
    public AccessResult eventAccess;
    public AccessResult meetingAccess;
    public AccessResult weekAccess;
    /**
     * Each listener is built with this activity and an integer that selects which of its
     * behaviours runs; the same class with different integers gives different actions.
     */
    public final CalendarListCallback calendarLoadCallback = new CalendarListCallback(this, 1);
    public final PermissionDialogClickListener permissionGrantedAction = new PermissionDialogClickListener(this, 0);
    public final CancelListener rationaleCancelAction = new CancelListener(0, this);
    public final PermissionDialogClickListener permissionDeniedAction = new PermissionDialogClickListener(this, 1);
    public final PermissionDialogClickListener permissionRetryAction = new PermissionDialogClickListener(this, 2);
    public final PermissionDialogClickListener syncCompleteAction = new PermissionDialogClickListener(this, 3);
    public final PermissionDialogClickListener refreshDoneAction = new PermissionDialogClickListener(this, 4);
    /**
     * Registered near the end of onCreate and unregistered in onDestroy.
     */
    public final MainBroadcastReceiver initialWorkReceiver = new MainBroadcastReceiver(0, this);

    /**
     * Static handler for sync results: only 4 and 5 do anything, and both turn off the refresh
     * flag and indicator. Result 5 then updates the master views when updateViews is true; result
     * 4 may re-queue the initial worker, post MainActivityAction selector 3 and reload calendars.
     */
    public static void handleSyncResult(MainActivity mainActivity, int result, boolean updateViews)
    {
        if(result == 5)
        {
            mainActivity.refreshing = false;
            mainActivity.refreshLayout.setRefreshing(false);
            if(updateViews && mainActivity.masterFragment != null)
                mainActivity.masterFragment.updateViews();
        }
        else if(result == 4)
        {
            mainActivity.refreshing = false;
            mainActivity.refreshLayout.setRefreshing(false);

            // Re-queues the initial worker when the stored sync range differs from the calendar's
            if(!InitialAllEventsWorker.hasWorkInStates(mainActivity, Arrays.asList(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING)))
            {
                // syncMode comes from g_2.p and is compared below with the value stored on the
                // account's calendar row.
                CalendarRange syncMode = g_2.p(mainActivity);

                Account account = LogHelper.getAccount(mainActivity);
                ContentResolver contentResolver = mainActivity.getContentResolver();
                Uri uri = CalendarContract.Calendars.CONTENT_URI;
                // Reads cal_sync3 from the first calendar row of the logged-in account; a stored
                // 0, an empty result or a null cursor leaves currentMode null, and no re-queue
                // happens.
                String[] projection = { "cal_sync3" };
                String selection = "account_name = ? AND account_type = ?";
                String[] selectionArgs = { account.name, account.type };
                // This local currentMode shadows the view-mode field and holds a CalendarRange,
                // not a view mode.
                CalendarRange currentMode = null;
                Cursor cursor2 = contentResolver.query( uri, projection, selection, selectionArgs, null);
                if (cursor2 != null) {
                    if (cursor2.moveToFirst()) {
                        int ordinal = cursor2.getInt(0);
                        if(ordinal != 0)
                            currentMode = CalendarRange.get(ordinal);
                    }
                    cursor2.close();
                }

                // The third enqueue argument is false when the requested range is ALL, or when the
                // stored range is not ALL and has a smaller value; otherwise it is true. Example:
                // stored value 3 and requested value 2, neither ALL, gives true, while stored 2
                // and requested 3 gives false.
                if(currentMode != null && syncMode != currentMode)
                    InitialAllEventsWorker.enqueue(mainActivity, syncMode, !(syncMode == CalendarRange.ALL || currentMode.getValue() < syncMode.getValue() && currentMode != CalendarRange.ALL), false);
            }

            // The action is posted to the main looper, so it runs after this callback returns.
            if(mainActivity.masterFragment != null)
            {
                mainActivity.dataLoaded = true;
                (new Handler(Looper.getMainLooper())).post(new MainActivityAction(mainActivity, 3));
            }

            // A connected-calendar change that arrived during the sync is applied here, once the
            // sync reports result 4.
            if(mainActivity.calendarsChanged)
            {
                mainActivity.calendarsChanged = false;
                mainActivity.loadCalendars();
            }
        }
    }

    /**
     * Does nothing when the picker is hidden. Otherwise it calls setRefreshing(true) on the master
     * fragment, calls displayController.onExit, and runs a 200 ms collapse animation sized by the
     * default month-picker dimension.
     */
    public final void hideMonthPicker()
    {
        if(monthPickerShown)
        {
            if(masterFragment != null)
                masterFragment.setRefreshing(true);

            displayController.onExit();

            MonthPickerAnimation monthAnimation = new MonthPickerAnimation(
            getResources().getDimensionPixelSize(R.dimen.jaltetec_month_picker_default_size), monthPager, false);
            monthAnimation.setDuration(200L);
            monthPager.startAnimation(monthAnimation);
            // XOR with true flips the flag, so it reads false as soon as the collapse begins.
            monthPickerShown ^= true;
        }
    }

    /**
     * Without a master fragment nothing happens. Otherwise EventActivity opens in mode 1 with the
     * master's selected time, and request code 20 makes onActivityResult update views on
     * RESULT_OK.
     */
    public final void openNewEvent()
    {
        MasterFragment fragment2 = masterFragment;
        if(fragment2 == null)
            return;

        long selectedDateMillis = fragment2.getSelectedMillis();
        Intent intent = new Intent(this, EventActivity.class);
        intent.putExtra("mode", 1);
        intent.putExtra("date", selectedDateMillis);
        startActivityForResult(intent, 20);
    }

    /**
     * Needs configuration, so it is a no-op before configuration arrives; each call overwrites all
     * three access fields.
     */
    public final void loadAccessResults()
    {
        if(configuration == null)
            return;

        SubscriptionType type = ((BaseApplication) getApplication()).subscriptionType;
        meetingAccess = configuration.getCreateMeetingAccess(type);
        eventAccess = configuration.getEventAccess(type);
        weekAccess = configuration.getWeekAndScheduleAccess(type);
        // App shortcuts are rebuilt from the meeting access each time the access fields are
        // recomputed.
        app.shortcut.JalretoShortcutManager.createShortcuts(this, meetingAccess);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Requests 20 and 6 refresh the master views only on RESULT_OK; request 3 refreshes them
        // on any result code.
        if((requestCode == 20 && resultCode == RESULT_OK) || (requestCode == 3) || (requestCode == 6 && resultCode == RESULT_OK))
            if(masterFragment != null)
                masterFragment.updateViews();
    }

    @Override
    public final void onBackPressed()
    {
        // A back press is honoured only when the display controller reports a back button;
        // otherwise it is swallowed. An IllegalStateException from the default handling is
        // dropped.
        if(displayController.shouldShowBackButton())
            try
            {
                super.onBackPressed();
            }
            catch(IllegalStateException e)
            {
            }
    }

    /**
     * True only when bit 0x100000 of the intent flags is clear and the extras hold "key_alert_id",
     * "event" or "key_organizer_reference". Example: flags 0 with an "event" extra gives true, and
     * the same intent with that bit set gives false.
     */
    public final boolean hasLaunchExtras()
    {
        Bundle extras2 = getIntent().getExtras();
        return(getIntent().getFlags() & 0x100000) == 0 && extras2 != null && (extras2.containsKey("key_alert_id") || extras2.containsKey("event") || extras2.containsKey("key_organizer_reference"));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created first because the create-button check below and onCreateOptionsMenu depend on
        // it.
        accessManager = OrganizerController.create(getApplication());

        setContentView(R.layout.activity_main);
        {
            // Registered here because activity result launchers must be registered before the
            // activity starts; onAppReady later uses it for POST_NOTIFICATIONS.
            permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new AccessType(2));

            createFab = findViewById(R.id.create_didgah_event_floating_action_button);

            navigationView = findViewById(R.id.activity_main__nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            {
                // The drawer header hides the staff title and gives the user title the top padding
                // meant for a header that shows only the user title.
                NavigationDrawerBackgroundLayout headerView = (NavigationDrawerBackgroundLayout) navigationView.getHeaderView(0);
                TextView staffTitleView = headerView.findViewById(com.jaltetec.didgah.common.R.id.navigation_drawer_header__text_view_staff_title);
                staffTitleView.setVisibility(View.GONE);
                TextView userTitleView = headerView.findViewById(com.jaltetec.didgah.common.R.id.navigation_drawer_header__text_view_user_title);
                userTitleView.setPaddingRelative(userTitleView.getPaddingStart(), headerView.getResources().getDimensionPixelSize(com.jaltetec.didgah.common.R.dimen.navigation_drawer_header__user_title_only_padding_top),  userTitleView.getPaddingEnd(), userTitleView.getPaddingBottom());
                this.userTitleView = headerView.findViewById(R.id.navigation_drawer_header__text_view_user_title);
                this.avatarView = headerView.findViewById(R.id.navigation_drawer_header__text_view_avatar);
                // The pivot at a dimension-based x and the top edge fixes the point that
                // setHeaderAlpha's scaling shrinks toward.
                this.avatarView.setPivotX(getResources().getDimensionPixelSize(R.dimen.navigation_drawer_header__avatar_pivot_x));
                this.avatarView.setPivotY(0F);

                this.userTitleView.setMaxLines(2);
                this.userTitleView.setOnLongClickListener(new ItemLongClickListener(0,this));
            }

            // On a fresh start the persisted mode, defaulting to 1 (schedule), becomes currentMode
            // and its drawer item is checked; a stored value other than 0–2 checks no item but is
            // still kept.
            if(savedInstanceState == null)
            {
                Menu menu = navigationView.getMenu();
                int persistedMode = getSharedPreferences("client_config", Context.MODE_PRIVATE).getInt("key_last_calendar_view_mode", 1);
                switch(currentMode = persistedMode)
                {
                    case 0:
                        menu.findItem(R.id.nav_day).setChecked(true);
                        break;

                    case 1:
                        menu.findItem(R.id.nav_schedule).setChecked(true);
                        break;

                    case 2:
                        menu.findItem(R.id.nav_week).setChecked(true);
                        break;
                }
            }
            else
            {
                // On a restore, holidays are loaded into calendars before the saved fields are
                // read back.
                calendars = HolidayHelper.loadHolidays(this);

                savedState = savedInstanceState;
                currentMode = savedInstanceState.getInt("current_mode", DEFAULT_VIEW_MODE);
                showingEvent = (CalendarEvent) savedInstanceState.getSerializable("key_showing_event");
                calendarsChanged = savedInstanceState.getBoolean("key_calendars_changed");
                openedFromDidgah = savedInstanceState.getBoolean("key_should_act_as_opened_from_didgah");
                didgahItemRemoved = savedInstanceState.getBoolean("key_didgah_item_removed");
                dataLoaded = savedInstanceState.getBoolean("key_data_loaded");
                configuration = (ConfigurationData) savedInstanceState.getSerializable("key_configuration");
                showFabFlag = savedInstanceState.getBoolean("key_should_show_fab", true);
                // Access fields are recomputed from the restored configuration; with no saved
                // configuration this does nothing.
                loadAccessResults();
            }

            // Phones get MainNavigationDelegate; tablets get DualPaneCallback in landscape and
            // SinglePaneCallback otherwise.
            displayController = !getResources().getBoolean(R.bool.device_is_tablet) ? new MainNavigationDelegate(this) : (getResources().getBoolean(R.bool.app_is_landscape) ? new DualPaneCallback(this) : new SinglePaneCallback(this));
            {
                Toolbar toolbar = findViewById(R.id.toolbar);
                setSupportActionBar(toolbar);

                {
                    View buttonContainer = findViewById(R.id.button_container);
                    // The insets listener is attached only when the layout contains a button
                    // container.
                    if(buttonContainer != null)
                    {
                        AccessType insetsListener = new AccessType(this);
                        ViewCompat.setOnApplyWindowInsetsListener(buttonContainer, insetsListener);
                    }

                    // Runs after currentMode is settled above, so the first fragment matches the
                    // persisted or restored mode.
                    displayController.showInitialFragment(savedInstanceState, toolbar, currentMode);
                }
            }
            // A "close" extra finishes the activity after the toolbar and navigator are set up,
            // but before the refresh layout, create button, title and broadcast receiver setup
            // below; refreshLayout stays null in that case.
            if(getIntent().getBooleanExtra("close", false))
            {
                finish();
                return;
            }
            {
                refreshLayout = findViewById(R.id.refresh_layout);
                // Pull-to-refresh is disabled; the indicator is driven only from code through
                // setRefreshing.
                refreshLayout.setEnabled(false);
                refreshLayout.setColorSchemeResources(R.color.organizerColorAccent);
            }
            createFab.setOnClickListener(new ItemClickListener(0, this));

            // On a fresh start meetingAccess has not been computed yet at this point.
            if(showFabFlag && accessManager.canView(meetingAccess))
                showFab();
        }

        setTitle(R.string.main_activity_title);

        // Pending permission dialogs are dismissed unless a detail fragment tagged "tag_detail" is
        // present.
        if(getSupportFragmentManager().findFragmentByTag("tag_detail") == null)
        {
            PermissionFragment.dismissPermissionDialogs(this);
        }
        // Listens for the initial-work-complete broadcast; the last argument is the flag value 4
        // passed to ContextCompat.registerReceiver.
        ContextCompat.registerReceiver(this, initialWorkReceiver, new IntentFilter("com.jaltetec.didgah.organazier.initialWorkComplete"), 4);
        // After recreation, a recurrence dialog left over from before is dismissed.
        if(savedInstanceState != null)
        {
            AlertDialogFragment dialog = (AlertDialogFragment) getSupportFragmentManager().findFragmentByTag("tag_dialog_view_recurrence");
            if(dialog != null) dialog.dismiss();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // The second argument is true when the array that CalendarHelper.toLongArray builds from
        // g_2.s(this) is non-empty; returning true displays the menu even when accessManager is
        // null and nothing was added.
        if(accessManager != null)
            displayController.updateMenu(menu, CalendarHelper.toLongArray(g_2.s(this)).length != 0);
        return true;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        // Removes the listener that onAppReady registers on "client_persist_config".
        getSharedPreferences("client_persist_config", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);

        try
        {
            unregisterReceiver(initialWorkReceiver);
        }
        catch(IllegalArgumentException e)
        {
            // Not registered when the activity was closed before setup finished
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar's home button is delegated to displayController.onActivityStart; the other
        // handled items call the methods of this class, and unknown items go to the superclass.
        if(item.getItemId() == android.R.id.home)
        {
            displayController.onActivityStart();
            return true;
        }
        else if(item.getItemId() == R.id.menu_activity_main__item_create_none_didgah_event)
        {
            openNewEvent();
            return true;
        }
        else if(item.getItemId() == R.id.menu_activity_main__item_month_picker)
        {
            toggleMonthPicker();
            return true;
        }
        else if(item.getItemId() == R.id.menu_activity_main__item_refresh)
        {
            startRefresh();
            return true;
        }
        else if(item.getItemId() == R.id.menu_activity_main__item_go_to_today)
        {
            goToToday();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean isLaunchedFromLauncher()
    {
        // Always reports a launcher start to BaseActivity.
        return true;
    }

    /**
     * Passes the meeting access, the CreateNewMeeting command and a CreateMeetingAction holding
     * the timestamp to the inherited handleAccessResultWithCommand.
     */
    public final void startCreateMeeting(long timestamp)
    {
        handleAccessResultWithCommand(meetingAccess, Command.CreateNewMeeting, new CreateMeetingAction(this, timestamp, 2));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 2, from onAppReady, is handled, and only the first result is checked,
        // which is READ_CALENDAR because it is listed first. A grant re-runs onAppReady; a denial
        // finishes the activity when a rationale can be shown or permissionDeniedOnce is set, and
        // otherwise shows the non-rational dialog with the denied and retry actions.
        if(grantResults.length != 0)
            if(requestCode == 2)
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    PermissionFragment.dismissPermissionDialogs(this);
                    onAppReady();
                }
                else if(shouldShowRequestPermissionRationale("android.permission.WRITE_CALENDAR") || permissionDeniedOnce)
                {
                    finish();
                }
                else
                {
                    PermissionFragment.showNonRationalPermissionDialog(this, ContextUtils.toList(new String[]{ "android.permission.WRITE_CALENDAR" }), permissionDeniedAction, permissionRetryAction);
                }
    }

    /**
     * Marks an item as removed and schedules a refresh. Only when the activity was opened
     * externally, or an event was showing, is that state cleared; the result is then a full
     * refresh when reloadOnly is true, or a view update when it is false.
     */
    public final void onDetailDismissed(boolean reloadOnly)
    {
        didgahItemRemoved = true;
        displayController.scheduleRefresh(true);
        if(openedFromDidgah)
        {
            openedFromDidgah = false;
            if(reloadOnly)
                startRefresh();
            else if(masterFragment != null)
                masterFragment.updateViews();
        }
        else if(showingEvent != null)
        {
            showingEvent = null;
            if(reloadOnly)
                startRefresh();
            else if(masterFragment != null)
                masterFragment.updateViews();
        }
    }

    /**
     * The jump to today (selector 4) runs 500 ms later, so the month picker starts collapsing
     * before the date changes.
     */
    public final void goToToday()
    {
        (new Handler(Looper.getMainLooper())).postDelayed(new MainActivityAction(this,4), 500L);
        hideMonthPicker();
    }

    /**
     * The picked day is applied to the master fragment once the tap has been handled.
     */
    @Override
    public final void onDateSelected(Calendar calendar)
    {
        (new Handler(Looper.getMainLooper())).post(new CalendarRefreshRunnable(this, calendar, 1));
    }

    /**
     * The selection is handled 500 ms later, after the display controller has refreshed.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item)
    {
        (new Handler(Looper.getMainLooper())).postDelayed(new DeferredAction(0, this, item), 500L);
        (new Handler(Looper.getMainLooper())).post(new MainActivityAction(this, 0));
        // Returning true shows the tapped drawer item as selected.
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        // Writes the fields that onCreate reads back; showingEvent and configuration go in as
        // Serializable objects.
        super.onSaveInstanceState(outState);

        outState.putInt("current_mode", currentMode);
        outState.putSerializable("key_showing_event", showingEvent);
        outState.putBoolean("key_calendars_changed", calendarsChanged);
        outState.putBoolean("key_should_act_as_opened_from_didgah", openedFromDidgah);
        outState.putBoolean("key_didgah_item_removed", didgahItemRemoved);
        outState.putBoolean("key_data_loaded", dataLoaded);
        outState.putSerializable("key_configuration", configuration);

        // A detail fragment tagged "tag_detail" adds its own state to the same bundle through
        // onPostCreated.
        DetailFragment fragment = (DetailFragment) getSupportFragmentManager().findFragmentByTag("tag_detail");
        if(fragment != null)
            fragment.onPostCreated(outState);
    }

    /**
     * The picker opens at the master fragment's selected date, or at the current time without a
     * master. Opening calls setRefreshing(false) on the master and displayController.onReady, then
     * runs a 200 ms expand animation; when the picker is already shown, it is hidden instead.
     */
    public final void toggleMonthPicker()
    {
        Calendar calendar2 = Calendar.getInstance();
        if(masterFragment != null)
            calendar2.setTimeInMillis(masterFragment.getSelectedMillis());
        if(monthPickerShown)
            hideMonthPicker();
        else if(!monthPickerShown)
        {
            if(masterFragment != null)
                masterFragment.setRefreshing(false);

            displayController.onReady();
            monthPager.selectDate(calendar2);

            MonthPickerAnimation monthAnimation = new MonthPickerAnimation(
            getResources().getDimensionPixelSize(R.dimen.jaltetec_month_picker_default_size), monthPager, true);
            monthAnimation.setDuration(200L);
            monthPager.startAnimation(monthAnimation);
            monthPickerShown ^= true;
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // A null key is ignored, and only "connected_calendar_ids" marks calendars as changed.
        if(key != null && key.equals("connected_calendar_ids"))
            calendarsChanged = true;
    }

    @Override
    public final void onAppReady()
    {
        // The new-version badge on the changes-history drawer item shows only when the stored
        // "key_latest_version" is positive and above the installed versionCode. Example: stored 42
        // with installed 40 shows it; stored 0 hides it. INVISIBLE keeps the icon's space.
        if(navigationView != null)
        {
            NavigationView navigationView = this.navigationView;
            Menu menu = navigationView.getMenu();
            if(menu != null)
            {
                int version = getSharedPreferences("client_config", Context.MODE_PRIVATE).getInt("key_latest_version", 0);
                try
                {
                    boolean newVersionAvailable = version > 0 && version > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    MenuItem menuItem = menu.findItem(com.jaltetec.didgah.common.R.id.menu_navigation_drawer__item_changes_history);
                    if(menuItem != null)
                    {
                        ImageView actionView = (ImageView) menuItem.getActionView();
                        if(actionView != null)
                        {
                            actionView.setImageResource(com.jaltetec.didgah.common.R.drawable.ic_new_version_available);
                            actionView.setVisibility(newVersionAvailable ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                }
                catch(PackageManager.NameNotFoundException e)
                {
                }
            }
        }

        // Without configuration, the rest of the setup is skipped; the configuration request goes
        // out with a ConfigurationCallback that wraps accessManager and a ConfigCallback bound to
        // this activity.
        if(configuration == null)
        {
            Application application = getApplication();
            ConfigCallback listener = new ConfigCallback(this);
            OrganizerController manager = accessManager;
            Configuration.getConfiguration(0, this, application, new ConfigurationCallback(manager,listener), manager.getAccessCodeRequests(application));
        }
        else
        {
            // Without full week access, the persisted mode is forced to 0, so the next fresh start
            // opens the day view; commit writes synchronously.
            if(weekAccess != AccessResult.HAS_FULL_ACCESS)
            {
                SharedPreferences persistedSettings = getSharedPreferences("client_config", Context.MODE_PRIVATE);
                persistedSettings.edit().putInt("key_last_calendar_view_mode", 0).commit();
            }

            // Invitation follows configuration, and schedule and week follow
            // AccessResult.hasAccess on weekAccess.
            navigationView.getMenu().findItem(R.id.nav_invitation).setVisible(configuration.isInvitationEnabled());
            navigationView.getMenu().findItem(R.id.nav_schedule).setVisible(AccessResult.hasAccess(weekAccess));
            navigationView.getMenu().findItem(R.id.nav_week).setVisible(AccessResult.hasAccess(weekAccess));

            // Registers this activity for preference changes each time this branch runs; onDestroy
            // removes it.
            getSharedPreferences("client_persist_config", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);

            // Both calendar permissions are required; if either is missing, the permission path at
            // the end runs instead.
            if(ContextCompat.checkSelfPermission(this, "android.permission.READ_CALENDAR") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_CALENDAR") == PackageManager.PERMISSION_GRANTED)
            {
                // Without an occasions calendar, the import screen opens and this activity
                // finishes.
                if(!CalendarHelper.hasOccasionsCalendar(this, false))
                {
                    startActivity(new Intent(this, ImportDidgahCalendarActivity.class));
                    finish();
                }
                else
                {
                    // POST_NOTIFICATIONS is requested through the launcher registered in onCreate
                    // only on API 33 and above, and only when the permission is not already
                    // granted.
                    if(ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 33)
                    {
                        ActivityResultLauncher<String> permissionLauncher = this.permissionLauncher;
                        if(permissionLauncher != null)
                            permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                    }

                    // The avatar, the displayController.onActivityStop call and the first calendar
                    // load happen only on the first pass for this instance.
                    if(!initialized)
                    {
                        // Avatar shows the initials of the account's display name
                        TextView user = avatarView;
                        // Initials come from the account's "displayName" split on spaces. "Alpha
                        // Beta" and "Alpha Mid Beta" both give "A.B", "Alpha" gives "A", and "
                        // Beta" gives ".B" because its first part is empty. No account name or
                        // display name leaves the avatar empty.
                        String avatar = "";
                        String local = LogHelper.getAccountName(this);
                        String username = null;
                        if(local != null)
                        {
                            Account account2 = new Account(local, "ir.jaltetec.didgah");
                            username = AccountManager.get(this).getUserData(account2, "displayName");
                        }
                        if(username != null)
                        {
                            String[] split = username.split(" ");
                            if(split.length != 0)
                            {
                                if(split.length == 1)
                                {
                                    String prenameInitial = split[0];
                                    if(!TextUtils.isEmpty(prenameInitial))
                                        avatar = prenameInitial.substring(0, 1);
                                }
                                else
                                {
                                    StringBuilder initialWithDot = new StringBuilder();
                                    String prenameInitial = split[0];
                                    prenameInitial = TextUtils.isEmpty(prenameInitial) ? "" : prenameInitial.substring(0, 1);
                                    String nameInitial = split[split.length - 1];
                                    if(!TextUtils.isEmpty(nameInitial))
                                        avatar = nameInitial.substring(0, 1);
                                    avatar = initialWithDot.append(prenameInitial).append(".").append(avatar).toString();
                                }
                            }
                        }
                        user.setText(avatar);
                        displayController.onActivityStop();
                        this.loadCalendars();
                        this.initialized = true;
                    }
                    else if(calendarsChanged)
                    {
                        // On later passes, calendars reload only after a connected-calendar
                        // change.
                        calendarsChanged = false;
                        this.loadCalendars();
                        if(this.masterFragment != null)
                            this.masterFragment.updateViews();
                    }

                    // Until data is loaded, occasions are imported with the indicator on; the last
                    // argument is true when calendars is empty, and calendarLoadCallback (selector
                    // 1) receives the result.
                    if(!dataLoaded && CalendarHelper.hasOccasionsCalendar(this, false))
                    {
                        refreshing = true;
                        refreshLayout.setRefreshing(true);
                        CalendarHelper.importOccasions(4, getApplication(), calendarLoadCallback, false, ContextUtils.isEmpty(calendars));
                    }

                    if(masterFragment != null)
                    {
                        // The master fragment and the detail fragment are refreshed with the
                        // current access on every pass through this branch.
                        masterFragment.setAccessResult(meetingAccess);
                    }

                    if (detailFragment != null)
                        detailFragment.refreshContent();
                }
            }
            else
            {
                // When a rationale can be shown, a rationale dialog comes first; otherwise both
                // calendar permissions are requested directly with code 2, which
                // onRequestPermissionsResult matches.
                if(shouldShowRequestPermissionRationale("android.permission.WRITE_CALENDAR"))
                {
                    PermissionFragment.showRationalPermissionDialog(this, ContextUtils.toList(new String[]{ "android.permission.WRITE_CALENDAR" }), permissionGrantedAction, rationaleCancelAction);
                }
                else
                {
                    permissionDeniedOnce = false;
                    ActivityCompat.requestPermissions(this, new String[]{ "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR" }, 2);
                }
            }
        }
    }

    /**
     * Inflates the main menu into a popup anchored at anchorView, hides the create item when
     * showCreateItem is false, and sends clicks to an InvitationLauncher.
     */
    public final void showOverflowMenu(final View anchorView, final boolean showCreateItem)
    {
        PopupMenu popupMenu = new PopupMenu(this, anchorView);
        popupMenu.getMenuInflater().inflate(R.menu.menu_main, popupMenu.getMenu());
        if(!showCreateItem)
            popupMenu.getMenu().findItem(R.id.menu_activity_main__item_create_none_didgah_event).setVisible(false);
        popupMenu.setOnMenuItemClickListener(new InvitationLauncher(this));
        popupMenu.show();
    }

    /**
     * Promotes pendingEvent to showingEvent and opens its detail; in two-pane layouts the master
     * content is refreshed too. pendingEvent itself is left set.
     */
    public final void applyPendingEvent(EventType alert)
    {
        CalendarEvent pendingEvent = this.pendingEvent;
        if(pendingEvent != null)
        {
            showingEvent = pendingEvent;
            displayController.showEventDetail(pendingEvent, alert);
            if(displayController.isTwoPane() && masterFragment != null)
                masterFragment.refreshContent();
        }
    }

    /**
     * Copies the title and times into the existing showingEvent object in place, so other holders
     * of that object see the change; the master views update even when nothing was copied.
     */
    public final void updateShowingEvent(CalendarEvent newEvent)
    {
        if(newEvent != null && showingEvent != null)
        {
            showingEvent.title = newEvent.title;
            showingEvent.startTime = newEvent.startTime;
            showingEvent.endTime = newEvent.endTime;
        }
        if(masterFragment != null)
            masterFragment.updateViews();
    }

    /**
     * Hides the picker first. Mode 0 is always allowed, while modes 1 and 2 must pass the
     * week-and-schedule access check with no follow-up action. An allowed mode is persisted,
     * clears the showing event, which reloads the current master, and checks its drawer item.
     */
    public final void setCalendarViewMode(int mode, long value)
    {
        hideMonthPicker();
        if(mode != 1 && mode != 2 || handleAccessResultWithCommand(weekAccess, Command.ViewWeekAndSchedule, null))
        {
            int previousMode = currentMode;
            currentMode = mode;

            SharedPreferences persistedSettings = getSharedPreferences("client_config", Context.MODE_PRIVATE);
            persistedSettings.edit().putInt("key_last_calendar_view_mode", mode).commit();

            setShowingEvent(null);

            if(mode == 0)
            {
                navigationView.getMenu().findItem(R.id.nav_day).setChecked(true);

                // Switching from week to day reuses the existing NDayFragment and reloads its
                // pager with one day; the cast holds because the previous mode 2 always installs
                // an NDayFragment.
                if(previousMode == 2 && masterFragment != null)
                {
                    ((NDayFragment) masterFragment).reloadDayViewPager(1, value);
                    // A restored process rebuilds the fragment from its arguments
                    masterFragment.getArguments().putInt("day_count", 1);
                    masterFragment.getArguments().putLong("start_millis", value);
                    displayController.onSaveState(null);
                }
                else
                {
                    masterFragment = NDayFragment.newInstance(1, value, false);

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // Day and week share the "tag_day" tag; schedule uses "tag_schedule".
                    transaction.replace(R.id.activity_main__content, masterFragment, "tag_day");
                    transaction.commit();
                }
            }
            else if (mode == 1)
            {
                navigationView.getMenu().findItem(R.id.nav_schedule).setChecked(true);

                masterFragment = ScheduleFragment.newInstance(false, value);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.activity_main__content, masterFragment, "tag_schedule");
                transaction.commit();
            }
            else if (mode == 2)
            {
                navigationView.getMenu().findItem(R.id.nav_week).setChecked(true);

                // Switching from day to week reuses the existing NDayFragment with seven days,
                // mirroring the week-to-day case.
                if(previousMode == 0 && masterFragment != null)
                {
                    ((NDayFragment) masterFragment).reloadDayViewPager(7, value);
                    // A restored process rebuilds the fragment from its arguments
                    masterFragment.getArguments().putInt("day_count", 7);
                    masterFragment.getArguments().putLong("start_millis", value);
                    displayController.onSaveState(null);
                }
                else
                {
                    masterFragment = NDayFragment.newInstance(7, value, false);

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.activity_main__content, masterFragment, "tag_day");
                    transaction.commit();
                }
            }
        }
    }

    /**
     * Removes the alert id and organizer reference so hasLaunchExtras no longer finds them; an
     * "event" extra is left in place.
     */
    public final void clearLaunchExtras()
    {
        if (getIntent() != null)
        {
            getIntent().removeExtra("key_alert_id");
            getIntent().removeExtra("key_organizer_reference");
        }
    }

    public final void updateTitle(Calendar calendar2)
    {
        ForgatherCallback formatter = headerFormatter;
        CalendarDay info = formatter.fromCalendar(calendar2);
        // The title is the month name at index info.month plus the year with localized digits;
        // invalidateOptionsMenu rebuilds the menu so the new title can be shown.
        toolbarTitle = ((String[]) formatter.monthNames)[info.month] + " " + ContextUtils.localizeDigits(String.valueOf(info.year));
        invalidateOptionsMenu();
    }

    public final void setCreateMenuVisible(boolean visible)
    {
        if(createMenuItem != null)
            createMenuItem.setVisible(visible);
    }

    /**
     * Setting the same pager again is ignored; a new pager is given this activity as callback and
     * headerFormatter as handler, then selects today.
     */
    public final void setMonthPager(com.jaltetec.monthpicker.MonthViewPager monthViewPager)
    {
        if(monthViewPager == monthPager)
            return;
        monthPager = monthViewPager;
        monthViewPager.setCallback(this);
        monthPager.setHandler(headerFormatter);
        monthPager.selectDate(Calendar.getInstance());
    }

    /**
     * Ignored while a refresh is already running; otherwise the indicator turns on and
     * MainActivityAction selector 1 runs 2000 ms later. refreshing stays true until
     * handleSyncResult clears it.
     */
    public final void startRefresh()
    {
        if(refreshing)
            return;

        refreshing = true;
        refreshLayout.setRefreshing(true);
        (new Handler(Looper.getMainLooper())).postDelayed(new MainActivityAction(this,1), 2000L);
    }

    /**
     * Every newly set master fragment gets setRefreshing(true).
     */
    public final void setMasterFragment(MasterFragment masterFragment2)
    {
        masterFragment = masterFragment2;

        if(masterFragment != null)
            masterFragment.setRefreshing(true);
    }

    public final void setShowingEvent(CalendarEvent event)
    {
        showingEvent = event;

        // Only clearing the event reloads the master; setting a non-null event does not.
        if(showingEvent == null && masterFragment != null)
            masterFragment.reload();
    }

    public final void setHeaderAlpha(float alpha)
    {
        userTitleView.setAlpha(alpha);

        View view2 = avatarView;
        if(view2 != null)
        {
            // Scale is linear in alpha: alpha 0 gives about 0.714, alpha 0.5 about 0.857, and
            // alpha 1 gives 1.0.
            float scale = 0.28571427F * alpha + 0.71428573F;
            view2.setScaleX(scale);
            avatarView.setScaleY(scale);
        }
    }

    /**
     * Builds a selection and its arguments from the connected calendar ids and queries them
     * asynchronously, with CalendarListCallback selector 0 as callback. If either is null,
     * including when there is no application, the menu is populated with null right away.
     */
    public final void loadCalendars()
    {
        Application app = getApplication();
        CalendarListCallback callback = new CalendarListCallback(this ,0);
        String queryString = app == null ? null : CalendarHelper.buildIdSelection(CalendarHelper.getConnectedCalendarIds(app));
        String[] selectionArgs = app == null ? null : CalendarHelper.toSelectionArgs(CalendarHelper.getConnectedCalendarIds(app));
        if(queryString != null && selectionArgs != null)
        {
            (new CalendarQueryTask((BaseApplication) app, callback, app, queryString, selectionArgs, callback)).execute();
        }
        else
            callback.populateCalendarMenu(null);
    }

    /**
     * The flag is set even when access hides the button, so later checks still treat the button as
     * wanted.
     */
    public final void showFab()
    {
        showFabFlag = true;
        if(accessManager.canView(meetingAccess))
            createFab.show();
    }

    /**
     * Runs MainActivityAction selector 2 after the current main-thread work.
     */
    public final void postDeferredSetup()
    {
        (new Handler(Looper.getMainLooper())).post(new MainActivityAction(this, 2));
    }

    /**
     * An event already showing takes priority; next, an external opening that carries launch
     * extras shows a detail fragment built from those extras; otherwise deferred setup is posted.
     */
    public final void processPendingIntent()
    {
        CalendarEvent event = this.showingEvent;
        if(event != null)
            this.displayController.showEventDetail(event, null);
        else if(this.openedFromDidgah && this.hasLaunchExtras())
        {
            MainNavigator controller = this.displayController;
            Bundle extras = this.getIntent().getExtras();
            ((MainActivity) controller.host).displayController.hasDetailPane();
            controller.showDetail(MainNavigator.createDetailFragment(extras));
        }
        else
        {
            this.postDeferredSetup();
        }
    }

}
