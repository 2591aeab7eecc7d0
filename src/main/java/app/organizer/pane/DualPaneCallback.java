/*
 * Lays out the main activity for a MainNavigator whose behaviour depends on the host's
 * currentMode. When currentMode is not 2, a list container and a detail container sit side by
 * side. When it is 2, the detail container and divider drop to zero weight and the sliding drawer
 * is pushed partly off screen. showInitialFragment must run before the other hooks, because it
 * fills in the drawer and toolbar button fields that they use without null checks. Detail
 * fragments are always added under the tag "tag_detail", so later lookups by that tag find them.
 * Several hooks post MainRefreshTask runnables, each with a type code, to the main looper or to
 * the drawer.
 */
package app.organizer.pane;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.CollapsingNavigationDrawer;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.DetailFragment;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.day.NDayFragment;
import com.jaltetec.organizer.event.DidgahEventDetailFragment;
import com.jaltetec.organizer.schedule.ScheduleFragment;
import com.google.android.material.appbar.AppBarLayout;

import zenrevia.DelegateHolder;
import resources.ViewIds;
import app.organizer.navigation.MainNavigator;

public final class DualPaneCallback extends MainNavigator {

    /**
     * Assigned only in showInitialFragment; every later use of slidingPane and of the three
     * buttons assumes that call has already happened, and they stay null until it has.
     */
    public CollapsingNavigationDrawer slidingPane;
    public ImageButton todayButton;
    public Button monthButton;
    public ImageButton overflowButton;

    public DualPaneCallback(MainActivity mainActivity) {
        super(mainActivity);
    }

    @Override
    public final void showInitialFragment(Bundle savedInstanceState, Toolbar toolbar, int contentViewId) {
        MainActivity mainActivity = (MainActivity) this.host;
        // extras of the launching intent are ignored when the activity is started from recents
        boolean reopenFlag = (mainActivity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
            == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY;

        // The drawer is found and given its slide listener before the superclass call, so
        // slidingPane is set for the rest of this method and for every later hook.
        slidingPane = mainActivity.findViewById(R.id.sliding_pane_layout);
        slidingPane.setPanelSlideListener(new DelegateHolder(14, this));

        super.showInitialFragment(savedInstanceState, toolbar, contentViewId);

        // Fresh start: the launch intent alone decides whether a detail fragment is added beside
        // what the superclass placed. Example: extras holding key_organizer_reference take the
        // first branch, extras holding only event take the second, and extras with neither add
        // nothing.
        if (savedInstanceState == null) {
            final Bundle extras = mainActivity.getIntent().getExtras();
            if (!reopenFlag && extras != null) {
                boolean hasDidgahExtras = extras.containsKey("key_alert_id")
                    || extras.containsKey("key_organizer_reference");
                boolean hasLegacyExtras = extras.containsKey("event");

                // Both branches build and add the detail the same way and differ only in the cast.
                // Setting openedFromDidgah makes refresh skip its work while this launched detail
                // is shown.
                if (hasDidgahExtras) {
                    mainActivity.openedFromDidgah = true;
                    mainActivity.detailFragment = (DidgahEventDetailFragment) createDetailFragment(extras);
                    // commit() is asynchronous, so the detail fragment attaches after this method
                    // returns, not at this point.
                    mainActivity.getSupportFragmentManager().beginTransaction()
                        .add(R.id.activity_main__content_detail, mainActivity.detailFragment,
                            "tag_detail")
                        .commit();
                } else if (hasLegacyExtras) {
                    mainActivity.openedFromDidgah = true;
                    mainActivity.detailFragment = createDetailFragment(extras);
                    mainActivity.getSupportFragmentManager().beginTransaction()
                        .add(R.id.activity_main__content_detail, mainActivity.detailFragment,
                            "tag_detail")
                        .commit();
                }
            }
        } else {
            // Restore: when currentMode is not 2, the top back-stack entry is popped. When it is
            // 2, detailFragment is pointed back at the restored instance found by its tag.
            if (mainActivity.currentMode != 2) {
                mainActivity.getSupportFragmentManager().popBackStack();
            } else {
                mainActivity.detailFragment = (DetailFragment) mainActivity.getSupportFragmentManager()
                    .findFragmentByTag("tag_detail");
            }

            // With no master fragment after a restore, a new ScheduleFragment (true, -1L) becomes
            // the master under tag_schedule, and openedFromDidgah is set to the inverse of
            // didgahItemRemoved.
            if (mainActivity.masterFragment == null) {
                mainActivity.openedFromDidgah = !mainActivity.didgahItemRemoved;
                ScheduleFragment scheduleFragment = ScheduleFragment.newInstance(true, -1L);
                mainActivity.setMasterFragment(scheduleFragment);
                mainActivity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_main__content, scheduleFragment, "tag_schedule")
                    .commit();

                // Same extras check as the fresh-start path, except that openedFromDidgah keeps
                // the value derived just above instead of being forced to true.
                final Bundle extras = mainActivity.getIntent().getExtras();
                if (!reopenFlag && extras != null) {
                    boolean hasDidgahExtras = extras.containsKey("key_alert_id")
                        || extras.containsKey("key_organizer_reference");
                    boolean hasLegacyExtras = extras.containsKey("event");

                    if (hasDidgahExtras) {
                        mainActivity.detailFragment = (DidgahEventDetailFragment) createDetailFragment(extras);
                        mainActivity.getSupportFragmentManager().beginTransaction()
                            .add(R.id.activity_main__content_detail, mainActivity.detailFragment,
                                "tag_detail")
                            .commit();
                    } else if (hasLegacyExtras) {
                        mainActivity.detailFragment = createDetailFragment(extras);
                        mainActivity.getSupportFragmentManager().beginTransaction()
                            .add(R.id.activity_main__content_detail, mainActivity.detailFragment,
                                "tag_detail")
                            .commit();
                    }
                }
            }
        }

        // Looked up last; updateMenu dereferences these without checks, so it only works after
        // this method has run.
        todayButton = mainActivity.findViewById(R.id.activity_main__menu_item_go_to_today);
        monthButton = mainActivity.findViewById(R.id.activity_main__menu_item_month_picker);
        overflowButton = mainActivity.findViewById(R.id.activity_main__menu_item_overflow);
    }

