/*
 * Hosts SelectCategoryFragment in a screen with a toolbar whose up button closes it. On first
 * creation, the "key_jalreto" and "key_type" extras are copied into the fragment's arguments, and
 * the fragment is added under a fixed tag; on recreation, the existing fragment is found by that
 * tag. onAppReady either starts a CalendarDataLoader that reports to the fragment's taskCallback
 * with code 3, when no category tree exists yet, or shows the tree that is already held.
 */
package com.jaltetec.organizer.jalreto.category;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.calendar.CalendarDataLoader;

import app.jalreto.EventType;
import app.jalreto.Jalreto;

public class SelectCategoryActivity extends BaseActivity {

    /**
     * Set in both branches of onCreate; it is null only when the tag lookup finds nothing.
     */
    public SelectCategoryFragment selectCategoryFragment;

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_select_category);
        this.setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        final ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_exit);
        }
        this.setTitle(R.string.activity_select_category__title);

        // After recreation the FragmentManager restores the fragment itself, so adding a new one
        // would duplicate it.
        if (savedInstanceState == null) {
            final Jalreto jalreto = (Jalreto) this.getIntent().getSerializableExtra("key_jalreto");
            final EventType eventType = (EventType) getIntent().getSerializableExtra("key_type");
            final SelectCategoryFragment fragment = new SelectCategoryFragment();
            final Bundle arguments = new Bundle();
            arguments.putSerializable("key_jalreto", jalreto);
            arguments.putSerializable("key_type", eventType);
            fragment.setArguments(arguments);
            this.selectCategoryFragment = fragment;
            this.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_select_category__container, this.selectCategoryFragment, "tag_fragment_select_category")
                    .commit();
        } else {
            this.selectCategoryFragment = (SelectCategoryFragment) this.getSupportFragmentManager().findFragmentByTag("tag_fragment_select_category");
        }
    }

    @Override
    public final void onAppReady() {
        // Nothing happens once the tree is shown; a retained fragment that already holds a tree
        // model is shown without loading again.
        if (this.selectCategoryFragment != null && !this.selectCategoryFragment.isLoaded) {
            if (this.selectCategoryFragment.treeModel == null) {
                if (this.selectCategoryFragment.getActivity() != null) {
                    final FragmentActivity activity = this.selectCategoryFragment.getActivity();
                    new CalendarDataLoader(activity, activity, this.selectCategoryFragment.taskCallback, 3).startSession();
                }
            } else {
                this.selectCategoryFragment.showCategoryTree();
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up button behaves like back and closes the screen.
            this.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
