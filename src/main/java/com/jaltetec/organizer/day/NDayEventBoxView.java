/*
 * Draws one event as a rounded box in the multi-day grid. The box holds a background in the
 * event's color and, for events outside the occasions calendar, a narrow availability strip that
 * is hatched when the event is tentative. It also holds an optional indicator icon, the title and
 * location text, and a line marking the current time inside the event. Both constructors end in
 * setupPaints, which builds every Paint and reads every dimension once. onSizeChanged records the
 * box size, and onDraw paints the shapes before handing the text to drawContent. The "fa" locale
 * mirrors all horizontal positions and right-aligns the text.
 */
package com.jaltetec.organizer.day;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.d1;

import com.jaltetec.didgah.organizer.R;

import g0.a_2;
import g0.b_2;

import app.event.attendee.AttendeeStatus;
import app.event.attendee.CalendarEvent;

import app.jalreto.Jalreto;

import java.util.Locale;

import util.ContextUtils;

import app.jalreto.member.Availability;

public class NDayEventBoxView extends View {

    public boolean rtl;
    /**
     * When false, drawContent neither draws the icon nor shifts the title to make room for it.
     */
    public boolean showIndicator;
    /**
     * Built once in setupPaints and rotated 180 degrees under rtl.
     */
    public Bitmap indicatorBitmap;

    public int boxWidth;
    public int boxHeight;

    /**
     * The y of the title baseline, fixed in setupPaints as paddingVertical plus the text size.
     */
    public int titleBaseline;
    public int paddingHorizontal;
    public int paddingVertical;
    /**
     * This field and showAsLineMargin are set only for events outside the occasions calendar. For
     * occasions both stay 0, so the text offsets lose the strip term.
     */
    public int showAsLineWidth;
    public int showAsLineMargin;
    public int internalPadding;
    /**
     * Vertical gap between hatch lines. It is set only for tentative events, and onDraw divides by
     * it only in that case.
     */
    public int hachureSpacing;
    public int cornerRadius;

    public Paint backgroundPaint;
    public Paint hachurePaint;
    public Paint titlePaint;
    public Paint subtitlePaint;
    public Paint showAsPaint;
    public Paint indicatorPaint;
    /**
     * Stays null for NDayTempEventBoxView instances and all-day events, and a null value turns off
     * the current-time line in onDraw.
     */
    public Paint nowLinePaint;

    public RectF boxRect;

    public CalendarEvent event;
    public final d1 multiDayInfo;
    public final boolean isOccasion;

    public NDayEventBoxView(Context context) {
        this(context, /*event*/null, /*showIndicator*/false, /*multiDay*/null);
    }

    public NDayEventBoxView(Context context, CalendarEvent event, boolean showIndicator, d1 multiDay) {
        super(context, null);

        this.event = event;
        this.showIndicator = showIndicator;
        multiDayInfo = multiDay;
        // True when the event's calendar name equals the occasions calendar string; such boxes get
        // no availability strip.
        isOccasion = (event != null && getContext().getString(R.string.calendar_occasions_name).equals(this.event.calendarName));
        setupPaints();
    }

