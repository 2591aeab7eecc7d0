/*
 * One-shot layout listener that retries StickyHeaderHelper.updateHeader once the pinned header has
 * been measured. It removes itself before anything else so each registration fires once, then
 * requests a parent layout and reapplies the saved positions; if the header was removed meanwhile
 * it only unregisters from the parent group's observer.
 */
package app.stickyheader;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedHashMap;

public final class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final StickyHeaderHelper helper;
    public final LinkedHashMap positions;

    public HeaderLayoutListener(StickyHeaderHelper helper, LinkedHashMap positions)
    {
        this.helper = helper;
        this.positions = positions;
    }

    @Override
    public final void onGlobalLayout()
    {
        if (helper.headerView == null)
        {
            helper.getParentGroup().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            return;
        }
        helper.headerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        helper.getParentGroup().requestLayout();
        helper.updateHeader(positions);
    }
}
