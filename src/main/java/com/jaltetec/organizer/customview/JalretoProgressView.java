/*
 * Draws the elapsed-time bar and an agenda position label for a Jalreto. The constructor takes
 * colors, heights, text size and padding from the HoldingManner.JalretoProgressView attributes,
 * each falling back to a resource default. setJalreto starts a worker loop that posts updates to
 * the main looper; each update sets progressValue through setProgress and picks progressText.
 * onDraw renders both from those fields. onAttachedToWindow and onDetachedFromWindow stop and
 * restart that loop. width comes from onSizeChanged and scales all progress values.
 */
package com.jaltetec.organizer.customview;

import listeners.HoldingManner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import app.agenda.ui.AgendaItem;

import androidx.core.content.ContextCompat;

import com.jaltetec.didgah.organizer.R;

import app.jalreto.Jalreto;

import java.util.Locale;

import util.ContextUtils;

/**
 * Horizontal bar of how much of a jalreto's time has passed. The text below it shows the current
 * agenda position.
 */
public class JalretoProgressView extends View {

    public final int backgroundHeight;
    public final int progressHeight;
    public final int warningColor;
    public final int highWarningColor;
    public final Paint backgroundPaint;
    public final Paint emptyPaint;
    public final Paint progressPaint;
    public final Paint textPaint;
    public final int horizontalPadding;
    public final String dividerString;
    /**
     * Filled length in pixels. After setProgress it lies between 0 and width minus twice the
     * horizontal padding.
     */
    public int progressValue;
    public int width;
    /**
     * Running sum of agenda item times, compared against elapsed minutes to decide how far the
     * label advances.
     */
    public int accumulatedCount;
    /**
     * Index of the last agenda item the label reached. It starts at -1 so the first scan begins at
     * item 0.
     */
    public int currentIndex = -1;
    public String progressText = "";
    public Jalreto jalreto;
    public long durationMinutes;
    /**
     * Kept so onAttachedToWindow can restart the same loop after a detach.
     */
    private Runnable progressRunnable;
    /**
     * Non-null while a loop thread has been started and not yet stopped by detach or a new
     * setJalreto.
     */
    private Thread progressThread;

