/*
 * When ExpandableTextView's height animation ends, clears the view's animation and turns off its
 * touch interception.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.jaltetec.didgah.common.ui.ExpandableTextView;

/**
 * Ends the touch block that ExpandableTextView sets before its height animation.
 */
public final class HeightAnimationListener extends AnimatorListenerAdapter {
    public final ExpandableTextView view;

    public HeightAnimationListener(ExpandableTextView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.clearAnimation();
        // Until this runs, interceptTouch stays true and the view keeps blocking touches.
        view.interceptTouch = false;
    }
}