    @Override
    public final void updateMenu(Menu menu, boolean isNewSelectedEvent) {
        MainActivity mainActivity = (MainActivity) this.host;
        // The framework menu is emptied and the actions live on the toolbar's own buttons instead.
        // The listeners are rebuilt on every call, so the overflow handler captures the current
        // isNewSelectedEvent.
        menu.clear();

        todayButton.setVisibility(View.VISIBLE);
        todayButton.setOnClickListener(view -> mainActivity.goToToday());

        monthButton.setText(mainActivity.toolbarTitle);
        monthButton.setOnClickListener(view -> mainActivity.toggleMonthPicker());

        overflowButton.setVisibility(View.VISIBLE);
        // DetailClickListener receives type code 0 here; the single-pane variant passes 1.
        overflowButton.setOnClickListener(new DetailClickListener(this, isNewSelectedEvent, 0));
    }

    @Override
    public final boolean shouldAddToBackStack() {
        // Fragments go on the back stack only when currentMode is 2, the mode in which
        // getContentViewId sends new fragments to the main content container.
        return ((MainActivity) host).currentMode == 2;
    }

    @Override
    public final boolean shouldShowBackButton() {
        MainActivity mainActivity = (MainActivity) this.host;
        // This method has side effects. When it returns true, the selection has also been cleared:
        // the shown event is set to null and openedFromDidgah is reset. Example with currentMode 2
        // and a tagged detail whose shouldInterceptBack is true: updateShowingEvent(null), then
        // setShowingEvent(null), then openedFromDidgah becomes false, and the result is true.
        if (mainActivity.currentMode != 2) {
            return super.shouldShowBackButton();
        }
        DetailFragment detailFragment = (DetailFragment) mainActivity.getSupportFragmentManager()
            .findFragmentByTag("tag_detail");
        boolean hasDetailFragment = detailFragment != null || super.shouldShowBackButton();
        if (hasDetailFragment) {
            if (detailFragment != null && detailFragment.shouldInterceptBack()) {
                mainActivity.updateShowingEvent(null);
            }
            mainActivity.setShowingEvent(null);
            mainActivity.openedFromDidgah = false;
        }
        return hasDetailFragment;
    }

