/*
 * Shows the read-only detail screen for one agenda item. The activity sets up the toolbar with a
 * back arrow. On first creation it copies the agenda, mode, invitee-button flag and invitee access
 * result from the launching intent into the arguments of a new AgendaDetailFragment, then places
 * that fragment in the container. After recreation the fragment manager restores that fragment and
 * its arguments, so nothing new is added. The toolbar's up button goes through the normal back
 * action.
 */
package com.jaltetec.organizer.agenda;

import androidx.appcompat.app.ActionBar;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.agenda.ui.AgendaItem;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.organizer.R;

public class AgendaDetailActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda_detail);
        setSupportActionBar(findViewById(R.id.toolbar));

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }

        setTitle(R.string.activity_agenda_detail__title);

        // Runs only on a fresh start. On recreation the restored fragment already holds its
        // arguments, so adding another one here would stack a duplicate in the container.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            final AgendaItem agenda = (AgendaItem) getIntent().getSerializableExtra("agenda");
            // Mode falls back to 2 when the intent carries no "mode" extra.
            final int mode = getIntent().getIntExtra("mode", 2);
            final boolean showInviteesButton = getIntent().getBooleanExtra("showInviteesButton", false);
            final Configuration.AccessResult hasInviteesAccessResult = (Configuration.AccessResult) getIntent().getSerializableExtra(
                    "key_has_absence_meeting_invitees_access_result");
            Fragment fragment = new AgendaDetailFragment();

            final Bundle bundle = new Bundle();
            bundle.putSerializable("agenda", agenda);
            bundle.putInt("mode", mode);
            bundle.putSerializable("key_has_absence_meeting_invitees_access_result", hasInviteesAccessResult);
            bundle.putBoolean("showInviteesButton", showInviteesButton);

            fragment.setArguments(bundle);

            // replace leaves this fragment as the only one in the container. No tag is given, so
            // it cannot be looked up by tag later.
            transaction.replace(R.id.activity_agenda_detail__container, fragment, null);
            transaction.commit();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is reported as android.R.id.home. Sending it to onBackPressed
        // makes it behave exactly like the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
