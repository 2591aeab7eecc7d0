/*
 * Fills the view with parallel diagonal hatch lines. The constructor sets the line color from the
 * first HachureView attribute, or -1 (opaque white) when no attributes are given. It reads the
 * line spacing from a dimension resource. onSizeChanged stores the size that onDraw reads.
 * onMeasure takes the spec sizes as-is, whatever the measure mode.
 */
package com.jaltetec.organizer.customview;

import listeners.HoldingManner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jaltetec.didgah.organizer.R;

public class HachureView extends View {

    public final Paint linePaint;
    public final int margin;
    public int width;
    public int height;

    public HachureView(Context context) {
        this(context, null);
    }

    public HachureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        if (attrs != null) {
            TypedArray attributes = getContext()
                    .getTheme()
                    .obtainStyledAttributes(attrs, HoldingManner.HachureView, 0, 0);
            try {
                // -1 as a color int is opaque white, the same default used when attrs is null.
                int color = attributes.getColor(0, -1);
                linePaint.setColor(color);
            }
            finally {
                attributes.recycle();
            }
        }
        else {
            linePaint.setColor(-1);
        }

        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(5f);

        // margin is both the vertical step between lines and the rise of each line, so it must be
        // positive or the division in onDraw throws.
        margin = getContext().getResources()
                .getDimensionPixelOffset(R.dimen.hachure_margin_lines);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Each line runs from the right edge at y = i*margin down to the left edge one margin
        // lower. The loop is inclusive, so with height 100 and margin 30 it draws 4 lines, the
        // last ending at y 120 and clipped.
        for (int i = 0; i <= height / margin; i++) {
            canvas.drawLine(width, i * margin, 0, (i + 1) * margin, linePaint);
        }
    }
}