    @Override
    public final boolean hasDetailPane() {
        // Acts as well as answers. With the drawer open, it hides the create menu, schedules
        // MainRefreshTask type 2 on the main looper 500 ms later, and returns true. With the
        // drawer closed, it changes nothing and returns false.
        if (slidingPane.isOpen()) {
            ((MainActivity) host).setCreateMenuVisible(false);
            new Handler(Looper.getMainLooper()).postDelayed(new MainRefreshTask(this, 2), 500);
            return true;
        }
        return false;
    }

    @Override
    public final int getContentViewId() {
        // Picks the container for new fragments: the detail container when currentMode is not 2,
        // the main content container when it is 2.
        return ((MainActivity) host).currentMode != 2
            ? R.id.activity_main__content_detail : R.id.activity_main__content;
    }

    @Override
    public final boolean isTwoPane() {
        // Any currentMode other than 2 counts as two-pane, which matches the container choice in
        // getContentViewId.
        return ((MainActivity) host).currentMode != 2;
    }

    @Override
    public final boolean isSwipeEnabled() {
        // Swiping is allowed only while the drawer is open.
        return slidingPane.isOpen();
    }

    @Override
    public final void refresh() {
        MainActivity mainActivity = (MainActivity) this.host;
        // Does nothing when currentMode is 2 or when openedFromDidgah is set. With no event shown,
        // it goes straight to postDeferredSetup. With an event shown, it first needs a master
        // fragment that has content; otherwise it returns and the event stays selected.
        if (mainActivity.currentMode != 2 && !mainActivity.openedFromDidgah) {
            if (mainActivity.showingEvent == null) {
                mainActivity.showingEvent = null;
                mainActivity.postDeferredSetup();
                return;
            }
            if (mainActivity.masterFragment == null || !mainActivity.masterFragment.hasContent()) {
                return;
            }
            mainActivity.showingEvent = null;
            mainActivity.postDeferredSetup();
        }
    }

    @Override
    public final void onReady() {
        MainActivity mainActivity = (MainActivity) this.host;
        // Only in currentMode 2: the second month picker takes weight 1 and the day pager reloads
        // with 4 from the same startMillis. onExit reverses this with weight 0 and 7. Both assume
        // masterFragment is an NDayFragment in this mode.
        if (mainActivity.currentMode == 2) {
            setViewWeight(R.id.month_picker2, 1.0f);
            NDayFragment ndf = (NDayFragment) mainActivity.masterFragment;
            ndf.reloadDayViewPager(4, ndf.startMillis);
        }
    }

    @Override
    public final void onExit() {
        MainActivity mainActivity = (MainActivity) this.host;
        if (mainActivity.currentMode == 2) {
            setViewWeight(R.id.month_picker2, 0.0f);
            NDayFragment ndf = (NDayFragment) mainActivity.masterFragment;
            ndf.reloadDayViewPager(7, ndf.startMillis);
        }
    }

    @Override
    public final void onStop() {
        MainActivity mainActivity = (MainActivity) this.host;
        // Only in currentMode 2: the detail container and divider collapse to weight 0, the home
        // icon becomes the back arrow, and the drawer is shifted left by partial_pane_width with
        // its scrolling behaviour removed. Example: a partial_pane_width of 200 px gives a start
        // margin of -200. onSaveState puts the margin and behaviour back.
        if (mainActivity.currentMode == 2) {
            setViewWeight(R.id.activity_main__content_detail, 0.0f);
            setViewWeight(R.id.activity_main__menu_temp_divider, 0.0f);

            ActionBar actionBar = mainActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
            }

            final int partialPaneWidth = mainActivity.getResources().getDimensionPixelSize(R.dimen.partial_pane_width);
            final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) slidingPane.getLayoutParams();
            params.setMarginStart(partialPaneWidth * -1);
            params.setBehavior(null);
            slidingPane.setLayoutParams(params);

