package com.jaltetec.organizer.calendar;

import android.view.View;

import androidx.recyclerview.widget.b2_2;

/**
 * Plain view holder without extra views.
 */
public final class CalendarViewHolder extends b2_2 {

    /**
     * Holder for rows that use only their root view.
     */
    public CalendarViewHolder(View root) {
        super(root);
    }
}
