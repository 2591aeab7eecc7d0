/*
 * Label text view that takes its text size and color from the XML attributes, with app-wide
 * defaults, and appends a Unicode left-to-right mark to any non-empty text it is given. Each
 * constructor runs applyTextStyle after the superclass is set up, and setHeight changes the layout
 * params instead of the TextView's own height limits.
 */
package com.jaltetec.didgah.common.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import util.ContextUtils;

import app.res.Dimens;

public class LabelTextView extends androidx.appcompat.widget.AppCompatTextView
{
    public LabelTextView(Context context) {
        super(context);
        applyTextStyle(null);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTextStyle(attrs);
    }

    public LabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTextStyle(attrs);
    }

    public final void applyTextStyle(AttributeSet attrs) {
        // The default size is a whole-pixel dimension resource, used when android:textSize is not
        // set.
        int defaultTextSize = getContext()
                .getResources()
                .getDimensionPixelOffset(Dimens.content_text_view_default_text_size);

        final int[] textSize = new int[]{android.R.attr.textSize};
        TypedArray a = getContext().obtainStyledAttributes(attrs, textSize);
        int sizeAttribute = a.getDimensionPixelSize(0, defaultTextSize);
        a.recycle();

        final int[] imageSourceTypedArray = new int[]{android.R.attr.textColor};
        a = getContext().obtainStyledAttributes(attrs, imageSourceTypedArray);
        // The color attribute is read in two steps: first whether it is present, then its value.
        // When it is absent, the theme's textColorSecondary is used if the theme resolves it;
        // otherwise the superclass color stays.
        boolean hasColor = a.hasValue(0);
        a.recycle();

        if (hasColor) {
            a = getContext().obtainStyledAttributes(attrs, imageSourceTypedArray);
            int color = a.getColor(0, Color.WHITE);
            a.recycle();

            setTextColor(color);
        } else {
            ColorStateList color = ContextUtils.getThemeColorStateList(getContext(), android.R.attr.textColorSecondary);
            if (color != null) {
                setTextColor(color);
            }
        }

        // The size is already in pixels, so it is applied with the pixel unit to avoid scaling it
        // a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeAttribute);
    }

    @Override
    public void setHeight(int pixels) {
        // Needs existing layout params, i.e. a parent that has assigned them; the new height takes
        // effect through setLayoutParams.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = pixels;
        setLayoutParams(layoutParams);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Non-empty text gets U+200E appended, so getText returns one more character than was
        // passed ('abc' becomes 4 characters). Null or empty text passes through unchanged.
        if (!TextUtils.isEmpty(text))
            super.setText(text + "\u200e", type);
        else
            super.setText(text, type);
    }
}
