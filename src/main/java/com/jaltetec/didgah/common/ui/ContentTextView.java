/*
 * Adds no behaviour of its own: each constructor hands its arguments to the matching
 * AppCompatTextView constructor.
 */
package com.jaltetec.didgah.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view for content text in the common screens' layouts.
 */
public class ContentTextView extends AppCompatTextView
{
    public ContentTextView(Context context)
    {
        super(context);
    }

    /**
     * Used when a layout inflates the view, which passes the XML attributes.
     */
    public ContentTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ContentTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
