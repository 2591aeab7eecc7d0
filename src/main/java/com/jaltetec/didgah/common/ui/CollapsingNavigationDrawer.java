package com.jaltetec.didgah.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

/**
 * Tablet main layout: the navigation view as the first pane, the content beside it. The panes fit
 * (the content pane takes the width left), so nothing slides: a slideable SlidingPaneLayout gives
 * each pane the full width and starts with the content slid off the screen.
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
