/*
 * Draws one text repeated in a grid and rotated -45 degrees about the view's centre. Colour, font
 * size and spacing come from resources, and XML attributes override them. setText stores the text,
 * remeasures it and redraws. onSizeChanged records the size and builds the opposite rotation,
 * which onDraw applies to every grid point. Text metrics and the matrix must therefore be current
 * before a draw.
 */
package com.jaltetec.didgah.didgahfile.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import g0.b_2;

import res.ColorIds;
import res.DimenIds;
import res.StyleableIds;

//--------------------------------------------------------------------------
public class WatermarkView extends View
//--------------------------------------------------------------------------
{
    //------- Const
    private static final int QUARTER_DIAGONAL = 50;
    /**
     * Degrees passed to Canvas.rotate. A negative value tilts the text up towards the right.
     */
    private static final int ANGLE = -45;
    //------- Presentation
    public final Paint paint;
    /**
     * Holds the opposite rotation. It is rebuilt in onSizeChanged so it turns about the current
     * centre.
     */
    public final Matrix matrix;
    //----------------------------------------------------------------------------------------------
    public String text;
    /**
     * Measured in updateTextMetrics, and 0 for empty text.
     */
    public int textWidth;
    public int textHeight;
    public int diagonalOffset; // offset to normalize diagonal
    //----------------------------------------------------------------------------------------------
    public int horizontalSpacing;  // distance between words
    public int verticalSpacing; // distance between rows
    //------- View size
    public int viewWidth;
    public int viewHeight;
    //----------------------------------------------------------------------------------------------
    public WatermarkView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        //------- Retrieve attributes
        // Get color
        int color = b_2.a(getContext(), ColorIds.watermark_default_color);
        Paint.Style style = Paint.Style.FILL;
        // Resource defaults; each is replaced only when the attribute is present in the XML or the
        // style.
        int fontSize = getResources().getDimensionPixelSize(DimenIds.watermark_default_font_size);
        horizontalSpacing = getResources().getDimensionPixelSize(DimenIds.watermark_default_horizontal_spacing);
        verticalSpacing = getResources().getDimensionPixelSize(DimenIds.watermark_default_vertical_spacing);

        // Theme lookup with no default style. The array must be recycled, hence the finally.
        TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs,StyleableIds.WatermarkView,0,0);
        try {
            if (array.hasValue(StyleableIds.WatermarkView_watermarkColor)) {
                ColorStateList colors = array.getColorStateList(StyleableIds.WatermarkView_watermarkColor);
                // Only the colour for the default state is used.
                if (colors != null)
                    color = colors.getDefaultColor();
            }
            if (array.hasValue(StyleableIds.WatermarkView_watermarkFontSize))
                fontSize = array.getDimensionPixelSize(StyleableIds.WatermarkView_watermarkFontSize, fontSize);
            if (array.hasValue(StyleableIds.WatermarkView_watermarkHorizontalSpacing))
                horizontalSpacing = array.getDimensionPixelSize(StyleableIds.WatermarkView_watermarkHorizontalSpacing, horizontalSpacing);
            if (array.hasValue(StyleableIds.WatermarkView_watermarkVerticalSpacing))
                verticalSpacing = array.getDimensionPixelSize(StyleableIds.WatermarkView_watermarkVerticalSpacing, verticalSpacing);
            if (array.hasValue(StyleableIds.WatermarkView_watermarkText))
                text = array.getString(StyleableIds.WatermarkView_watermarkText);
        } finally {array.recycle();}
        //------- Init presentation objects
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(style);
        paint.setColor(color);
        paint.setTextSize(fontSize);
        matrix = new Matrix();
        {
            // Measures any XML text once the paint has its size. Without this, such text would be
            // drawn with zero metrics until setText is called.
            updateTextMetrics();
        }
    }
    //----------------------------------------------------------------------------------------------
    public final void updateTextMetrics()
    {
        if (TextUtils.isEmpty(text))
        {
            // diagonalOffset keeps its previous value here, but onDraw returns early for empty
            // text anyway.
            textWidth = textHeight = 0;
        }
        else
        {
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            textWidth = bounds.width();
            textHeight = bounds.height();
            // How far the text reaches along each axis once tilted 45 degrees: a 200-pixel-wide
            // text gives 141.
            diagonalOffset = (int) (textWidth / Math.sqrt(2));
        }
    }
    //----------------------------------------------------------------------------------------------
    @Override public final void onDraw(Canvas canvas)
    {
        if (TextUtils.isEmpty(text))
            return;
        canvas.save();
        //-----------------------------------
        canvas.rotate(ANGLE, viewWidth >> 1, viewHeight >> 1);
        // Rows start at the margin plus one text height plus the tilt offset, and continue that
        // offset past the bottom. For a text 200 wide and 30 tall, the first row is at 50 + 30 +
        // 141 = 221, and rows step by 30 plus verticalSpacing.
        for (int y = QUARTER_DIAGONAL + textHeight + diagonalOffset; y < viewHeight + diagonalOffset; y += textHeight + verticalSpacing)
            for (int x = QUARTER_DIAGONAL; x < viewWidth; x += textWidth + horizontalSpacing) {
                float[] coords = new float[]{x, y};
                // The opposite rotation here is cancelled by the canvas rotation, so each word
                // starts at its unrotated grid point while its glyphs stay tilted.
                matrix.mapPoints(coords);
                canvas.drawText(text, coords[0], coords[1], paint);
            }
        //-----------------------------------
        canvas.restore();
    }
    //----------------------------------------------------------------------------------------------
    @Override public final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Stored for onDraw, which rotates about half these values.
        viewWidth = w;
        viewHeight = h;
        //----- After width/height changed its required to update the matrix.
        matrix.setRotate(-ANGLE, w >> 1, h >> 1);
    }
    //----------------------------------------------------------------------------------------------
    public void setText(String value)
    {
        this.text = value;
        
        // Metrics must be refreshed before the redraw that invalidate requests, since onDraw steps
        // its grid by them.
        updateTextMetrics();
        this.invalidate();
    }
}
