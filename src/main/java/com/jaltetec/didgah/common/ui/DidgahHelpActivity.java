package com.jaltetec.didgah.common.ui;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.jaltetec.didgah.organizer.R;

/**
 * Base of the help screens, which run without the Didgah base package installed. Shows the app's
 * help text under a toolbar whose back arrow closes the screen.
 */
public class DidgahHelpActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_didgah_help);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
    }
}
