/*
 * Drives MainActivity's navigation drawer, toolbar menu and first screen content, with every
 * method reading host as a MainActivity. showInitialFragment must run first, because it stores the
 * toolbar and creates drawerLayout and drawerToggle, which the other methods dereference. The
 * fragment tagged "tag_detail" is the shared state: showInitialFragment may add it, and
 * updateMenu, onActivityStart and shouldShowBackButton each branch on whether it is present.
 * onStop and onSaveState mirror each other, the first locking the drawer and dropping the
 * container's scroll behaviour, the second restoring both.
 */
package app.organizer.pane;

import android.accounts.Account;
import androidx.appcompat.app.ActionBar;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import auth.LogHelper;
import app.organizer.navigation.MainNavigator;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.monthpicker.MonthViewPager;
import com.jaltetec.organizer.DetailFragment;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.event.DidgahEventDetailFragment;
import com.google.android.material.appbar.AppBarLayout;

public final class MainNavigationDelegate extends MainNavigator
{
    /**
     * Assigned in showInitialFragment; it stays null until then, and hasDetailPane, onStop,
     * onSaveState and onActivityStart all dereference it.
     */
    public DrawerLayout drawerLayout;
    public androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    public Toolbar toolbar;

    /**
     * Closes the start drawer when it is open and returns true so the caller treats the event as
     * handled; with the drawer shut nothing changes and it returns false.
     */
    @Override
    public final boolean hasDetailPane() {
        boolean drawerVisible = drawerLayout.isDrawerOpen(Gravity.START);

        if(drawerVisible) {
            drawerLayout.closeDrawers();
            return true;
        }
        return false;
    }

