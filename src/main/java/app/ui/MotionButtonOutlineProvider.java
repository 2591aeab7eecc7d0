/*
 * Gives a MotionButton a rounded-rectangle outline sized to the button, not to the view passed in.
 * For shape 0, the corner radius is the smaller side times getRoundPercent() divided by 2. Any
 * other shape uses the fixed radius from getRound().
 */
package app.ui;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.MotionButton;

public final class MotionButtonOutlineProvider extends ViewOutlineProvider {

    public final MotionButton motionButton;
    public final int shape;

    public MotionButtonOutlineProvider(MotionButton motionButton, int shape) {
        this.shape = shape;
        this.motionButton = motionButton;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        switch (shape) {
            case 0:
                MotionButton motionButton = this.motionButton;
                int width = motionButton.getWidth();
                int height = motionButton.getHeight();
                // For a 200 by 100 button with roundPercent 1, the radius is 100 * 1 / 2 = 50, so
                // the short ends become full semicircles.
                outline.setRoundRect(0, 0, width, height, (Math.min(width, height) * motionButton.getRoundPercent()) / 2.0f);
                return;
            default:
                MotionButton motionButton2 = this.motionButton;
                outline.setRoundRect(0, 0, motionButton2.getWidth(), motionButton2.getHeight(), motionButton2.getRound());
        }
    }
}
