/*
 * Hosts TrialOnBoardingFragment in a single container, checking the layout first and passing the
 * caller's "key_from_settings" flag on to the fragment as an argument.
 */
package com.jaltetec.didgah.common.onboarding.trial;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.jaltetec.didgah.common.ui.BaseActivity;

import common.R;

import views.ViewFinder;

public class TrialOnBoardingActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent so the container can be checked before the root becomes the
        // content view; the root must be a CoordinatorLayout or the cast below throws.
        View view = getLayoutInflater().inflate(R.layout.activity_trial_onboarding, null, false);
        int containerId = R.id.activity_trial_on_boarding__fragment_container;
        if ((FrameLayout) ViewFinder.findChildView(containerId, view) == null) {
            String resourceName = view.getResources().getResourceName(containerId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        setContentView((CoordinatorLayout) view);

        // On recreation the FragmentManager restores the existing fragment, so adding one only on
        // a fresh start keeps the container from holding two copies.
        if (savedInstanceState == null) {
            final boolean fromSettings = getIntent().getBooleanExtra("key_from_settings", false);

            TrialOnBoardingFragment trialOnBoardingFragment = new TrialOnBoardingFragment();
            Bundle args = new Bundle();
            args.putBoolean("key_from_settings", fromSettings);
            trialOnBoardingFragment.setArguments(args);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(containerId, trialOnBoardingFragment, "tag_trial_on_boarding_fragment");
            transaction.commit();
        }
    }

    @Override
    public final boolean isAuthenticationRequired() {
        // Returns false, declaring to BaseActivity that this screen does not need an authenticated
        // user.
        return false;
    }
}
