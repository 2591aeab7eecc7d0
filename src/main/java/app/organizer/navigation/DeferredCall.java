/*
 * Wraps a timestamp and one of two navigator targets as a Runnable so the work can run later, for
 * example after being posted. The constructor used fixes kind, and run uses kind to decide which
 * cast to apply and which steps to take.
 */
package app.organizer.navigation;

import java.util.Objects;

public final class DeferredCall implements Runnable {

    public final NavigationTarget target;
    public final long timestamp;
    /**
     * Set to 0 by the ScheduleNavigator constructor and to 1 by the PendingNavigator one; run
     * treats any value other than 0 as the pending case.
     */
    public final int kind;

    public DeferredCall(ScheduleNavigator target, long timestamp) {
        this.kind = 0;
        this.timestamp = timestamp;
        this.target = (NavigationTarget) Objects.requireNonNull(target);
    }

    public DeferredCall(PendingNavigator target, long timestamp) {
        this.kind = 1;
        this.timestamp = timestamp;
        this.target = (NavigationTarget) Objects.requireNonNull(target);
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ScheduleNavigator) this.target).applyTimestamp(this.timestamp);
                return;
            default:
                PendingNavigator branch = (PendingNavigator) this.target;
                // In the pending case, the navigator stored in the host's toDurationString is
                // started before the timestamp is committed to it, and the branch's pendingCall is
                // cleared only after both steps.
                ScheduleNavigator backend = ((MainHost) branch.host).toDurationString;
                MainHost.startAsync(backend);
                backend.commitTimestamp(this.timestamp);
                branch.pendingCall = null;
        }
    }
}
