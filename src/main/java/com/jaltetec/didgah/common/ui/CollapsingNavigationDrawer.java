package com.jaltetec.didgah.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

/**
 * Tablet main layout: the navigation view slides over the content as the first pane.
 */
public class CollapsingNavigationDrawer extends SlidingPaneLayout {

    public CollapsingNavigationDrawer(Context context) {
        super(context);
    }

    public CollapsingNavigationDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsingNavigationDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
