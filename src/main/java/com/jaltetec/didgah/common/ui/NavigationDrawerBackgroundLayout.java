/*
 * Gives a navigation drawer header layout its background when it is constructed. On tablets,
 * except when running in one specific application package, the background is a drawable resource.
 * Otherwise it is a linear rectangle gradient built from the theme's primary, primary-dark and
 * accent colors. Night mode uses two colors instead of three, and a right-to-left locale reverses
 * their order. On non-tablet devices the view and a MultiActionHandler are also passed to i0_2.u.
 */
package com.jaltetec.didgah.common.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import app.callbacks.MultiActionHandler;

import g0.a_2;

import s0.i0_2;

import app.res.Attrs;
import app.res.Bools;
import app.res.Drawables;

public class NavigationDrawerBackgroundLayout extends LinearLayout
{
    public static final int DEFAULT_INT = 0;
    public Drawable background;

    public NavigationDrawerBackgroundLayout(Context context) {
        super(context);
        applyBackground();
    }

    public NavigationDrawerBackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBackground();
    }

    public NavigationDrawerBackgroundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBackground();
    }

    public final void applyBackground() {
        final TypedValue typedValue = new TypedValue();
        final int[] attrs = new int[]{
                Attrs.colorPrimary,
                Attrs.colorPrimaryDark,
                Attrs.colorAccent,
        };
        final int indexOfAttrPrimary = 0;
        final int indexOfAttrPrimaryDark = 1;
        final int indexOfAttrAccent = 2;
        // Theme colors that are not defined come back as DEFAULT_INT, 0.
        final TypedArray a = getContext().obtainStyledAttributes(typedValue.data, attrs);
        final int primaryColor = a.getColor(indexOfAttrPrimary, DEFAULT_INT);
        final int primaryDarkColor = a.getColor(indexOfAttrPrimaryDark, DEFAULT_INT);
        final int accentColor = a.getColor(indexOfAttrAccent, DEFAULT_INT);
        a.recycle();

        // Builds a drawable only when none is held yet.
        if (this.background == null) {
            final boolean localeIsRTL = getResources().getBoolean(Bools.locale_is_rtl);
            final boolean isTablet = getResources().getBoolean(Bools.device_is_tablet);

            // Tablets get the header drawable resource unless the running app's package name
            // matches the one compared here; phones and that package get a gradient.
            if (isTablet && !"com.jaltetec.didgah.saferemotetool".equals(getContext().getPackageName())) {
                this.background = a_2.b(getContext(), Drawables.background_navigation_drawer_header);
            } else {
                final int nightModeFlag = getContext().getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
                // The gradient runs from bottom-right to top-left. In night mode a left-to-right
                // locale goes accent, then primary dark, and a right-to-left locale swaps them. In
                // day mode the order is accent, primary, primary dark, reversed for right-to-left.
                if (nightModeFlag == Configuration.UI_MODE_NIGHT_YES) {
                    this.background = new GradientDrawable(GradientDrawable.Orientation.BR_TL, localeIsRTL ?
                            new int[]{primaryDarkColor, accentColor} : new int[]{accentColor, primaryDarkColor});
                } else {
                    this.background = new GradientDrawable(GradientDrawable.Orientation.BR_TL, localeIsRTL ?
                            new int[]{primaryDarkColor, primaryColor, accentColor} :
                            new int[]{accentColor, primaryColor, primaryDarkColor});
                }

                // Mutated before the gradient type and shape are set, so those changes stay on
                // this drawable instead of in shared constant state.
                this.background.mutate();
                ((GradientDrawable)this.background).setGradientType(GradientDrawable.LINEAR_GRADIENT);
                ((GradientDrawable)this.background).setShape(GradientDrawable.RECTANGLE);
            }
        }

        setBackground(this.background);

        if (!getResources().getBoolean(Bools.device_is_tablet)) {
            i0_2.u(this, new MultiActionHandler(10, this));
        }
    }
}