    @Override
    public final void updateMenu(Menu menu, boolean showCreate) {
        // Cleared first so repeated calls rebuild the items instead of appending duplicates; while
        // a detail fragment is shown the menu is left empty.
        menu.clear();

        MainActivity activity = (MainActivity) this.host;

        boolean detailPaneActive = activity.getSupportFragmentManager().findFragmentByTag("tag_detail") != null;

        if (!detailPaneActive) {
            activity.getMenuInflater().inflate(R.menu.menu_main, menu);
            if (!showCreate) {
                menu.findItem(R.id.menu_activity_main__item_create_none_didgah_event).setVisible(false);
            }
            // Both added items use order 0 and SHOW_AS_ACTION_ALWAYS, so they stay in the action
            // bar; the month picker item's title is the activity's current toolbarTitle.
            menu.add(0, R.id.menu_activity_main__item_month_picker, 0, activity.toolbarTitle)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            MenuItem goToTodayItem = menu.add(0, R.id.menu_activity_main__item_go_to_today, 0,
                    R.string.menu_activity_main__item_go_to_today_title);
            goToTodayItem.setIcon(R.drawable.ic_go_to_today);
            goToTodayItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public final void showInitialFragment(Bundle savedInstanceState, Toolbar toolbar, int initialMode) {
        MainActivity activity = (MainActivity) this.host;

        // An activity relaunched from recents gets its original intent and extras back; this flag
        // keeps that replay from reopening a detail screen.
        boolean launchedFromHistory = (activity.getIntent().getFlags() &
                Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;

        this.toolbar = toolbar;
        //Set up drawer layout
        drawerLayout = activity.findViewById(R.id.drawer_layout);
        drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(activity, drawerLayout, this.toolbar, 0, 0);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        if (savedInstanceState == null) {
            Bundle bundle = activity.getIntent().getExtras();

            // Alert id or organizer reference is checked before "event", so an intent carrying
            // both takes this DidgahEventDetailFragment branch.
            if (!launchedFromHistory && bundle != null &&
                    (bundle.containsKey("key_alert_id") ||
                            bundle.containsKey("key_organizer_reference"))) {
                activity.detailFragment = (DidgahEventDetailFragment)
                        MainNavigator.createDetailFragment(bundle);
                FragmentManager fm = activity.getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                // The "tag_detail" tag is what updateMenu, onActivityStart and
                // shouldShowBackButton look up to decide whether a detail is showing.
                ft.replace(R.id.activity_main__content, activity.detailFragment, "tag_detail");
                ft.commit();

            } else if (!launchedFromHistory && bundle != null && bundle.containsKey("event")) {
                activity.detailFragment = (DetailFragment) MainNavigator.createDetailFragment(bundle);
                FragmentManager fm = activity.getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.activity_main__content, activity.detailFragment, "tag_detail");
                ft.commit();

            } else {
                super.showInitialFragment(null, toolbar, initialMode);
            }

        } else {
            activity.detailFragment = (DetailFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("tag_detail");
            super.showInitialFragment(savedInstanceState, toolbar, initialMode);
        }
        activity.setMonthPager((MonthViewPager) activity.findViewById(R.id.month_picker));
    }

    /**
     * Switches the chrome to a detail look: back arrow as home indicator, no app bar scroll
     * linkage, drawer locked shut, no title and no create button.
     */
    @Override
    public final void onStop() {
        MainActivity activity = (MainActivity) this.host;
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
        final View container = activity.findViewById(R.id.activity_main__container);

        CoordinatorLayout.LayoutParams lp =
                (CoordinatorLayout.LayoutParams) container.getLayoutParams();
        // Dropping the behaviour unlinks the container from the app bar's scrolling;
        // setLayoutParams is what makes the CoordinatorLayout apply the change.
        lp.setBehavior(null);
        container.setLayoutParams(lp);

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        activity.setTitle(null);
        activity.showFabFlag = false;
        // The button is hidden only when meetingAccess is anything other than HAS_NOT_ACCESS;
        // showFabFlag is cleared in either case.
        if (activity.meetingAccess != Configuration.AccessResult.HAS_NOT_ACCESS) {
            activity.createFab.hide();
        }
    }

    /**
     * Undoes onStop: restores the app bar scrolling behaviour, unlocks the drawer, resyncs the
     * toggle icon, reinstalls the stored toolbar, sets the main title and shows the create button.
     */
    @Override
    public final void onSaveState(Bundle outState){
        MainActivity activity = (MainActivity) this.host;
        final View container = activity.findViewById(R.id.activity_main__container);

        CoordinatorLayout.LayoutParams lp =
                (CoordinatorLayout.LayoutParams) container.getLayoutParams();
        lp.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        container.setLayoutParams(lp);

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
        drawerToggle.syncState();
        activity.setSupportActionBar(toolbar);
        activity.setTitle(R.string.main_activity_title);
        activity.showFab();
    }

    @Override
    public final void onActivityStart(){
        MainActivity activity = (MainActivity) this.host;

        // With no detail pane, the drawer branch depends on whether the drawer is open. With one,
        // the press goes to onBackPressed.
        if (activity.getSupportFragmentManager().findFragmentByTag("tag_detail") == null) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawers();
            } else {
                drawerLayout.openDrawer(Gravity.START);
            }
        } else {
            activity.onBackPressed();
        }
    }

    /**
     * Fills the drawer header's user title with the account's displayName user data, or clears it
     * when LogHelper reports no account name; MainRefreshTask does the same lookup.
     */
    @Override
    public final void onActivityStop() {
        MainActivity activity = (MainActivity) this.host;

        TextView userTitleView = activity.userTitleView;
        String accountName = LogHelper.getAccountName(activity);
        String displayName;
        if (accountName == null) {
            displayName = null;
        } else {
            Account account = new Account(accountName, "ir.jaltetec.didgah");
            displayName = AccountManager.get(activity).getUserData(account, "displayName");
        }
        userTitleView.setText(displayName);
    }

    /**
     * Returns true when a detail fragment is present or the superclass asks for the button, and
     * only in that case clears the showing event as a side effect.
     */
    @Override
    public final boolean shouldShowBackButton() {
        MainActivity activity = (MainActivity) this.host;
        boolean showButton;
        DetailFragment fragment = (DetailFragment) activity.getSupportFragmentManager().findFragmentByTag("tag_detail");

        showButton = fragment != null || super.shouldShowBackButton();
        if (showButton) {
            // updateShowingEvent(null) runs first and only for a detail that intercepts back;
            // setShowingEvent(null) then runs for every true result.
            if (fragment != null && fragment.shouldInterceptBack()) {
                activity.updateShowingEvent(null);
            }
            activity.setShowingEvent(null);
        }
        return showButton;
    }

    public MainNavigationDelegate(MainActivity activity) {
        super(activity);
    }
}
