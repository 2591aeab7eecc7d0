package app.animation;

import android.animation.ValueAnimator;

// Forwards changes of the system animator duration scale to the owner's config.
public final class ScaleListener implements ValueAnimator.DurationScaleChangeListener {

    public final AnimatorOwner target;

    public ScaleListener(AnimatorOwner animator) {
        this.target = animator;
    }

    /**
     * Assumes target.config is an AnimatorConfig; any other type throws ClassCastException on each
     * scale change.
     */
    @Override
    public void onChanged(float scale) {
        ((AnimatorConfig) target.config).durationScale = scale;
    }
}
