/*
 * Lays out children exactly as RelativeLayout does. Each constructor passes its arguments to the
 * matching RelativeLayout constructor, and onMeasure only delegates to the superclass. The
 * keyboard-visibility listener setter accepts a Recurrence but keeps no reference to it.
 */
package com.jaltetec.didgah.common.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.dialog.Recurrence;

public class KeyboardListenerRelativeLayout extends RelativeLayout
{
    public KeyboardListenerRelativeLayout(Context context) {
        super(context);
        new Rect();
    }

    public KeyboardListenerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Rect();
    }

    public KeyboardListenerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Rect();
    }

    public void setOnKeyboardVisibilityChangeListener(Recurrence listener) {
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
