/*
 * Runnable that, when run, sets tokensChanged on the detail fragment back to false; every $action
 * value leads to this same single step.
 */
package zenrevia;

import com.jaltetec.organizer.jalreto.create.CreateJalretoDetailFragment;

public final class DetailFlagResetRunnable implements Runnable {

    public final int $action;
    public final CreateJalretoDetailFragment $fragment;

    public DetailFlagResetRunnable(CreateJalretoDetailFragment fragment, int action) {
        this.$action = action;
        this.$fragment = fragment;
    }

    @Override
    public void run() {
        switch ($action) {
            case 0:
                $fragment.tokensChanged = false;
                return;
            default:
                $fragment.tokensChanged = false;
                return;
        }
    }
}