    private Bitmap getIndicatorBitmap() {
        Drawable drawable = a_2.b(getContext(), R.drawable.ic_showing_event_indicator);
        Bitmap bitmap = null;

        if (drawable != null) {
            // The drawable is rendered at its intrinsic size into a new ARGB bitmap, so that the
            // icon can later be drawn with drawBitmap.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.setAlpha((int) (255.0f));
            drawable.draw(canvas);
        }

        if (bitmap == null) {
            return null;
        } else {
            {
                Matrix flip = new Matrix();
                // A 180-degree rotation flips the icon both left-right and top-bottom for rtl.
                flip.postRotate(180f);
                return rtl ? Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), flip, true) : bitmap;
            }
        }
    }

    public void drawContent(Canvas canvas) {
        // When the icon plus two paddings is taller than the box, the padding shrinks to centre
        // the icon. For example, box 30, icon 20 and padding 8 give 36 > 30, so the padding
        // becomes 5. The field keeps the reduced value for later draws.
        if (indicatorBitmap != null && paddingVertical * 2 + indicatorBitmap.getHeight() > boxHeight)
            paddingVertical = (boxHeight - indicatorBitmap.getHeight()) / 2;

        int indicatorXOffset = 0;
        if (showIndicator && indicatorBitmap != null) {
            float indicatorX;
            if (rtl) {
                // The icon sits after the strip, with a strip margin on each side of the strip.
                indicatorX = boxWidth - showAsLineWidth - indicatorBitmap.getWidth() - showAsLineMargin * 2;
            } else {
                indicatorX = showAsLineWidth + showAsLineMargin * 2;
            }

            canvas.drawBitmap(indicatorBitmap, indicatorX, paddingVertical, indicatorPaint);
            // The title already includes one paddingHorizontal, so it moves only by the icon width
            // minus that padding. For example, an icon of 24 and a padding of 8 give a shift of
            // 16.
            indicatorXOffset = indicatorBitmap.getWidth() - paddingHorizontal;
        }

        // An empty title is replaced by a placeholder string, and the multi-day text is appended
        // only when multiDayInfo was supplied.
        String titleText = (TextUtils.isEmpty(event.title) ? getContext().getString(R.string.empty_title) : event.title)
                + (multiDayInfo == null ? "" : " " + getContext().getString(R.string.event_box_title_multi_day_info, multiDayInfo.a, multiDayInfo.b));
        float titleX;
        if (rtl) {
            titleX = boxWidth - paddingHorizontal - showAsLineWidth - indicatorXOffset - showAsLineMargin * 2;
        } else {
            titleX = paddingHorizontal + showAsLineWidth + indicatorXOffset + showAsLineMargin * 2;
        }
        canvas.drawText(titleText, titleX, titleBaseline, titlePaint);

        if (!TextUtils.isEmpty(event.locationTitle)) {
            // The location gets its own second line only when the box can fit the title baseline,
            // the internal padding and both text sizes. Otherwise it is appended to the title
            // line.
            if (boxHeight >= titleBaseline + internalPadding + titlePaint.getTextSize() + subtitlePaint.getTextSize()) {
                float subtitleX;
                if (rtl)
                    subtitleX = boxWidth - paddingHorizontal - showAsLineWidth - showAsLineMargin * 2;
                else
                    subtitleX = paddingHorizontal + showAsLineWidth + showAsLineMargin * 2;

                // The second-line baseline is the title baseline plus the title text size plus
                // internalPadding.
                canvas.drawText(event.locationTitle, subtitleX, titleBaseline + titlePaint.getTextSize() + internalPadding, subtitlePaint);
            } else {
                Rect textRect = new Rect();
                // Measures the full title so that the "- location" suffix starts right where the
                // title ends.
                titlePaint.getTextBounds(titleText, 0, titleText.length(), textRect);

                String newTitleText = "- " + event.locationTitle;
                float titleOverflowX;
                if (rtl)
                    titleOverflowX = boxWidth - paddingHorizontal - showAsLineWidth - textRect.width() - indicatorXOffset - showAsLineMargin * 2;
                else
                    titleOverflowX = paddingHorizontal + showAsLineWidth + textRect.width() + indicatorXOffset + showAsLineMargin * 2;

                canvas.drawText(newTitleText, titleOverflowX, titleBaseline, subtitlePaint);
            }
        }
    }

    public void setupPaints() {
        if (event == null)
            throw new IllegalArgumentException("Event cannot be null");

        boxRect = new RectF();
        // Layout is mirrored only when the default locale language is "fa".
        rtl = Locale.getDefault().getLanguage().equalsIgnoreCase("fa");

        setupBackground();
        {
            titlePaint = new Paint();
            titlePaint.setAntiAlias(true);
            int textSize = getContext().getResources().getDimensionPixelSize(R.dimen.view_event_box_text_size);
            titlePaint.setTextSize(textSize);
            titlePaint.setStyle(Paint.Style.FILL);
            titlePaint.setFakeBoldText(false);
            titlePaint.setTextAlign(rtl ? Paint.Align.RIGHT : Paint.Align.LEFT);
            titlePaint.setTypeface(ContextUtils.getTypeface(getContext()));

            // Because && binds tighter than ||, the title is dimmed for any invited event, and
            // also for Jalreto events with status NONE.
            if (event instanceof Jalreto && (event.attendeeStatus == AttendeeStatus.ATTENDEE_STATUS_NONE || event.attendeeStatus == AttendeeStatus.ATTENDEE_STATUS_INVITED) || event.attendeeStatus == AttendeeStatus.ATTENDEE_STATUS_INVITED) {
                titlePaint.setColor(b_2.a(getContext(), android.R.color.secondary_text_light));
                // An alpha of 137 out of 255 is about 54% opacity.
                titlePaint.setAlpha(137);
            } else {
                titlePaint.setColor(b_2.a(getContext(), android.R.color.primary_text_light));
                titlePaint.setAlpha(255);
            }

            // Only the title gets strike-through for canceled events; the location keeps the
            // normal flags.
            if (event.isCanceled())
                titlePaint.setFlags(titlePaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            paddingHorizontal = getContext().getResources().getDimensionPixelSize(R.dimen.view_event_box__padding_horizontal);
            paddingVertical = getContext().getResources().getDimensionPixelSize(R.dimen.view_event_box__padding_vertical);
            internalPadding = getContext().getResources().getDimensionPixelSize(R.dimen.view_event_box_internal_padding);

            // For example, a vertical padding of 6 and a text size of 14 put the baseline at 20.
            titleBaseline = paddingVertical + textSize;
        }

        {
            subtitlePaint = new Paint();
            subtitlePaint.setAntiAlias(true);
            int textSize = getContext().getResources().getDimensionPixelSize(R.dimen.view_event_box_text_size);
            subtitlePaint.setTextSize(textSize);
            subtitlePaint.setStyle(Paint.Style.FILL);
            subtitlePaint.setFakeBoldText(false);
            subtitlePaint.setTextAlign(rtl ? Paint.Align.RIGHT : Paint.Align.LEFT);
            subtitlePaint.setTypeface(ContextUtils.getTypeface(getContext()));

            // Unlike the title, the subtitle is dimmed on status NONE or INVITED alone, whatever
            // the event's type.
            if (event.attendeeStatus == AttendeeStatus.ATTENDEE_STATUS_NONE || event.attendeeStatus == AttendeeStatus.ATTENDEE_STATUS_INVITED) {
                subtitlePaint.setColor(b_2.a(getContext(), android.R.color.secondary_text_light));
                subtitlePaint.setAlpha(137);
            } else {
                subtitlePaint.setColor(b_2.a(getContext(), android.R.color.primary_text_light));
                subtitlePaint.setAlpha(255);
            }
        }

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorBitmap = getIndicatorBitmap();

        // Occasions skip this block, so showAsPaint and hachurePaint stay null. onDraw checks
        // isOccasion before using either.
        if (!isOccasion) {
            if (event.availability == Availability.TENTATIVE) {
                hachurePaint = new Paint();
                hachurePaint.setAntiAlias(true);
                hachurePaint.setColor(b_2.a(getContext(), android.R.color.white));
                hachurePaint.setStyle(Paint.Style.FILL);
                hachurePaint.setStrokeWidth(5f);
                hachureSpacing = getContext().getResources().getDimensionPixelOffset(R.dimen.hachure_margin_lines);
            }

            showAsPaint = new Paint();
            showAsPaint.setAntiAlias(true);
            // A missing availability is drawn as busy.
            if (event.availability == null || event.availability == Availability.BUSY) {
                showAsPaint.setColor(b_2.a(getContext(), R.color.background_show_as_busy));
            } else if (event.availability == Availability.FREE) {
                showAsPaint.setColor(b_2.a(getContext(), R.color.background_show_as_free));
            } else if (event.availability == Availability.TENTATIVE) {
                showAsPaint.setColor(b_2.a(getContext(), R.color.background_show_as_tentative));
            }

            showAsPaint.setStyle(Paint.Style.FILL);
            showAsLineWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.meeting_show_as_line_width);
            showAsLineMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.meeting_show_as_line_margin);
        }

        // This early return is what leaves nowLinePaint null for temporary boxes and all-day
        // events.
        if (this instanceof NDayTempEventBoxView || event.allDay)
            return;

        nowLinePaint = new Paint();
        nowLinePaint.setAntiAlias(true);
        nowLinePaint.setStyle(Paint.Style.FILL);
        nowLinePaint.setColor(b_2.a(getContext(), R.color.organizerColorAccent));
        nowLinePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.today_line_height));
    }

    public void setupBackground() {
        cornerRadius = getContext().getResources().getDimensionPixelSize(R.dimen.view_event_box__corner);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(event.color);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // boxRect is reused, first for the background and then for the strip, so no rectangle is
        // allocated per draw.
        boxRect.set(0, 0, boxWidth, boxHeight);
        canvas.drawRoundRect(boxRect, cornerRadius, cornerRadius, backgroundPaint);

        if (!(this instanceof NDayTempEventBoxView) && !isOccasion) {
            // The strip is inset by showAsLineMargin at the top, the bottom and the outer edge,
            // and it sits at the right edge under rtl.
            boxRect.set(rtl ? boxWidth - showAsLineWidth - showAsLineMargin : showAsLineMargin,
                    showAsLineMargin,
                    rtl ? boxWidth - showAsLineMargin : showAsLineWidth + showAsLineMargin,
                    boxHeight - showAsLineMargin);
            canvas.drawRect(boxRect, showAsPaint);

            if (event.availability == Availability.TENTATIVE) {
                // Counts the hatch lines. For example, an inner height of 100 and a spacing of 10
                // give 10, and the loop draws 11 diagonals. Each diagonal runs from (left, (i+1)*s
                // + m) up to (right, i*s + m).
                int tentativeHachureSize = (boxHeight - showAsLineMargin * 2) / hachureSpacing;
                for (int i = 0; i <= tentativeHachureSize; i++) {
                    canvas.drawLine(rtl ? boxWidth - showAsLineWidth - showAsLineMargin : showAsLineMargin,
                            (i + 1) * hachureSpacing + showAsLineMargin,
                            rtl ? boxWidth - showAsLineMargin : showAsLineWidth + showAsLineMargin,
                            (i * hachureSpacing) + showAsLineMargin,
                            hachurePaint);
                }
            }
        }

        drawContent(canvas);

        if (nowLinePaint != null) {
            long now = System.currentTimeMillis();

            // The line's y is the elapsed fraction of the event times boxHeight + 5. For example,
            // halfway through a box of height 100 gives 52. A zero-length event makes the fraction
            // NaN, which the int cast turns into 0.
            if (now >= event.startTime && now <= event.endTime) {
                long eventDuration = event.endTime - event.startTime;
                double scale = (double) (now - event.startTime) / (double) eventDuration;
                int currentTimeY = (int) (scale * (boxHeight + 5));
                canvas.drawLine(0, currentTimeY, boxWidth, currentTimeY, nowLinePaint);
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Sizes read by onDraw and drawContent; both stay 0 until the first layout.
        boxWidth = w;
        boxHeight = h;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        // Redraws so that the icon appears or disappears, and the title shifts to match.
        invalidate();
    }
}
