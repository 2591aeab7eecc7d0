/*
 * Turns touch input on an ImageView into a zoom and pan matrix. Pinches and drags update a user
 * matrix and a running scale. apply() combines that matrix with the fitted matrix taken from the
 * view, shifts the result so the picture stays over the view, and installs it. The constructor
 * takes over the view's touch listener; release() removes the listener and drops the view
 * reference.
 */
package image;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Lets the user zoom an ImageView's picture with two fingers (1x to 5x) and drag it when zoomed;
 * a double tap returns to the fitted picture. release() detaches it from the view.
 */
public final class ImagePresenter implements View.OnTouchListener
{
    private static final float MAX_SCALE = 5f;

    public ImageView imageView;
    /**
     * baseMatrix holds the view's own fit, captured once; matrix holds only the user's zoom and
     * pan, applied after it.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix matrix = new Matrix();
    /**
     * Total zoom over the fitted picture, kept between 1 and MAX_SCALE.
     */
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ImagePresenter(ImageView imageView)
    {
        this.imageView = imageView;
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                // Each step is clamped so the total stays in range; e.g. at scale 4 a factor of 2
                // becomes 5 / 4 = 1.25, so the scale ends at 5.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
            {
                if (scale > 1f) {
                    // The distances are the previous position minus the current one, hence the
                    // sign change; a picture that is not zoomed is not moved.
                    matrix.postTranslate(-distanceX, -distanceY);
                    apply();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e)
            {
                scale = 1f;
                matrix.reset();
                apply();
                return true;
            }
        });
        imageView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Every event is consumed, so the view's own click handling never receives them.
        return true;
    }

    private void apply()
    {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) return;
        // Only the first apply switches the view to MATRIX, while its image matrix still holds the
        // fitted transform.
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            // Start from the fitted picture the view showed so far.
            baseMatrix.set(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        // Keep the zoomed picture over the view: no empty border is dragged in.
        Matrix display = new Matrix(baseMatrix);
        display.postConcat(matrix);
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        display.mapRect(rect);
        float dx = 0, dy = 0;
        // A picture larger than the view has any gap at an edge closed; a smaller one is centred.
        // E.g. with view width 1000 and picture width 800 at left 50, dx = 100 - 50 = 50.
        if (rect.width() >= imageView.getWidth()) {
            if (rect.left > 0) dx = -rect.left; else if (rect.right < imageView.getWidth()) dx = imageView.getWidth() - rect.right;
        } else {
            dx = (imageView.getWidth() - rect.width()) / 2f - rect.left;
        }
        if (rect.height() >= imageView.getHeight()) {
            if (rect.top > 0) dy = -rect.top; else if (rect.bottom < imageView.getHeight()) dy = imageView.getHeight() - rect.bottom;
        } else {
            dy = (imageView.getHeight() - rect.height()) / 2f - rect.top;
        }
        // The correction is also stored in matrix, so the next gesture starts from the corrected
        // position.
        matrix.postTranslate(dx, dy);
        display.postTranslate(dx, dy);
        imageView.setImageMatrix(display);
    }

    public void release()
    {
        if (imageView != null) imageView.setOnTouchListener(null);
        imageView = null;
    }
}
