/*
 * A BaseNavigator bound to a MainHost whose shouldRetain always returns false.
 */
package app.organizer.navigation;

public final class FixedNavigator extends BaseNavigator {

    public FixedNavigator(MainHost host) {
        super(host);
    }

    @Override
    public boolean shouldRetain() {
        return false;
    }
}
