/*
 * Hosts the voice recorder screen. It sets the layout and toolbar, shows a close icon as the up
 * indicator and sets the title. On first creation it places a VoiceRecorderFragment in the
 * container under a tag, and it finally passes the content view and an AccessType to i0_2.u.
 */
package com.jaltetec.didgah.common.ui;

import androidx.appcompat.app.ActionBar;

import app.worker.AccessType;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import s0.i0_2;

import app.res.Drawables;
import app.res.Ids;
import app.res.Layouts;
import app.res.Strings;

public class VoiceRecorderActivity extends AppCompatActivity
{
    public static final int INITIAL_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_voice_recorder);

        final Toolbar toolbar = findViewById(Ids.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        // The close icon replaces the up arrow only when an action bar is present.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(Drawables.ic_page_close);
        }

        setTitle(Strings.activity_voice_recorder__title);

        // Runs only on a fresh start; after recreation the FragmentManager restores the fragment
        // itself, and replacing it again would swap in a new instance without its state.
        if (savedInstanceState == null) {
            final VoiceRecorderFragment voiceRecorderFragment = new VoiceRecorderFragment();

            final FragmentManager fragmentManager = getSupportFragmentManager();

            final androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.replace(Ids.activity_voice_recorder__frame_layout_container,
                                                     voiceRecorderFragment,
                                                     "tag_fragment_voice_recorder");
            fragmentTransaction.commit();
        }

        i0_2.u(findViewById(android.R.id.content), new AccessType(18));
    }
}
