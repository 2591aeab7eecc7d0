/*
 * Hosts the editor for a new or an existing agenda. On first creation it sets the title by whether
 * the intent carries "key_agenda". It then passes that agenda and an optional file token to a
 * tagged CreateOrUpdateAgendaFragment and keeps a reference to it. After recreation it finds the
 * fragment again through the same tag. The back button and the toolbar exit icon both go through
 * onBackPressed, which reads the fragment's fields to decide whether to ask before leaving.
 */
package com.jaltetec.organizer.agenda.create;

import androidx.appcompat.app.ActionBar;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.agenda.ui.AgendaItem;
import app.net.FileToken;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.organizer.R;

import app.dialog.ConfirmCallback;

import util.ContextUtils;

import strings.DialogStrings;

public class CreateOrUpdateAgendaActivity extends BaseActivity {
    /**
     * Set in onCreate. It can be null if the tag lookup after recreation finds nothing, and
     * onBackPressed allows for that.
     */
    public CreateOrUpdateAgendaFragment fragment;

    @Override
    public final void onBackPressed() {
        if (fragment != null) {
            ContextUtils.hideKeyboard(fragment.getActivity());
            // Ask before leaving when the description or the attachments were changed
            if ((fragment.agenda != null || fragment.descriptionEditText.length() <= 0)
                    && (fragment.agenda == null
                    || fragment.descriptionEditText.getText().toString().equals(fragment.agenda.description))
                    ? fragment.hasUnsavedChanges
                    : true) {
                // The dialog appears in three cases: a new agenda has any typed text; an existing
                // agenda's text differs from its stored description; or hasUnsavedChanges is true.
                // For example, changing "Budget" to "Budget review" asks first, while a new agenda
                // with an empty box and no other changes exits at once. The return keeps the
                // activity open while the dialog's callback handles the answer.
                ContextUtils.showConfirmDialog(this, DialogStrings.confirm_loosing_data_after_exit_string, new ConfirmCallback(this, 3));
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_or_update_agenda);
        setSupportActionBar(findViewById(R.id.toolbar));

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_exit);
        }

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // A passed agenda means editing and no agenda means creating; the fragment reads the
            // same extra.
            if (intent.getSerializableExtra("key_agenda") == null) {
                setTitle(R.string.activity_create_or_update_agenda__title_create);
            } else {
                setTitle(R.string.activity_create_or_update_agenda__title_update);
            }

            AgendaItem agenda = (AgendaItem) intent.getSerializableExtra("key_agenda");
            FileToken fileToken = (FileToken) intent.getSerializableExtra("key_file_token");

            fragment = new CreateOrUpdateAgendaFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_agenda", agenda);
            // The token is added only when present, so the fragment otherwise reads null for it.
            if (fileToken != null) {
                bundle.putSerializable("key_file_token", fileToken);
            }
            fragment.setArguments(bundle);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // This tag is the one findFragmentByTag searches for after recreation, so the two
            // strings must match.
            transaction.replace(R.id.activity_create_or_update_agenda__container, fragment, "tag_fragment_create_or_update_agenda");
            transaction.commit();
        } else {
            // The fragment calls setRetainInstance, so this lookup returns the same instance with
            // its fields still set.
            fragment = (CreateOrUpdateAgendaFragment) getSupportFragmentManager().findFragmentByTag("tag_fragment_create_or_update_agenda");
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
