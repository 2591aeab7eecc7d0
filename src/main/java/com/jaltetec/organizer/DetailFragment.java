/*
 * Base class for detail screens, which sets up the host screen once the fragment's view exists.
 * Inside MainActivity it stops that activity's displayController. In any other AppCompatActivity
 * it turns on the action bar's up arrow with the back icon. Subclasses must supply refreshContent,
 * and shouldInterceptBack returns false unless a subclass overrides it.
 */
package com.jaltetec.organizer;

import androidx.appcompat.app.ActionBar;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltetec.didgah.common.ui.PermissionFragment;
import com.jaltetec.didgah.organizer.R;

public abstract class DetailFragment extends PermissionFragment {

    public void onPostCreated(Bundle savedInstance){
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if(getActivity() instanceof MainActivity){
            MainActivity activity = (MainActivity) getActivity();

            activity.displayController.onStop();
        }else{
            // requireActivity throws if the fragment is detached, and this cast assumes every
            // other host is an AppCompatActivity.
            AppCompatActivity appCompatActivity = (AppCompatActivity)requireActivity();
            ActionBar actionBar = appCompatActivity.getSupportActionBar();
            // A theme without an action bar gives null here, so the up-arrow setup is skipped
            // instead of failing.
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
            }
        }
    }

    public abstract void refreshContent();

    public boolean shouldInterceptBack(){
        return false;
    }
}
