package com.jaltetec.didgah.soundrecorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Random;

/**
 * Shows the recorder's amplitude as a row of bars drawn by VisualizerDrawTask onto an offscreen
 * bitmap. Bars grow up from the baseline (gravity 0), down from it (1) or both ways around it (2).
 */
public class SoundVisualizerView extends View
{
    public enum VisualizerStyle
    {
        BAR(1), PIXEL(2), FADE(4);

        private final int flag;

        VisualizerStyle(int flag)
        {
            this.flag = flag;
        }

        public int getFlag()
        {
            return flag;
        }
    }

    /** Largest value MediaRecorder.getMaxAmplitude reports. */
    private static final float MAX_AMPLITUDE = 32767f;

    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fadePaint = new Paint();
    public final Random random = new Random();
    public int styleFlags = VisualizerStyle.BAR.getFlag() | VisualizerStyle.FADE.getFlag();
    public int gravity = 2;
    public int barCount = 32;
    public float barWidth;
    public float barPadding;
    public float baseline;
    public Bitmap bitmap;
    public Canvas canvas;

    public SoundVisualizerView(Context context)
    {
        this(context, null);
    }

    public SoundVisualizerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedValue value = new TypedValue();
        barPaint.setColor(context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true) && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                ? value.data : Color.RED);
        // Multiplying by this colour keeps about 70% of the previous frame.
        fadePaint.setColor(Color.argb(179, 255, 255, 255));
        barPadding = 2 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) return;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        barWidth = (float) w / barCount;
        baseline = gravity == 1 ? 0 : gravity == 2 ? h / 2f : h;
    }

    /**
     * A bar's height for the given amplitude, varied a little from bar to bar. With gravity 2 the
     * bar extends this far on each side of the baseline, so it is at most half the view's height.
     */
    public float getBarHeight(int amplitude)
    {
        float maxHeight = gravity == 2 ? getHeight() / 2f : getHeight();
        float level = Math.min(1f, amplitude / MAX_AMPLITUDE);
        return maxHeight * level * (0.5f + random.nextFloat() / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (bitmap != null) canvas.drawBitmap(bitmap, 0, 0, null);
    }
}
