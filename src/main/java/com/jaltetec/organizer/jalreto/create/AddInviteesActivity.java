/*
 * Shows the invitee list screen: on first creation it takes the "key_invitees" list from the
 * starting intent and passes it to a new InviteesFragment as an argument under the same key. That
 * fragment is placed in the container with the tag "tag_fragment_invitees".
 * AddOrEditInviteeFragment later finds the list by that tag and casts its DetailHolder listener
 * back to this activity.
 */
package com.jaltetec.organizer.jalreto.create;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.jalreto.member.InviteeChip;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.organizer.R;

import java.io.Serializable;
import java.util.List;

import zenrevia.DetailHolder;

public class AddInviteesActivity extends BaseActivity implements DetailHolder {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_invitees);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        toolbar.setTitle("");

        // After recreation the fragment manager restores the existing fragment, so adding a new
        // one here would put a second copy in the container.
        if (savedInstanceState == null) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            @SuppressWarnings("unchecked")
            List<InviteeChip> invitees = (List<InviteeChip>) getIntent().getSerializableExtra("key_invitees");

            Fragment fragment = new InviteesFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("key_invitees", (Serializable) invitees);
            fragment.setArguments(arguments);

            fragmentTransaction.replace(
                    R.id.activity_add_invitees__fragment_container,
                    fragment,
                    "tag_fragment_invitees"
            );

            fragmentTransaction.commit();
        }
    }
}