            View divider = slidingPane.findViewById(ViewIds.navigation_view_divider);
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }

            // Posted to the drawer, so MainRefreshTask type 1 runs on a later pass of the main
            // loop rather than inside this call.
            slidingPane.post(new MainRefreshTask(this, 1));

            mainActivity.setTitle(null);
            mainActivity.showFabFlag = false;
            // The FAB is hidden only when meetingAccess is anything other than HAS_NOT_ACCESS;
            // with no access, createFab is left as it is.
            if (mainActivity.meetingAccess != Configuration.AccessResult.HAS_NOT_ACCESS) {
                mainActivity.createFab.hide();
            }
        }
    }

    @Override
    public final void onActivityStart() {
        MainActivity mainActivity = (MainActivity) this.host;
        // In currentMode 2, an attached detail is dismissed through onBackPressed and the drawer
        // is not touched. Otherwise an open drawer goes through hasDetailPane, which schedules
        // MainRefreshTask type 2, and a closed drawer is opened.
        if (mainActivity.currentMode == 2
            && mainActivity.getSupportFragmentManager().findFragmentByTag("tag_detail") != null) {
            mainActivity.onBackPressed();
            return;
        }
        if (slidingPane.isOpen()) {
            hasDetailPane();
        } else {
            slidingPane.open();
        }
    }

    @Override
    public final void onActivityStop() {
        // Deferred onto the drawer's message queue with type code 0.
        slidingPane.post(new MainRefreshTask(this, 0));
    }

    @Override
    public final void onSaveState(Bundle savedState) {
        MainActivity mainActivity = (MainActivity) this.host;
        // Rebuilds the full layout despite the method name. When currentMode is not 2, the first
        // month picker is used and the detail container and divider get weight 1. When it is 2,
        // any detail fragment is removed, the second month picker is used, both weights stay at 0,
        // and the drawer margin and behaviour that onStop removed are restored.
        if (mainActivity.currentMode != 2) {
            mainActivity.setMonthPager(mainActivity.findViewById(R.id.month_picker));
            setViewWeight(R.id.activity_main__content_detail, 1.0f);
            setViewWeight(R.id.activity_main__menu_temp_divider, 1.0f);
        } else {
            Fragment fragment = mainActivity.getSupportFragmentManager().findFragmentById(R.id.activity_main__content_detail);
            if (fragment != null) {
                mainActivity.getSupportFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commit();
            }

            mainActivity.setMonthPager(mainActivity.findViewById(R.id.month_picker2));
            setViewWeight(R.id.activity_main__content_detail, 0.0f);
            setViewWeight(R.id.activity_main__menu_temp_divider, 0.0f);

            final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) slidingPane.getLayoutParams();
            params.setMarginStart(0);
            params.setBehavior(new AppBarLayout.ScrollingViewBehavior());
            slidingPane.setLayoutParams(params);

            View divider = slidingPane.findViewById(ViewIds.navigation_view_divider);
            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
            }

            mainActivity.showFab();
        }

        // In both modes the toolbar is reinstalled as the action bar and the home icon goes back
        // to the menu drawable, undoing the back arrow set in onStop.
        mainActivity.setSupportActionBar(mainActivity.findViewById(R.id.toolbar));

        ActionBar actionBar = mainActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        }

        mainActivity.setTitle(R.string.main_activity_title);

        // A pending intent is processed only when a bundle was passed and currentMode is not 2.
        if (savedState != null && mainActivity.currentMode != 2) {
            mainActivity.processPendingIntent();
        }
    }

    /**
     * Ids missing from the current layout are skipped. The view's parent must use LinearLayout
     * params for the cast to succeed. setLayoutParams is called only when the weight really
     * changes, so calling with 0.0f on a view already at 0.0f triggers no relayout.
     */
    public final void setViewWeight(int resourceId, float widthRatio) {
        View view = ((MainActivity) host).findViewById(resourceId);
        if (view != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (params.weight != widthRatio) {
                params.weight = widthRatio;
                view.setLayoutParams(params);
            }
        }
    }

    @Override
    public final void scheduleRefresh(boolean clearEvent) {
        MainActivity mainActivity = (MainActivity) this.host;
        // With a master fragment present and currentMode not 2, the superclass is bypassed and
        // clearEvent true only triggers postDeferredSetup. Every other case falls through to
        // super.
        if (mainActivity.masterFragment != null && mainActivity.currentMode != 2) {
            if (clearEvent) {
                mainActivity.postDeferredSetup();
            }
            return;
        }

        super.scheduleRefresh(clearEvent);
    }
}
