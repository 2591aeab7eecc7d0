/*
 * Draws one frame of a SoundVisualizerView into its offscreen canvas and then invalidates the
 * view. The frame first clears the canvas, or, for a nonzero channel with the FADE style,
 * multiplies the previous frame by fadePaint instead of erasing it. It then draws BAR rectangles,
 * PIXEL stacks or both across barCount slots, each slot's height taken from getBarHeight(channel)
 * and its placement from gravity and baseline.
 */
package com.jaltetec.didgah.soundrecorder;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public final class VisualizerDrawTask implements Runnable {

    public final SoundVisualizerView visualizer;
    public final int channel;

    public VisualizerDrawTask(SoundVisualizerView visualizerView, int channel) {
        this.visualizer = visualizerView;
        this.channel = channel;
    }

    public void run() {

        //region if canvas is null return

        if (visualizer.canvas == null) return;

        //endregion

        //region clear bitmap

        if (channel == 0) {

            // Channel 0 always starts from a fully cleared canvas, whatever the style flags.
            visualizer.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        }

        //endregion

        //region fade if need

        else if ((visualizer.styleFlags & SoundVisualizerView.VisualizerStyle.FADE.getFlag()) != 0) {

            // A new xfermode object is created on each fading frame.
            visualizer.fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
            visualizer.canvas.drawPaint(visualizer.fadePaint);

        } else {

            visualizer.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        }

        //endregion

        //region draw bars if need

        // gravity 0: grows up from the baseline, 1: grows down from it, 2: centered on it
        if ((visualizer.styleFlags & SoundVisualizerView.VisualizerStyle.BAR.getFlag()) != 0) {

            // Slot i spans barWidth pixels with barPadding trimmed from each side; barWidth 10 and
            // padding 2 put slot 1 between 12 and 18.
            for (int i = 0; i < visualizer.barCount; i++) {

                // Height is requested once per slot, with the channel as the only argument.
                float v = visualizer.getBarHeight(channel);

                float left = i * visualizer.barWidth + visualizer.barPadding;
                float right = (i + 1) * visualizer.barWidth - visualizer.barPadding;

                RectF r;

                switch (visualizer.gravity) {

                    case 1:

                        r = new RectF(left, visualizer.baseline, right, visualizer.baseline + v);

                        break;

                    case 0:

                        r = new RectF(left, visualizer.baseline - v, right, visualizer.baseline);

                        break;

                    case 2:

                        // Centered bars reach v above and v below the baseline, so they are 2v
                        // tall in total.
                        r = new RectF(left, visualizer.baseline - v, right, visualizer.baseline + v);

                        break;

                    default:

                        // Any other gravity value draws the same upward bar as gravity 0.
                        r = new RectF(left, visualizer.baseline - v, right, visualizer.baseline);

                        break;

                }

                visualizer.canvas.drawRect(r, visualizer.barPaint);

            }
        }

        //endregion

        //region draw pixels if need

        if ((visualizer.styleFlags & SoundVisualizerView.VisualizerStyle.PIXEL.getFlag()) != 0) {

            pixels:
            for (int i = 0; i < visualizer.barCount; i++) {

                float v = visualizer.getBarHeight(channel);

                float left = i * visualizer.barWidth + visualizer.barPadding;
                float right = (i + 1) * visualizer.barWidth - visualizer.barPadding;

                // The bar is split into cells about as tall as the slot is wide, truncated: v 25
                // with a width of 6 gives 4 cells, each 6.25 tall.
                int pixelCount = (int) (v / (right - left));

                // A height under one cell width, including zero, still gets one cell, so the
                // division below never divides by zero.
                if (pixelCount == 0) pixelCount = 1;

                float heightRatio = v / pixelCount;

                for (int j = 0; j < pixelCount; j++) {

                    RectF r;

                    switch (visualizer.gravity) {

                        case 1:

                            // Cells stack downward from the baseline; trimming barPadding from
                            // each cell's bottom leaves a gap between cells.
                            r = new RectF(left, visualizer.baseline + j * heightRatio, right, visualizer.baseline + j * heightRatio + heightRatio - visualizer.barPadding);

                            break;

                        case 0:

                            r = new RectF(left, visualizer.baseline - j * heightRatio - heightRatio + visualizer.barPadding, right, visualizer.baseline - j * heightRatio);

                            break;

                        case 2:

                            // Centered cells span v in total, unlike centered bars; y is the
                            // bottom of cell j, so baseline 100, v 25 and cell height 6.25 put
                            // cell 0 between 87.5 plus padding and 93.75.
                            float y = (visualizer.baseline - (v / 2)) + j * heightRatio + heightRatio;

                            r = new RectF(left, y - heightRatio + visualizer.barPadding, right, y);

                            break;

                        default:

                            // unknown gravity: stop drawing pixels
                            break pixels;

                    }

                    visualizer.canvas.drawRect(r, visualizer.barPaint);

                }
            }
        }

        //endregion

        visualizer.invalidate();

    }

}
