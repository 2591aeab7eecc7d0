/*
 * Listens to the chip input fields of the jalreto forms, with $action choosing the field: 0 the
 * detail form's invitees, 1 its location, 2 the invitee search of AddOrEditInviteeFragment. Typed
 * queries in fields 0 and 2 each start a JalretoRequestTask built from the text, whose results go
 * to the fragment's reminderListener or actionCallback. Location token changes show or hide the
 * location info button, and submitting the invitee field opens AddInviteesActivity with the
 * current tokens. Actions without a branch do nothing, or defer to the base listener for
 * getHostFragment and onSubmit.
 */
package zenrevia;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.emoji2.text.t_2;
import androidx.fragment.app.FragmentActivity;

import app.jalreto.JalretoRequestTask;
import app.jalreto.LocationChip;
import androidx.fragment.app.Fragment;

import com.jaltetec.didgah.chipsview.Chip;
import com.jaltetec.didgah.chipsview.TokenCompleteTextView;
import com.jaltetec.didgah.common.ui.BaseFragment;
import com.jaltetec.organizer.jalreto.create.AddInviteesActivity;
import com.jaltetec.organizer.jalreto.create.AddOrEditInviteeFragment;
import com.jaltetec.organizer.jalreto.create.CreateJalretoDetailFragment;

import java.io.Serializable;

public final class DetailTextWatcher extends TokenCompleteTextView.TokenListener {

    // 0: invitees of the detail form, 1: its location, 2: invitee search of AddOrEditInviteeFragment
    public final int $action;
    /**
     * Held as BaseFragment; each branch casts it to the fragment type its action needs, so pairing
     * an action with the wrong fragment throws ClassCastException.
     */
    public final BaseFragment $fragment;

    public DetailTextWatcher(BaseFragment fragment, int action) {
        this.$action = action;
        this.$fragment = fragment;
    }

    @Override
    public void onStart() {
        switch ($action) {
            case 0: {
                final CreateJalretoDetailFragment $fragment = (CreateJalretoDetailFragment) this.$fragment;

                // isRestoring is raised only while tokensChanged is false, the state
                // DetailFlagResetRunnable puts it back to.
                if (!$fragment.tokensChanged) {
                    $fragment.isRestoring = true;
                }
                return;
            }
            case 1:
                ((CreateJalretoDetailFragment) this.$fragment).locationInfoButton.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    @Override
    public void onQueryChanged(CharSequence query) {
        switch ($action) {
            case 0: {
                final CreateJalretoDetailFragment $fragment = (CreateJalretoDetailFragment) this.$fragment;

                // A detached fragment has no activity to run the request with, so that query is
                // dropped.
                if ($fragment.getActivity() == null) {
                    return;
                }

                t_2 filterBody =
                        new t_2(
                                query.toString(),
                                5);

                FragmentActivity activity = $fragment.getActivity();
                // Each query change starts a new session; none started earlier is stopped here.
                // Results go to reminderListener with code 3.
                new JalretoRequestTask(
                        activity,
                        activity,
                        filterBody,
                        $fragment.reminderListener,
                        3)
                        .startSession();
                return;
            }
            case 2: {
                final AddOrEditInviteeFragment $fragment = (AddOrEditInviteeFragment) this.$fragment;

                if ($fragment.getActivity() == null) {
                    return;
                }

                t_2 filterBody =
                        new t_2(
                                query.toString(),
                                5);

                FragmentActivity activity = $fragment.getActivity();
                // The invitee fragment's search passes actionCallback and code 0 instead.
                new JalretoRequestTask(
                        activity,
                        activity,
                        filterBody,
                        $fragment.actionCallback,
                        0)
                        .startSession();
                return;
            }
            default:
                return;
        }
    }

    @Override
    public Fragment getHostFragment() {
        switch ($action) {
            case 1:
                // Only the location listener names its fragment as host; other actions keep the
                // base listener's answer.
                return (CreateJalretoDetailFragment) $fragment;
            default:
                return super.getHostFragment();
        }
    }

    @Override
    public void onTokenChanged(Chip chip) {
        switch ($action) {
            case 0: {
                final CreateJalretoDetailFragment $fragment = (CreateJalretoDetailFragment) this.$fragment;

                if (!$fragment.tokensChanged) {
                    $fragment.isRestoring = true;
                }
                return;
            }
            case 1: {
                View view = ((CreateJalretoDetailFragment) this.$fragment).locationInfoButton;
                LocationChip location = (LocationChip) chip;
                // With an empty or null address and no coordinates the button is hidden (8 is
                // View.GONE); either one alone makes it visible (0 is View.VISIBLE).
                view.setVisibility(TextUtils.isEmpty(location.address) && !location.hasCoordinates() ? 8 : 0);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public boolean onSubmit() {
        switch ($action) {
            case 0: {
                final CreateJalretoDetailFragment $fragment = (CreateJalretoDetailFragment) this.$fragment;

                // The token list is cast to Serializable for the extra, so getTokens must return a
                // serializable list such as ArrayList; request code 4 tags the reply.
                $fragment.startActivityForResult(
                        new Intent(
                                $fragment.getActivity(),
                                AddInviteesActivity.class)
                                .putExtra(
                                        "key_invitees",
                                        (Serializable) $fragment.inviteesTokenView.getTokens()),
                        4);

                return true;
            }
            default:
                return super.onSubmit();
        }
    }
}
