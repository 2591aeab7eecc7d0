/*
 * Shows the trial onboarding screen: a grid of features read from a JSON asset, plus a description
 * and a register button that appear only for the BASE subscription. onCreateView checks that the
 * required views exist and builds the binding; onViewCreated then reads the stored trial flag, the
 * application's subscription type and the fragment arguments, and wires the views through that
 * binding. openMainActivity starts MainActivity and finishes the host activity.
 */
package com.jaltetec.didgah.common.onboarding.trial;

import databinding.FragmentTrialOnBoardingBinding;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.d0_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.b0_2;

import app.onboarding.trial.TrialOnBoardingAdapter;
import app.onboarding.trial.TrialOnBoardingClickListener;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.onboarding.OnBoardingAssetReader;
import com.jaltetec.didgah.common.ui.BaseFragment;
import com.jaltetec.didgah.common.ui.ContentTextView;
import com.jaltetec.organizer.MainActivity;
import com.google.android.material.button.MaterialButton;

import views.ViewFinder;

import java.util.ArrayList;

import common.R;

import account.SubscriptionType;

public class TrialOnBoardingFragment extends BaseFragment {

    public boolean fromSettings;
    public ArrayList features;
    public FragmentTrialOnBoardingBinding binding;
    public SubscriptionType subscriptionType;
    public boolean trialRegistered;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_trial_on_boarding, container, false);
        // Each lookup overwrites id before its check, so when a view is missing id still holds
        // that view's id and the exception below names it; for example, if the footer is absent
        // the message ends with the footer's resource name.
        int id = R.id.fragment_trial_on_boarding__button_close;
        AppCompatImageButton buttonClose = (AppCompatImageButton) ViewFinder.findChildView(id, view);
        if (buttonClose != null) {
            id = R.id.fragment_trial_on_boarding__button_register_trial;
            MaterialButton buttonRegisterTrial = (MaterialButton) ViewFinder.findChildView(id, view);
            if (buttonRegisterTrial != null) {
                id = R.id.fragment_trial_on_boarding__footer;
                // The footer only has to exist; it is not kept in the binding.
                if ((LinearLayout) ViewFinder.findChildView(id, view) != null) {
                    id = R.id.fragment_trial_on_boarding__recycler_view_features;
                    RecyclerView recyclerViewFeatures = (RecyclerView) ViewFinder.findChildView(id, view);
                    if (recyclerViewFeatures != null) {
                        id = R.id.fragment_trial_on_boarding__text_view_description;
                        ContentTextView textViewDescription = (ContentTextView) ViewFinder.findChildView(id, view);
                        if (textViewDescription != null) {
                            // The layout root must be a ConstraintLayout or this cast throws.
                            ConstraintLayout root = (ConstraintLayout) view;
                            binding = new FragmentTrialOnBoardingBinding(root, buttonClose, buttonRegisterTrial,
                                    recyclerViewFeatures, textViewDescription);
                            return root;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        features = OnBoardingAssetReader.readFromAssets(requireActivity(), "TrialOnBoardingItems.json");

        Context context = requireActivity();
        // Because the literal name is non-empty, isEmpty is false and the flag is always read from
        // the "client_config" file, defaulting to false when it was never written.
        trialRegistered = (TextUtils.isEmpty("client_config") ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences("client_config", 0)).getBoolean("key_trial_registered", false);
        subscriptionType = ((BaseApplication) requireActivity().getApplication()).subscriptionType;

        BaseBundle args = getArguments();
        // Without arguments fromSettings stays false, the same result as when the host activity
        // got no extra.
        if (args != null)
            fromSettings = args.getBoolean("key_from_settings", false);

        if (getActivity() != null)
            ((AppCompatImageButton) binding.buttonClose).setOnClickListener(new TrialOnBoardingClickListener(this, 0));

        if (getActivity() != null) {
            // The grid has five spans per row, with the span size of each item supplied by the
            // b0_2 lookup.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
            gridLayoutManager.setSpanSizeLookup(new b0_2(1));
            ((RecyclerView) binding.recyclerViewFeatures).setLayoutManager(gridLayoutManager);
            ((RecyclerView) binding.recyclerViewFeatures).setAdapter(new TrialOnBoardingAdapter(getActivity(), features));
        }

        // For BASE the text depends on trialRegistered: the registered string when the flag is
        // true, otherwise the not-registered one; any other type hides the view with GONE so it
        // takes no space.
        if (subscriptionType == SubscriptionType.BASE) {
            ((ContentTextView) binding.textViewDescription).setVisibility(View.VISIBLE);
            ((ContentTextView) binding.textViewDescription).setText(trialRegistered ? R.string.fragment_trial_on_boarding__description_trial_registered : R.string.fragment_trial_on_boarding__description_trial_not_registered);
        } else {
            ((ContentTextView) binding.textViewDescription).setVisibility(View.GONE);
        }

        // The register button follows the same rule as the description, so the two appear together
        // only for BASE.
        if (subscriptionType == SubscriptionType.BASE) {
            ((MaterialButton) binding.buttonRegisterTrial).setVisibility(View.VISIBLE);
            ((MaterialButton) binding.buttonRegisterTrial).setOnClickListener(new TrialOnBoardingClickListener(this, 1));
        } else {
            ((MaterialButton) binding.buttonRegisterTrial).setVisibility(View.GONE);
        }

        // When opened from settings no callback is added. Otherwise the callback is registered
        // without a LifecycleOwner, so it stays on the activity's dispatcher and is not removed
        // along with this fragment's view.
        if (!fromSettings) {

            requireActivity().getOnBackPressedDispatcher().addCallback(new d0_2(this, 1));
        }
    }

    /**
     * Does nothing when getActivity() returns null. Otherwise it starts MainActivity and then
     * finishes the activity from getActivity().
     */
    public final void openMainActivity() {

        if (getActivity() == null)
            return;

        FragmentActivity activity = getActivity();
        ((BaseApplication) getActivity().getApplication()).getClass();

        // Finishing after starting MainActivity removes this screen, so going back from
        // MainActivity does not return here.
        startActivity(new Intent(activity, MainActivity.class));
        getActivity().finish();
    }
}
