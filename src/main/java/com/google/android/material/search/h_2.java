package com.google.android.material.search;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.calendar.CalendarClickListener;
import com.jaltetec.organizer.day.NDayView;

import app.callbacks.MultiActionHandler;

/**
 * Touch listener of an NDayView's event grid (kind 2, target the view): a tap on an empty hour
 * cell marks it with an overlay; tapping the overlay starts a new meeting at that hour and removes
 * it. The overlay's tag is day * 25 + hour, as CalendarClickListener reads it.
 */
public final class h_2 implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public h_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        NDayView dayView = (NDayView) target;
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            // Taking the down event is what delivers the up event; a scroll cancels the gesture.
            return event.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        int hourWidth = dayView.dividersView.getHourWidth();
        int x = (int) event.getX();
        // Columns are laid out from the start edge, as the event boxes are.
        if (v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            x = v.getWidth() - x;
        }
        if (x < hourWidth || dayView.columnWidth <= 0 || dayView.hourHeight <= 0) {
            return true;
        }
        int day = Math.min((x - hourWidth) / dayView.columnWidth, dayView.dayCount - 1);
        int hour = Math.min((int) event.getY() / dayView.hourHeight, 23);

        if (dayView.overlayView != null) {
            dayView.eventContainer.removeView(dayView.overlayView);
        }
        View overlay = new View(dayView.getContext());
        overlay.setBackgroundColor(ContextCompat.getColor(dayView.getContext(), R.color.organizerColorAccent));
        overlay.setAlpha(0.4f);
        overlay.setTag(day * 25 + hour);
        overlay.setOnClickListener(new CalendarClickListener(2, dayView, new MultiActionHandler(7, dayView)));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dayView.columnWidth - 5, dayView.hourHeight - 5);
        layoutParams.topMargin = hour * dayView.hourHeight;
        layoutParams.setMarginStart(hourWidth + day * dayView.columnWidth);
        dayView.overlayView = overlay;
        dayView.eventContainer.addView(overlay, layoutParams);
        return true;
    }
}
