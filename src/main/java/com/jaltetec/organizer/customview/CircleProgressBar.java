/*
 * Draws a circular progress ring. The constructor reads stroke width, progress, color, min and max
 * from the HoldingManner.CircleProgressBar styled attributes, falling back to the field defaults.
 * It then builds two stroke paints: a faint track and a solid progress color. onMeasure fixes a
 * square size and the inset bounds that onDraw uses for the full track oval and the progress arc.
 * setProgressWithAnimation drives setProgress by reflection through ObjectAnimator, so the setters
 * and the shared paints must stay in step.
 */
package com.jaltetec.organizer.customview;

import listeners.HoldingManner;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Keep;

public class CircleProgressBar extends View {

    public final Paint trackPaint;
    public final Paint progressPaint;

    public final RectF bounds;

    public float strokeWidth = 4.0f;
    public float progress = 0.f;
    public int min = 0;
    public int max = 100;
    public int color = 0xFF444444;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.bounds = new RectF();

        TypedArray typedArray =
                context
                        .getTheme()
                        .obtainStyledAttributes(attrs, HoldingManner.CircleProgressBar, 0, 0);
        // The finally block recycles the TypedArray even if a read throws.
        try {
            this.strokeWidth =
                    typedArray.getDimension(
                            3,
                            this.strokeWidth);

            this.progress =
                    typedArray.getFloat(2,
                            this.progress);

            this.color =
                    typedArray.getInt(4,
                            this.color);

            this.min =
                    typedArray.getInt(1,
                            this.min);

            this.max =
                    typedArray.getInt(0,
                            this.max);
        }
        finally {
            typedArray.recycle();
        }

        this.trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The track keeps the RGB but 30% of the alpha. For the default 0xFF444444, 255 * 0.3 =
        // 76.5 rounds to 77, giving a translucent grey.
        int modColor = Color.argb(
                Math.round(Color.alpha(this.color) * 0.3f),
                Color.red(this.color),
                Color.green(this.color),
                Color.blue(this.color));
        this.trackPaint.setColor(modColor);
        this.trackPaint.setStyle(Paint.Style.STROKE);
        this.trackPaint.setStrokeWidth(this.strokeWidth);

        this.progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.progressPaint.setColor(this.color);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeWidth(this.strokeWidth);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawOval(this.bounds, this.trackPaint);

        // Progress is taken against max. For example, progress 25 with max 100 gives a 90-degree
        // sweep.
        float angle = (this.progress * 360.f) / this.max;
        // A start of -90 degrees places the arc at 12 o'clock, and a positive sweep runs
        // clockwise.
        canvas.drawArc(this.bounds, -90, angle, false, this.progressPaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minh = this.getSuggestedMinimumHeight();
        int size = View.getDefaultSize(minh, heightMeasureSpec);

        minh = this.getSuggestedMinimumWidth();
        // The smaller of the two default sizes wins, so the view is square. For example, width 200
        // and height 300 give a 200x200 view.
        size = Math.min(View.getDefaultSize(minh, widthMeasureSpec), size);

        this.setMeasuredDimension(size, size);

        // A stroke is centred on its path, so insetting by half the width keeps it inside the
        // view. Stroke 4 on size 200 gives bounds from 2 to 198.
        float left = 0 + (this.strokeWidth / 2);
        float top = 0 + (this.strokeWidth / 2);
        float right = size - (this.strokeWidth / 2);
        float bottom = size - (this.strokeWidth / 2);
        this.bounds.set(left, top, right, bottom);
    }

    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    public float getProgress() {
        return this.progress;
    }

    public int getMin() {
        return this.min;
    }

    public int getMax() {
        return this.max;
    }

    public int getColor() {
        return this.color;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        trackPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);

        this.invalidate();
        // requestLayout is needed because onMeasure derives the bounds inset from the stroke
        // width.
        this.requestLayout();
    }

    @Keep
    public void setProgress(float progress) {
        this.progress = progress;

        this.invalidate();
    }

    public void setProgressWithAnimation(float progress) {
        // With one value given, the animator reads the start value through getProgress and
        // animates to the target over 1.5 s, slowing toward the end.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "progress", progress);
        objectAnimator.setDuration(1500);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.start();
    }

    public void setMin(int min) {
        this.min = min;

        this.invalidate();
    }

    public void setMax(int max) {
        this.max = max;

        this.invalidate();
    }

    public void setColor(int color) {
        this.color = color;

        // Same 30%-alpha track derivation as in the constructor, so the track follows the new
        // color.
        int modColor = Color.argb(
                Math.round(Color.alpha(this.color) * 0.3f),
                Color.red(this.color),
                Color.green(this.color),
                Color.blue(this.color));

        this.trackPaint.setColor(modColor);
        this.progressPaint.setColor(this.color);

        this.invalidate();
        this.requestLayout();
    }
}
