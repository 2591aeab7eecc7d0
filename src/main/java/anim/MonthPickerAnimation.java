/*
 * Animates a view's layout height frame by frame, so the views around it move as it grows or
 * shrinks.
 */
package anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Opens the month picker from height 0 to its full height, or closes it back to 0.
 */
public class MonthPickerAnimation extends Animation {

    public final int height;
    public final View view;
    public final boolean show;

    public MonthPickerAnimation(int height, View view, boolean show) {
        this.height = height;
        this.view = view;
        this.show = show;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // For height 300 at interpolated time 0.25, this gives 75 when showing and 225 when
        // hiding. The cast drops any fraction.
        params.height = (int) (height * (show ? interpolatedTime : 1F - interpolatedTime));
        view.setLayoutParams(params);
    }

    @Override
    public boolean willChangeBounds() {
        // Reports that the animation changes the view's bounds.
        return true;
    }
}
