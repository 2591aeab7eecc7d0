/*
 * Shows the onboarding screen. It inflates the layout, checks that the fragment container exists
 * and, on a first creation, adds an OnBoardingFragment whose arguments are all the Intent extras.
 * Pressing back opens MainActivity and finishes this activity, so onboarding does not stay in the
 * task.
 */
package com.jaltetec.didgah.common.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.organizer.MainActivity;

import app.resources.Ids;
import app.resources.Layouts;
import views.ViewFinder;

public class OnBoardingActivity extends BaseActivity
{
    @Override
    public final void onBackPressed()
    {
        getSupportFragmentManager().popBackStack();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(Layouts.activity_onboarding, null, false);
        int containerId = Ids.activity_on_boarding__fragment_container;
        // A layout without the container fails at once, and the message names the missing
        // resource, rather than failing later at the fragment transaction.
        if ((FrameLayout) ViewFinder.findChildView(containerId, view) == null)
        {
            String resourceName = view.getResources().getResourceName(containerId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The cast expects the root of activity_onboarding to be a CoordinatorLayout.
        setContentView((CoordinatorLayout) view);
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on a fresh start.
        if (savedInstanceState == null)
        {
            Bundle fragmentArguments = getIntent().getExtras();
            Fragment fragment = new OnBoardingFragment();
            fragment.setArguments(fragmentArguments);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // The tag "tag_on_boarding_fragment" lets other code find this fragment through the
            // fragment manager.
            transaction.replace(containerId, fragment, "tag_on_boarding_fragment");
            transaction.commit();
        }
    }
}
