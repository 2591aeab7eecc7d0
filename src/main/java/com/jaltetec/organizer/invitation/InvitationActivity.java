/*
 * Hosts the invitation list screen. On first creation it hands the two access results from its
 * launching intent to a new InvitationFragment; after recreation it looks that fragment up again
 * by tag. Back presses and the toolbar home button share one handler. That handler first closes an
 * open toolbar search, then clears a list selection, and only then leaves the screen.
 */
package com.jaltetec.organizer.invitation;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.organizer.R;

import app.listing.SelectableListAdapter;
import app.toolbar.ToolbarSearchState;

public class InvitationActivity extends BaseActivity {

    public InvitationFragment invitationFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitation_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }

        // On recreation the fragment manager restores the fragment already committed under the
        // tag, and the else branch picks it up instead of building a second one.
        if (savedInstanceState == null) {
            // An absent extra is passed on as null. The fragment disables swiping only for
            // HAS_NOT_ACCESS, so null still allows it.
            Configuration.AccessResult hasRespondInvitationsAccess = (Configuration.AccessResult) getIntent()
                    .getSerializableExtra("key_has_respond_invitations_access");
            Configuration.AccessResult hasViewMeetingDetailsAccess = (Configuration.AccessResult) getIntent()
                    .getSerializableExtra("key_has_view_meeting_details_access");

            invitationFragment = new InvitationFragment<>();
            Bundle arg = new Bundle();
            arg.putSerializable("key_has_respond_invitations_access", hasRespondInvitationsAccess);
            arg.putSerializable("key_has_view_meeting_details_access",
                    hasViewMeetingDetailsAccess);
            invitationFragment.setArguments(arg);
            FragmentManager fm = getSupportFragmentManager();

            FragmentTransaction ab = fm.beginTransaction();
            // The tag must match the one passed to findFragmentByTag in the else branch.
            ab.replace(R.id.invitation_fragment_container, invitationFragment, "invitation_fragment_tag");
            ab.commit();

        } else {
            invitationFragment = (InvitationFragment) getSupportFragmentManager().findFragmentByTag("invitation_fragment_tag");
        }
        setTitle(R.string.invitations);
    }

    @Override
    public final void onBackPressed() {
        // The default back action is reached only when invitationFragment is set.
        if (invitationFragment != null) {
            if (invitationFragment.recyclerView != null && invitationFragment.recyclerView.adapter != null) {
                ToolbarSearchState s = invitationFragment.recyclerView.adapter.actionState;
                SelectableListAdapter a = invitationFragment.recyclerView.adapter;

                // An open search takes priority: the press only hides it and stops there.
                if (s != null && s.searching) {
                    if (a != null && s != null) {
                        s.hideSearch();
                    }
                    return;
                }
                // A selectedPosition of -1 means nothing is selected. Any other value makes the
                // press clear the selection instead of leaving the screen.
                int position = invitationFragment.recyclerView.adapter.selectedPosition;
                if (a != null && position != -1) {
                    invitationFragment.recyclerView.adapter.clearSelection();
                    return;
                }
            }
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow goes through onBackPressed, so it unwinds search and selection the same way
        // the back key does.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
