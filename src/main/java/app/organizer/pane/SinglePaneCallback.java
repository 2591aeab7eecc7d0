/*
 * Single-pane counterpart of DualPaneCallback, implementing the same MainNavigator hooks. A detail
 * taken from the launch extras goes into the main content container and takes the place of the
 * superclass's initial fragment. showInitialFragment must run first, because it sets the drawer
 * and button fields that the other hooks use without checks. Drawer work is deferred through
 * PaneDelayedTask, and the today and month buttons use NavButtonClickListener; both hold this
 * instance to reach the host. onStop pushes the drawer partly off screen, and onSaveState puts it
 * back.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.CollapsingNavigationDrawer;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.DetailFragment;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.event.DidgahEventDetailFragment;
import com.google.android.material.appbar.AppBarLayout;

import zenrevia.DelegateHolder;
import resources.ViewIds;
import app.organizer.navigation.MainNavigator;

public final class SinglePaneCallback extends MainNavigator {

    public CollapsingNavigationDrawer slidingPane;
    public ImageButton todayButton;
    public Button monthButton;
    public ImageButton overflowButton;

    public SinglePaneCallback(MainActivity mainActivity) {
        super(mainActivity);
    }

    @Override
    public final void showInitialFragment(Bundle savedInstanceState, Toolbar toolbar, int contentViewId) {
        MainActivity mainActivity = (MainActivity) this.host;
        // extras of the launching intent are ignored when the activity is started from recents
        boolean reopenFlag = (mainActivity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
            == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY;

        slidingPane = mainActivity.findViewById(R.id.sliding_pane_layout);
        slidingPane.setPanelSlideListener(new DelegateHolder(15, this));

        // A fresh start adds exactly one initial fragment. It is a detail when the extras carry
        // key_alert_id, key_organizer_reference or event; otherwise it is whatever the superclass
        // picks with a null bundle. A launch from history is treated as having no extras. Unlike
        // the dual-pane path, openedFromDidgah is not set here.
        if (savedInstanceState == null) {
            final Bundle extras = mainActivity.getIntent().getExtras();
            if (!reopenFlag && extras != null) {
                boolean hasDidgahExtras = extras.containsKey("key_alert_id")
                    || extras.containsKey("key_organizer_reference");
                boolean hasLegacyExtras = extras.containsKey("event");

                if (hasDidgahExtras) {
                    mainActivity.detailFragment = (DidgahEventDetailFragment) createDetailFragment(extras);
                    mainActivity.getSupportFragmentManager().beginTransaction()
                        .add(R.id.activity_main__content, mainActivity.detailFragment, "tag_detail")
                        .commit();
                } else if (hasLegacyExtras) {
                    mainActivity.detailFragment = createDetailFragment(extras);
                    mainActivity.getSupportFragmentManager().beginTransaction()
                        .add(R.id.activity_main__content, mainActivity.detailFragment, "tag_detail")
                        .commit();
                } else {
                    super.showInitialFragment(null, toolbar, contentViewId);
                }
            } else {
                super.showInitialFragment(null, toolbar, contentViewId);
            }
        } else {
            // On restore the superclass runs first. When currentMode is not 2, a leftover fragment
            // in the detail container is removed with commitNow, so it is already gone when this
            // method returns. In mode 2 the tagged detail is found again instead.
            super.showInitialFragment(savedInstanceState, toolbar, contentViewId);

            if (mainActivity.currentMode != 2) {
                Fragment fragment = mainActivity.getSupportFragmentManager().findFragmentById(R.id.activity_main__content_detail);
                if (fragment != null) {
                    mainActivity.getSupportFragmentManager().beginTransaction()
                        .remove(fragment)
                        .commitNow();
                }
            } else {
                mainActivity.detailFragment = (DetailFragment) mainActivity.getSupportFragmentManager()
                    .findFragmentByTag("tag_detail");
            }
        }

        todayButton = mainActivity.findViewById(R.id.activity_main__menu_item_go_to_today);
        monthButton = mainActivity.findViewById(R.id.activity_main__menu_item_month_picker);
        overflowButton = mainActivity.findViewById(R.id.activity_main__menu_item_overflow);
    }

    @Override
    public final void updateMenu(Menu menu, boolean isNewSelectedEvent) {
        menu.clear();
        MainActivity mainActivity = (MainActivity) this.host;

        // While a detail fragment is attached, the menu stays empty and the toolbar buttons are
        // left untouched, keeping their previous visibility and listeners.
        if (mainActivity.getSupportFragmentManager().findFragmentByTag("tag_detail") != null) {
            return;
        }

        todayButton.setVisibility(View.VISIBLE);
        todayButton.setOnClickListener(new NavButtonClickListener(this, 0));

        monthButton.setText(mainActivity.toolbarTitle);
        monthButton.setOnClickListener(new NavButtonClickListener(this, 1));

        overflowButton.setVisibility(View.VISIBLE);
        // DetailClickListener receives type code 1 here; the dual-pane variant passes 0.
        overflowButton.setOnClickListener(new DetailClickListener(this, isNewSelectedEvent, 1));
    }

    @Override
    public final boolean shouldShowBackButton() {
        MainActivity mainActivity = (MainActivity) this.host;
        // With nothing shown and launch extras present, the activity finishes and false is
        // returned before any fragment lookup.
        if (mainActivity.showingEvent == null && mainActivity.hasLaunchExtras()) {
            mainActivity.finish();
            return false;
        }

        DetailFragment detailFragment = (DetailFragment) mainActivity.getSupportFragmentManager()
            .findFragmentByTag("tag_detail");
        // When true is returned, the shown event has also been cleared and openedFromDidgah reset,
        // as in the dual-pane variant.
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
        if (slidingPane.isOpen()) {
            ((MainActivity) host).setCreateMenuVisible(false);
            // The delay here is 300 ms. PaneDelayedTask type 2 falls to its default case, which
            // closes the drawer.
            new Handler(Looper.getMainLooper()).postDelayed(new PaneDelayedTask(this, 2), 300);
            return true;
        }
        return false;
    }

    @Override
    public final boolean isTwoPane() {
        // Counts as two-pane only when currentMode is exactly 1.
        return ((MainActivity) host).currentMode == 1;
    }

    @Override
    public final boolean isSwipeEnabled() {
        return slidingPane.isOpen();
    }

    @Override
    public final void onActivityStart() {
        MainActivity mainActivity = (MainActivity) this.host;
        // An attached detail is dismissed through onBackPressed in every mode, not only in mode 2.
        // Otherwise an open drawer goes through hasDetailPane and a closed one is opened.
        if (mainActivity.getSupportFragmentManager().findFragmentByTag("tag_detail") != null) {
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
        // Type 0 sets the header alpha, fades in the avatar and fills in the account title when
        // the drawer's queue runs.
        slidingPane.post(new PaneDelayedTask(this, 0));
    }

    @Override
    public final void onStop() {
        MainActivity mainActivity = (MainActivity) this.host;
        // Runs in every mode, unlike the dual-pane variant. It sets the back arrow, shifts the
        // drawer left by partial_pane_width with no scrolling behaviour, hides the divider, then
        // posts type 1 to close the drawer after the current pass.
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

        slidingPane.post(new PaneDelayedTask(this, 1));

        mainActivity.setTitle(null);
        mainActivity.showFabFlag = false;
        if (mainActivity.meetingAccess != Configuration.AccessResult.HAS_NOT_ACCESS) {
            mainActivity.createFab.hide();
        }
    }

    @Override
    public final void onSaveState(Bundle savedState) {
        MainActivity mainActivity = (MainActivity) this.host;
        // Undoes onStop: the first month picker is used, the start margin returns to 0 with
        // ScrollingViewBehavior, and the divider is shown again. The toolbar, menu icon, title and
        // FAB are then restored.
        mainActivity.setMonthPager(mainActivity.findViewById(R.id.month_picker));

        final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) slidingPane.getLayoutParams();
        params.setMarginStart(0);
        params.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        slidingPane.setLayoutParams(params);

        View divider = slidingPane.findViewById(ViewIds.navigation_view_divider);
        if (divider != null) {
            divider.setVisibility(View.VISIBLE);
        }

        mainActivity.setSupportActionBar(mainActivity.findViewById(R.id.toolbar));

        ActionBar actionBar = mainActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        }

        mainActivity.setTitle(R.string.main_activity_title);
        mainActivity.showFab();

        // The pending intent is processed when a bundle was passed and an event is shown. In any
        // other case it is processed only if openedFromDidgah is set and launch extras exist.
        // Example: a null bundle with openedFromDidgah false skips it.
        if (savedState == null || mainActivity.showingEvent == null) {
            if (mainActivity.openedFromDidgah && mainActivity.hasLaunchExtras()) {
                mainActivity.processPendingIntent();
            }
        } else {
            mainActivity.processPendingIntent();
        }
    }
}
