package androidx.fragment.app;

import androidx.activity.OnBackPressedCallback;

import com.jaltetec.didgah.common.onboarding.trial.TrialOnBoardingFragment;
import com.jaltetec.didgah.common.ui.VoiceRecorderFragment;
import com.jaltetec.organizer.jalreto.create.InviteesFragment;

/**
 * Back-press handling of three screens, chosen by kind: 1 leaves the first-run trial screen for
 * the main screen, 2 asks before leaving the voice recorder, and 3 hands the invitee list back.
 */
public final class d0_2 extends OnBackPressedCallback {
    public final Object target;
    public final int kind;

    public d0_2(Object target, int kind) {
        super(true);
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (kind) {
            case 1:
                ((TrialOnBoardingFragment) target).openMainActivity();
                return;
            case 2:
                ((VoiceRecorderFragment) target).exitWithConfirmation();
                return;
            default:
                ((InviteesFragment) target).returnResult();
                return;
        }
    }
}
