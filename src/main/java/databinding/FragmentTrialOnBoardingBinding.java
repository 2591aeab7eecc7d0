/*
 * Bundles the root view with the close and register buttons, the feature list and the description
 * of the trial on-boarding screen; the constructor stores each reference as given, and since every
 * field is final they never change afterwards.
 */
package databinding;

import android.view.View;

/**
 * View binding of fragment_trial_on_boarding: the root and the four views the fragment uses.
 */
public final class FragmentTrialOnBoardingBinding
{
    public final View root;
    public final Object buttonClose;
    public final Object buttonRegisterTrial;
    public final Object recyclerViewFeatures;
    public final Object textViewDescription;

    public FragmentTrialOnBoardingBinding(View root, Object buttonClose, Object buttonRegisterTrial,
            Object recyclerViewFeatures, Object textViewDescription)
    {
        this.root = root;
        this.buttonClose = buttonClose;
        this.buttonRegisterTrial = buttonRegisterTrial;
        this.recyclerViewFeatures = recyclerViewFeatures;
        this.textViewDescription = textViewDescription;
    }
}
