/*
 * Exposes virtual children of a host view to accessibility services on behalf of an
 * AccessibilityHost. Node lookups build a new node from the host's node info for an id. Focus
 * lookups read the host's accessibility or keyboard focus id, where Integer.MIN_VALUE means
 * nothing is focused. Actions are routed by action code: the host view takes its own actions,
 * keyboard focus goes to the host, and accessibility focus is tracked here, with the host
 * invalidated and an event sent on each change.
 */
package app.accessibility;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.WeakHashMap;

import compat.NodeInfoCompat;
import zenrevia.DelegateHolder;
import views.ViewHelper;

public final class MotionButtonAccessibilityHelper extends DelegateHolder {

    public final AccessibilityHost host;

    public MotionButtonAccessibilityHelper(AccessibilityHost accessibilityHost) {
        super(23);
        this.host = accessibilityHost;
    }

    @Override
    public final NodeInfoCompat createViewHolder(int virtualViewId) {
        // AccessibilityNodeInfo.obtain(info) builds a new node from the host's node, so the caller
        // gets its own instance rather than the host's.
        return new NodeInfoCompat(AccessibilityNodeInfo.obtain(this.host.obtainNodeInfo(virtualViewId).info));
    }

    @Override
    public final NodeInfoCompat createViewHolderForType(int focus) {
        int focusedId;
        AccessibilityHost accessibilityHost = this.host;
        // 2 selects accessibility focus, anything else keyboard focus
        if (focus == 2) {
            focusedId = accessibilityHost.accessibilityFocusedId;
        } else {
            focusedId = accessibilityHost.keyboardFocusedId;
        }
        // With no focused child, null is returned rather than a node built for the sentinel id.
        if (focusedId == Integer.MIN_VALUE) {
            return null;
        }
        return createViewHolder(focusedId);
    }

    @Override
    public final boolean performAccessibilityAction(int virtualViewId, int action, Bundle arguments) {
        AccessibilityHost accessibilityHost = this.host;
        View view = accessibilityHost.hostView;
        // An id of -1 targets the host view itself, so the action goes to the real View and not to
        // a virtual child.
        if (virtualViewId == -1) {
            WeakHashMap viewMap = ViewHelper.viewMap;
            return view.performAccessibilityAction(action, arguments);
        }
        // Actions 1 and 2 (focus and clear focus) go to the host's keyboard focus methods, 64 and
        // 128 (accessibility focus and clear accessibility focus) are handled below, and any other
        // code goes to the host's virtual action handler.
        if (action != 1) {
            if (action != 2) {
                if (action != 64) {
                    if (action != 128) {
                        return accessibilityHost.performVirtualViewAction(virtualViewId, action, arguments);
                    }
                    // Clearing only succeeds for the child that holds accessibility focus; any
                    // other id returns false and sends no event.
                    if (accessibilityHost.accessibilityFocusedId != virtualViewId) {
                        return false;
                    }
                    accessibilityHost.accessibilityFocusedId = Integer.MIN_VALUE;
                    view.invalidate();
                    accessibilityHost.sendEvent(virtualViewId, 65536);
                    return true;
                }
                AccessibilityManager accessibilityManager = accessibilityHost.accessibilityManager;
                // Accessibility focus is only granted while the manager is enabled and touch
                // exploration is on.
                if (!accessibilityManager.isEnabled() || !accessibilityManager.isTouchExplorationEnabled()) {
                    return false;
                }
                int previousFocusedId = accessibilityHost.accessibilityFocusedId;
                if (previousFocusedId == virtualViewId) {
                    return false;
                }
                // The old holder is cleared first with its own cleared event (65536), so at most
                // one child holds focus; moving from child 3 to child 5 sends cleared for 3, then
                // focused (32768) for 5.
                if (previousFocusedId != Integer.MIN_VALUE) {
                    accessibilityHost.accessibilityFocusedId = Integer.MIN_VALUE;
                    view.invalidate();
                    accessibilityHost.sendEvent(previousFocusedId, 65536);
                }
                accessibilityHost.accessibilityFocusedId = virtualViewId;
                view.invalidate();
                accessibilityHost.sendEvent(virtualViewId, 32768);
                return true;
            }
            return accessibilityHost.clearKeyboardFocus(virtualViewId);
        }
        return accessibilityHost.requestKeyboardFocus(virtualViewId);
    }
}
