/*
 * Floating action button that opens a bottom sheet of actions when tapped. The constructors that
 * take attributes read the column count, header and full-height-row flag from the
 * ActionBottomSheetFab styleable. They build one ActionBottomSheetFragment from these values and
 * install a tap listener through the superclass. The overridden setOnClickListener drops every
 * other listener, so the sheet is the button's only click behaviour.
 */
package com.jaltetec.didgah.common.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.dialog.ActionBottomSheetFragment;

import base.R;

public class ActionBottomSheetFab extends FloatingActionButton
{
    /**
     * Reads no attributes, so no sheet is built, and because outside listeners are dropped, taps
     * do nothing.
     */
    public ActionBottomSheetFab(Context context)
    {
        super(context);
    }

    public ActionBottomSheetFab(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        loadAttributes(attributeSet);
    }

    public ActionBottomSheetFab(Context context, AttributeSet attributeSet, int defStyleAttr)
    {
        super(context, attributeSet, defStyleAttr);
        loadAttributes(attributeSet);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener)
    {
        // click listeners are ignored
    }

    /**
     * Each call builds a new sheet and replaces the tap listener.
     */
    public final void loadAttributes(AttributeSet attributeSet)
    {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.ActionBottomSheetFab);
        // Defaults apply when attributes are absent: one column, a null header and wrapContent
        // false.
        int columnCount = typedArray.getInt(R.styleable.ActionBottomSheetFab_column_count, 1);
        String header = typedArray.getString(R.styleable.ActionBottomSheetFab_header);
        boolean wrapContent = typedArray.getBoolean(R.styleable.ActionBottomSheetFab_show_full_height_row, false);
        typedArray.recycle();

        ActionBottomSheetFragment bottomSheetFragment = new ActionBottomSheetFragment();
        bottomSheetFragment.actions = null;
        bottomSheetFragment.columnCount = columnCount;
        bottomSheetFragment.header = header;
        bottomSheetFragment.updateHeader();
        bottomSheetFragment.wrapContent = wrapContent;
        // The sheet shows on a tap; listeners passed in from outside are still dropped.
        super.setOnClickListener(v -> {
            // The button's context may be a theme wrapper around the activity.
            Context context = getContext();
            while (!(context instanceof FragmentActivity)) context = ((ContextWrapper) context).getBaseContext();
            bottomSheetFragment.show(((FragmentActivity) context).getSupportFragmentManager(), null);
        });
    }
}
