/*
 * A tab layout that, in every constructor, paints its background with the theme's primary color,
 * sets unselected tab text to a fixed resource color and sets selected text to white.
 */
package com.jaltetec.didgah.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.jaltetec.didgah.common.CommonResources;
import com.google.android.material.tabs.TabLayout;

public class CustomTabLayout extends TabLayout {

    public CustomTabLayout(Context context) {
        super(context);
        applyStyle();
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }

    private void applyStyle() {
        final TypedValue typedValue = new TypedValue();
        final int[] attributes = new int[]{CommonResources.attr.colorPrimary};
        final TypedArray typedArray = getContext().obtainStyledAttributes(typedValue.data, attributes);
        // If the attribute is missing, getColor returns the default 0, which is a fully
        // transparent background.
        final int colorPrimary = typedArray.getColor(0, 0);
        // The TypedArray must be recycled only after the color is read, because it cannot be used
        // afterwards.
        typedArray.recycle();
        setBackgroundColor(colorPrimary);
        setTabTextColors(androidx.core.content.ContextCompat.getColor(getContext(), CommonResources.color.tabBarUnSelectedTextColor), androidx.core.content.ContextCompat.getColor(getContext(), android.R.color.white));
    }

}
