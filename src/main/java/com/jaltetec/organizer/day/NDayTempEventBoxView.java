/*
 * Draws a fixed placeholder box while a new event is being added: it builds its own accepted event
 * with a placeholder title and the today color, then draws that title centered in the box over a
 * faded background.
 */
package com.jaltetec.organizer.day;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.jaltetec.didgah.organizer.R;

import compat.ColorCompat;

import app.event.attendee.AttendeeStatus;
import app.event.attendee.CalendarEvent;

/**
 * An {@code EventBoxView} to be shown (statically) at the time of adding new event.
 */
public class NDayTempEventBoxView extends NDayEventBoxView {
    public NDayTempEventBoxView(Context context) {
        super(context);
    }

    @Override
    public final void drawContent(Canvas canvas) {
        // Centering the baseline uses the font metrics: with ascent -30 and descent 8, the
        // baseline lands 11 pixels below the middle, so the glyphs straddle the center.
        canvas.drawText(event.title, boxWidth / 2.0F, boxHeight / 2.0F - (titlePaint.ascent() + titlePaint.descent()) / 2.0F, titlePaint);
    }

    @Override
    public final void setupPaints() {
        event = new CalendarEvent();
        event.title = getContext().getString(R.string.day_view__add_event_place_holder);
        event.attendeeStatus = AttendeeStatus.ATTENDEE_STATUS_ACCEPTED;
        event.color = ColorCompat.getColor(getContext(), R.color.today_color);
        super.setupPaints();
        // Set after the inherited setup so that setup cannot override the centered alignment.
        titlePaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public final void setupBackground() {
        super.setupBackground();
        // 76 of 255 alpha is about 30% opacity.
        backgroundPaint.setAlpha(76); // 30%
    }
}
