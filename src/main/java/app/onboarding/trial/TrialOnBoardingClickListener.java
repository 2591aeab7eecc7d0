/*
 * Handles two buttons of the trial onboarding screen, chosen by mode. Mode 0 acts as back. Any
 * other mode either requests the standard version or registers a user trial, depending on whether
 * the fragment already records a registered trial.
 */
package app.onboarding.trial;

import android.view.View;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.onboarding.trial.TrialOnBoardingFragment;
import com.jaltetec.didgah.common.ui.BaseActivity;

public final class TrialOnBoardingClickListener implements View.OnClickListener {

    public final int mode;

    public final TrialOnBoardingFragment fragment;

    public TrialOnBoardingClickListener(TrialOnBoardingFragment fragment, int mode) {
        this.mode = mode;

        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                if (fragment.getActivity() != null) {
                    fragment.getActivity().onBackPressed();
                }
                return;
            default:
                if (fragment.getActivity() == null) {
                    break;
                }

                // A registered trial sends the standard-version request with a type-0
                // TrialOnBoardingCallback, which shows a toast and, on success, opens the main
                // activity. Otherwise registration is requested with the host activity, which must
                // be a BaseActivity, and its dialogHelper.
                if (fragment.trialRegistered) {
                    if (fragment.getActivity() != null) {
                        Configuration.sendStandardVersionRequest(0,
                            fragment.getActivity(),
                            new TrialOnBoardingCallback(0, fragment));
                    }
                } else {
                    BaseActivity activity = (BaseActivity) fragment.getActivity();
                    Configuration.registerUserTrial(1,
                        activity,
                        activity.dialogHelper,
                        ((BaseApplication) activity.getApplication()).getConfig());
                }
        }
    }
}
