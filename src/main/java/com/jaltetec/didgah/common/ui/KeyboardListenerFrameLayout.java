/*
 * Lays out children exactly as FrameLayout does. Each constructor passes its arguments to the
 * matching FrameLayout constructor, and onMeasure only delegates to the superclass. The
 * keyboard-visibility listener setter accepts a SelectMode but keeps no reference to it.
 */
package com.jaltetec.didgah.common.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.dialog.SelectMode;

public class KeyboardListenerFrameLayout extends FrameLayout
{
    public KeyboardListenerFrameLayout(Context context) {
        super(context);
        new Rect();
    }

    public KeyboardListenerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Rect();
    }

    public KeyboardListenerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Rect();
    }

    public void setOnKeyboardVisibilityChangeListener(SelectMode listener) {
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
