/*
 * Gives a ShapeableImageView its outline from a ShapeDrawable built from the view's z. The
 * drawable is bounded by the view's s rectangle, rounded to whole pixels. If z is null, the
 * outline is left untouched.
 */
package app.imageshape;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

import drawable.ShapeDrawable;

/*
 * A ViewOutlineProvider for Views that use ShapeDrawable.
 */
public final class ShapeOutlineProvider extends ViewOutlineProvider {

    public final ShapeableImageView view;
    public final Rect outlineRect = new Rect();

    public ShapeOutlineProvider(ShapeableImageView view) {
        this.view = view;
    }

    @Override
    public void getOutline(View ignored, Outline outline) {
        if (this.view.z == null) {
            // There is no shape to create an outline at the moment.
            return;
        }

        if (this.view.y == null) {
            // y is built once and reused on later calls; a later change to z does not rebuild it
            // here.
            this.view.y = new ShapeDrawable(this.view.z);
        }

        RectF bounds = this.view.s;
        // Each edge is rounded to the nearest integer: RectF(0.4, 0.6, 10.5, 20.2) becomes Rect(0,
        // 1, 11, 20). outlineRect is reused across calls.
        bounds.round(this.outlineRect);
        this.view.y.setBounds(this.outlineRect);
        this.view.y.getOutline(outline);
    }
}
