/*
 * Hosts two fragments in a tabbed pager and routes toolbar actions to them. The detail and agenda
 * positions are computed once and then used by the adapter, the save hook, the done action and
 * back handling to fetch each fragment by position. Done hides the keyboard, collects the agenda
 * list and passes it to the detail fragment's submit. Back asks for exit confirmation when the
 * fragments report changes.
 */
package com.jaltetec.organizer.jalreto.create;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltetec.didgah.common.utils.ActivityHelper;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.organizer.R;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * Two-page screen for creating a jalreto, with details and agenda tabs. The tab order is
 * mirrored for right-to-left locales.
 */
public class CreateJalretoActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Both indices are 0 or 1 and always distinct: detail is 0 and agenda is 1 for left-to-right,
     * and they are swapped for right-to-left.
     */
    private int detailTabIndex;
    private int agendaTabIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_jalreto);

        setSupportActionBar((Toolbar) findViewById(R.id.activity_create_jalreto__toolbar));
        setHomeIcon(R.drawable.ic_exit);
        setTitle(R.string.activity_create_jalreto_title);

        this.viewPager = (ViewPager) findViewById(R.id.activity_create_jalreto__view_pager);
        this.tabLayout = (TabLayout) findViewById(R.id.activity_create_jalreto__tab_layout);

        // setupTabs needs both views found above, because it sets the pager adapter and links the
        // tabs to the pager.
        setupTabs(savedInstanceState);

    }

    @Override
    protected void onSaveRequested() {
        // When no detail fragment comes back, the save request is dropped without notice.
        JalretoDetailFragment detailFragment = (JalretoDetailFragment) viewPager.getAdapter().a(this.viewPager, this.detailTabIndex);
        if (detailFragment != null)
            detailFragment.handleSaveRequest();
    }

    /**
     * Does nothing when no action bar is returned; onCreate calls it after the toolbar has been
     * installed.
     */
    public void setHomeIcon(int drawable) {
        ActionBar actionBar = f();
        if (actionBar != null) {
            actionBar.a(true);
            actionBar.a(drawable);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_create_jalreto, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_activity_create_jalreto__item_done) {
            submitJalreto();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void setupTabs(Bundle savedInstanceState) {

        this.detailTabIndex = getResources().getBoolean(R.bool.locale_is_rtl) ? 1 : 0;
        this.agendaTabIndex = getResources().getBoolean(R.bool.locale_is_rtl) ? 0 : 1;

        this.viewPager.setAdapter(new JalretoPagerAdapter(getSupportFragmentManager(), 1));
        this.tabLayout.setupWithViewPager(this.viewPager);

        // After recreation a saved position is used if present; otherwise the details tab opens
        // first, which is position 1 in right-to-left locales.
        int initialPosition = savedInstanceState != null
                ? savedInstanceState.getInt("key_last_selected_tab_position", this.detailTabIndex)
                : this.detailTabIndex;

        this.viewPager.setCurrentItem(initialPosition);

    }

    public void submitJalreto() {
        ActivityHelper.hideKeyboard((Activity) this);
        // The agenda list is null when no agenda fragment comes back, and it is passed to submit
        // as is; with no detail fragment nothing is submitted.
        JalretoAgendaFragment agendaFragment = (JalretoAgendaFragment) viewPager.getAdapter().a(this.viewPager, this.agendaTabIndex);
        List agendas = agendaFragment != null ? agendaFragment.getAgendas() : null;
        JalretoDetailFragment detailFragment = (JalretoDetailFragment) viewPager.getAdapter().a(this.viewPager, this.detailTabIndex);
        if (detailFragment != null)
            detailFragment.submit(agendas);
    }

    @Override
    public void onBackPressed() {
        JalretoDetailFragment detailFragment = (JalretoDetailFragment) viewPager.getAdapter().a(this.viewPager, this.detailTabIndex);
        JalretoAgendaFragment agendaFragment = (JalretoAgendaFragment) viewPager.getAdapter().a(this.viewPager, this.agendaTabIndex);
        // Confirmation needs both fragments, and if either is missing the screen just closes.
        // skipChangeCheck suppresses only the detail check, so agenda changes still prompt.
        if (detailFragment != null && agendaFragment != null && ((!skipChangeCheck && detailFragment.hasChanges()) || agendaFragment.hasChanges())) {
            ActivityHelper.confirmExit(this);
        } else
            super.onBackPressed();
    }

    private class JalretoPagerAdapter extends FragmentStatePagerAdapter {

        public JalretoPagerAdapter(androidx.fragment.app.FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public Fragment getItem(int position) {
            // Content follows the outer indices, so page order matches the tab order; the start
            // date-time extra defaults to -1 when the intent lacks it.
            if (position == detailTabIndex)
                return JalretoDetailFragment.newInstance(getIntent().getLongExtra("key_start_date_time", -1));
            else if (position == agendaTabIndex)
                return JalretoAgendaFragment.newInstance();
            else
                return null;
        }

        @Override
        public int getCount() {
            // Fixed at two, so only positions 0 and 1 are requested, and each matches one of the
            // two indices.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            if (position == detailTabIndex)
                return getString(R.string.fragment_create_jalreto_detail_tab_details__title);
            else if (position == agendaTabIndex)
                return getString(R.string.fragment_create_jalreto_detail_tab_agenda__title);
            else
                return null;


        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // A View reports its position from its tag parsed as an integer, so a null or
            // non-numeric tag throws; any other object uses the base behavior.
            if (object instanceof View)
                return Integer.parseInt(((View) object).getTag().toString());
            else
                return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof View)
                container.removeView((View) object);
        }
    }

}
