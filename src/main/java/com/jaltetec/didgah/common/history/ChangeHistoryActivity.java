/*
 * Hosts the change-history screen. It sets up a toolbar whose home arrow acts as back. On a fresh
 * start it places a ChangesHistoryFragment into the content container and forwards the update
 * DialogOptions from the launching Intent under "key_app_update". After recreation the fragment
 * manager restores the existing fragment instead.
 */
package com.jaltetec.didgah.common.history;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.ui.BaseActivity;

import app.resources.Drawables;
import app.resources.Ids;
import app.resources.Layouts;
import app.resources.Strings;
import app.update.DialogOptions;

public class ChangeHistoryActivity extends BaseActivity
{
    // region Activity

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_changes_history);
        // The locale is applied only on API levels above N_MR1, that is 26 and later, and it runs
        // after the layout has been set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1)
            BaseApplication.applyLocale(this, null);
        Toolbar toolbar = findViewById(Ids.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(Drawables.ic_back);
        }
        setTitle(Strings.activity_changes_history_title);
        // Only a fresh start adds the fragment; after rotation a second copy would otherwise sit
        // on top of the restored one.
        if (savedInstanceState == null)
        {
            FragmentManager manager = getSupportFragmentManager();
            // The extra may be absent, in which case null is passed on and the fragment runs its
            // own update check.
            DialogOptions appUpdate = (DialogOptions) getIntent().getSerializableExtra("key_app_update");
            Bundle args = new Bundle();
            args.putSerializable("key_app_update", appUpdate);
            Fragment fragment = new ChangesHistoryFragment();
            fragment.setArguments(args);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(Ids.activity_changes_history__content, fragment, null);
            transaction.commit();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        int i = item.getItemId();
        // The toolbar's home arrow is handled as a back press, and the event is reported as
        // consumed.
        if (i == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // endregion
}