    public JalretoProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attrs, HoldingManner.JalretoProgressView, 0, 0);

        int backgroundColor;
        int emptyProgressColor;
        int progressColor;
        int textColor;
        int textSize;
        try {
            backgroundColor = typedArray.getColor(
                    0,
                    ContextCompat.getColor(
                            context, R.color.jalreto_progress_view_default_background_color));

            backgroundHeight = typedArray.getDimensionPixelSize(
                    1,
                    context.getResources()
                            .getDimensionPixelSize(R.dimen.jalreto_progress_view_default_background_height));

            emptyProgressColor =
                    typedArray.getColor(3,
                            ContextCompat.getColor(
                                    context, R.color.jalreto_progress_view_default_empty_progress_color));

            progressColor =
                    typedArray.getColor(5,
                            ContextCompat.getColor(
                                    context,
                                    R.color.jalreto_progress_view_default_progress_color));

            warningColor =
                    typedArray.getColor(9,
                            ContextCompat.getColor(
                                    context,
                                    R.color.jalreto_progress_view_default_warning_progress_color));

            highWarningColor =
                    typedArray.getColor(10,
                            ContextCompat.getColor(
                                    context,
                                    R.color.jalreto_progress_view_default_high_warning_progress_color));

            progressHeight = typedArray.getDimensionPixelSize(
                    6,
                    context.getResources()
                            .getDimensionPixelSize(R.dimen.jalreto_progress_view_default_progress_height));

            textColor = typedArray.getColor(7,
                    ContextCompat.getColor(
                            context, R.color.jalreto_progress_view_default_text_color));

            textSize = typedArray.getDimensionPixelOffset(
                    8,
                    context.getResources()
                            .getDimensionPixelOffset(R.dimen.jalreto_progress_view_default_text_size));

            // The padding insets the track on both sides. width - 2 * horizontalPadding is the
            // usable track length used in every progress computation.
            horizontalPadding = typedArray.getDimensionPixelOffset(
                    4,
                    context.getResources()
                            .getDimensionPixelSize(R.dimen.jalreto_progress_view_default_horizontal_padding));
        }
        finally {
            typedArray.recycle();
        }

        dividerString = context.getString(R.string.jalreto_progress_view_divider_string);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        emptyPaint.setColor(emptyProgressColor);
        emptyPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTypeface(ContextUtils.getTypeface(
                this.getContext()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }


    /**
     * durationMinutes holds endTime - startTime. A new worker thread then has progress recomputed
     * on the main thread about once a second. It stops when its loop condition on current time
     * fails or the view is detached.
     */
    public void setJalreto(Jalreto jalreto) {
        this.jalreto = jalreto;
        // Despite the name, this holds the raw end-minus-start difference in the Jalreto's time
        // units. Elapsed time below is measured against it in those same units.
        durationMinutes = jalreto.endTime - jalreto.startTime;

        Handler uiHandler = new Handler(Looper.getMainLooper());
        Runnable progressRunner = () -> {
            do {
                uiHandler.post(() -> {
                // A zero duration skips the division and leaves the bar empty.
                if (durationMinutes == 0) {
                    progressValue = 0;
                }
                else {
                    long periodMillis = System.currentTimeMillis() - this.jalreto.startTime;
                    // The elapsed fraction scales the track length. With width 400 and padding 20,
                    // the track is 360, so half the duration gives 180 px. setProgress clamps
                    // anything outside the track.
                    setProgress((int) ((1.0 * periodMillis / durationMinutes) * (width - horizontalPadding * 2)));

                    // The label is only updated while the bar is partly filled and there are at
                    // least two agenda items. Otherwise it is cleared.
                    if (progressValue > 0 &&
                        progressValue < width - horizontalPadding * 2 &&
                        this.jalreto.agendas != null &&
                        this.jalreto.agendas.size() > 1) {
                        // The scan resumes after currentIndex and advances while the accumulated
                        // agenda time has not passed the elapsed minutes. Take four items with
                        // times 10 and 15 at 12 minutes. Item 0 is taken (sum 10), then item 1
                        // (sum 25), then the scan stops. The label reads 2, the divider, 3.
                        for (int i = currentIndex + 1; i < this.jalreto.agendas.size() - 1; i++) {
                            if (accumulatedCount > periodMillis / (60 * 1000)) {
                                break;
                            }
                            currentIndex = i;
                            // The position is 1-based, and the total shown is the item count minus
                            // one.
                            String string = (i + 1) + " " + dividerString + " " + (this.jalreto.agendas.size() - 1);
                            // For Persian, the label's digits are converted through
                            // ContextUtils.localizeDigits.
                            if (Locale.getDefault().getLanguage().equals("fa")) {
                                string = ContextUtils.localizeDigits(string);
                            }
                            progressText = string;
                            AgendaItem agenda = (AgendaItem) this.jalreto.agendas.get(i);
                            accumulatedCount += agenda.time != null ? agenda.time : 0;

                            if (i == this.jalreto.agendas.size() - 1 && accumulatedCount < periodMillis) {
                                progressText = "";
                            }
                        }
                    }
                    else {
                        progressText = "";
                    }
                }
                // Invalidating inside the posted block makes each redraw follow its own update on
                // the main thread.
                invalidate();
                });

                // The update and invalidate run on the main looper; this thread only paces them.
                try {
                    Thread.sleep(1000);
                }
                catch (InterruptedException ignored) {
                    return;
                }
            }
            while (System.currentTimeMillis() / (60 * 1000) < this.jalreto.startTime / (60 * 1000) + durationMinutes / (60 * 1000));
        };

        progressRunnable = progressRunner;
        // Interrupting the previous thread ends its sleep and its loop, so only the newest Jalreto
        // keeps posting updates.
        if (progressThread != null) {
            progressThread.interrupt();
        }
        progressThread = new Thread(progressRunner);
        progressThread.start();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new thread starts only if a Jalreto was set and the old thread was cleared on detach.
        // This avoids running two loops.
        if (progressRunnable != null && progressThread == null) {
            progressThread = new Thread(progressRunnable);
            progressThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Interrupting ends the loop at its next sleep. Clearing the field lets a later attach
        // start a fresh thread.
        if (progressThread != null) {
            progressThread.interrupt();
            progressThread = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Despite its name, h is the width from the spec. The height reserves room for the
        // background, one line of text measured with the divider string, and two text paddings.
        int h = View.MeasureSpec.getSize(widthMeasureSpec);

        final Rect bounds = new Rect();
        textPaint.getTextBounds(dividerString, 0, dividerString.length(), bounds);
        int dividerStringHeight = bounds.height();

        //noinspection UnnecessaryLocalVariable
        int height = backgroundHeight + dividerStringHeight +
                     getContext().getResources().getDimensionPixelSize(R.dimen.jalreto_progress_view_text_padding) +
                     getContext().getResources()
                             .getDimensionPixelSize(R.dimen.jalreto_progress_view_extra_text_padding);

        setMeasuredDimension(h, height);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Centres the progress strip in the background. A background of 24 and a strip of 8 give
        // an offset of 8.
        int backgroundTopOffset = (backgroundHeight / 2) - (progressHeight / 2);

        canvas.drawRect(0, 0, width, backgroundHeight, backgroundPaint);
        canvas.drawRect(horizontalPadding, backgroundTopOffset, width - horizontalPadding,
                progressHeight + backgroundTopOffset, emptyPaint);
        canvas.drawRect(horizontalPadding, backgroundTopOffset, progressValue + horizontalPadding,
                progressHeight + backgroundTopOffset, progressPaint);

        Rect textBounds = new Rect();
        textPaint.getTextBounds(progressText, 0, progressText.length(), textBounds);
        // The label is centred on the fill's end but clamped to stay on screen. With width 400, a
        // text width of 60 and a fill end at 390, it moves to 370.
        int leftOffsetText = horizontalPadding + progressValue;
        if (leftOffsetText < textBounds.width() / 2) {
            leftOffsetText = textBounds.width() / 2;
        }
        else if (leftOffsetText + textBounds.width() / 2 > width) {
            leftOffsetText = width - textBounds.width() / 2;
        }
        textPaint.getTextBounds(progressText, 0, progressText.length(), textBounds);
        // The baseline sits one text height plus the text padding below the background, so the
        // label appears under the bar.
        canvas.drawText(progressText, leftOffsetText, backgroundHeight + textBounds.height() +
                                                      getContext().getResources()
                                                              .getDimensionPixelSize(
                                                                      R.dimen.jalreto_progress_view_text_padding),
                textPaint);
    }

    /**
     * Clamps to the track, then recolors by fraction. On a 360 px track, 300 (0.83) switches to
     * the warning color and 330 (0.92) to the high-warning color.
     */
    private void setProgress(int progressValue) {
        if (progressValue < 0) {
            this.progressValue = 0;
        }
        else if (progressValue > width - horizontalPadding * 2) {
            this.progressValue = width - horizontalPadding * 2;
        }
        else {
            this.progressValue = progressValue;
        }

        if ((this.progressValue * 1.0) / (width - horizontalPadding * 2) >= 0.8 &&
            (this.progressValue * 1.0) / (width - horizontalPadding * 2) < 0.9) {
            progressPaint.setColor(warningColor);
        }
        else if ((this.progressValue * 1.0) / (width - horizontalPadding * 2) >= 0.9) {
            progressPaint.setColor(highWarningColor);
        }
    }
}
