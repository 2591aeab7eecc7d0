/*
 * Draws the hour grid behind a multi-day view: a column of 25 hour labels, a horizontal line at
 * each hour boundary, vertical lines between day columns and, when today is among the shown days,
 * a line at the current time. The constructor reads the day count from styled attributes, then
 * builds and measures the labels once. onSizeChanged derives dayAreaWidth from the widest label,
 * and onDraw lays everything out from those values. In the "fa" locale the label column moves from
 * the left edge to the right edge. todayIndex depends on dayCount under rtl, so setDayCount should
 * run before setFirstDate.
 */
package com.jaltetec.organizer.day;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;

import app.listeners.HoldingManner;
import util.ContextUtils;

import com.jaltetec.didgah.organizer.R;

import g0.b_2;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * A View that displays the hourly cells.
 */
public class NDayDividersView extends View {

    /**
     * 25 entries so that both the top edge (hour 0) and the bottom edge (hour 24) of the grid get
     * a label.
     */
    public final String[] hourLabels = new String[25];

    /**
     * Widest label in pixels. Together with hourPadding on each side, it gives the label column
     * width used by getHourWidth, onSizeChanged and onDraw.
     */
    public int maxLabelWidth;
    public int hourHeight;
    public int dayAreaWidth;
    public final int hourPadding;
    public int dayCount;
    /**
     * -1 means no shown column is today; otherwise it is the column index counted from the left.
     */
    public int todayIndex = -1;

    public final boolean rtl;
    public final String amLabel;
    public final String pmLabel;
    public final String zeroMinutes;
    public final boolean is24Hour;

    public final Paint textPaint;
    public Paint gridPaint;
    public final Paint todayPaint;
    public final Rect textBoundsRect = new Rect();

    /**
     * 100 floats hold 25 segments of four coordinates each, one horizontal line per hour boundary
     * from 0 to 24.
     */
    public final float[] gridLinePoints = new float[100];

    public NDayDividersView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray handler = getContext().getTheme().obtainStyledAttributes(attrs, app.listeners.HoldingManner.DividerView, 0, 0);
        try {
            // Reads attribute index 0 of the styled array; the day count defaults to 1 when the
            // attribute is unset.
            dayCount = handler.getInt(0, 1);
        } finally {
            handler.recycle();
        }

        rtl = Locale.getDefault().getLanguage().equalsIgnoreCase("fa");

        DateFormatSymbols symbol = new DateFormatSymbols();
        String[] amPmStrings = symbol.getAmPmStrings();
        // DateFormatSymbols returns the AM string at index 0 and the PM string at index 1.
        amLabel = amPmStrings[0];
        pmLabel = amPmStrings[1];

        int textSize = getContext().getResources().getDimensionPixelSize(R.dimen.week_day_of_week_size);
        zeroMinutes = ContextUtils.localizeDigits("00");
        is24Hour = DateFormat.is24HourFormat(getContext());
        hourHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.day_view_date_default_height);
        hourPadding = getContext().getResources().getDimensionPixelSize(R.dimen.hour_view__default_padding);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(false);
        textPaint.setColor(ContextUtils.getAttributeColor(getContext(), android.R.attr.textColorSecondary));
        textPaint.setTypeface(ContextUtils.getTypeface(getContext()));

        todayPaint = new Paint();
        todayPaint.setAntiAlias(true);
        todayPaint.setStyle(Paint.Style.FILL);
        todayPaint.setColor(b_2.a(getContext(), R.color.organizerColorAccent));
        todayPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.today_line_height));

        // Build the hour labels and measure the widest one.
        Rect rect = new Rect();
        maxLabelWidth = 0;
        // 12-hour labels: 0 and 24 become "12 AM", 12 becomes "12 PM", and 13 becomes "1 PM"
        // through i % 12.
        if (!is24Hour) {
            for (int i = 0; i <= 24; i++) {
                if (i < 12)
                    hourLabels[i] = ContextUtils.localizeDigits(String.valueOf(i == 0 ? 12 : i)) + " " + amLabel;
                else if (i == 12)
                    hourLabels[i] = ContextUtils.localizeDigits(String.valueOf(i)) + " " + pmLabel;
                else if (i == 24)
                    hourLabels[i] = ContextUtils.localizeDigits(String.valueOf(12)) + " " + amLabel;
                else
                    hourLabels[i] = ContextUtils.localizeDigits(String.valueOf(i % 12)) + " " + pmLabel;

                // Each label is measured here, so maxLabelWidth is fixed before any layout pass.
                textPaint.getTextBounds(hourLabels[i], 0, hourLabels[i].length(), rect);
                maxLabelWidth = Math.max(maxLabelWidth, rect.width());
            }
        } else {
            for (int i = 0; i <= 24; i++) {
                // i % 24 makes the last label read "0:00" rather than "24:00".
                hourLabels[i] = ContextUtils.localizeDigits(String.valueOf(i % 24)) + ":" + zeroMinutes;
                textPaint.getTextBounds(hourLabels[i], 0, hourLabels[i].length(), rect);
                maxLabelWidth = Math.max(maxLabelWidth, rect.width());
            }
        }
    }

    public int getHourWidth() {
        return maxLabelWidth + hourPadding * 2;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height ignores heightMeasureSpec and is always 24 rows; for example, an hourHeight
        // of 60px gives 1440px.
        int height = hourHeight * 24;
        setMeasuredDimension(width, height);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width left for the day columns after the label column. For example, w = 1080,
        // maxLabelWidth = 100 and hourPadding = 10 give 960.
        dayAreaWidth = w - (maxLabelWidth + hourPadding * 2);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(b_2.a(getContext(), R.color.material_grey_300));
        gridPaint.setStyle(Paint.Style.FILL);

        // left and right points x
        // for fa: 0 and dayAreaWidth, respectively.
        // for others: (maxLabelWidth + hourPadding * 2) and (dayAreaWidth + maxLabelWidth + hourPadding * 2), respectively.
        hourHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.day_view_date_default_height);
        // lx and rx are the ends of every horizontal line, spanning only the day area and not the
        // label column.
        int lx = rtl ? 0 : maxLabelWidth + hourPadding * 2;
        int rx = rtl ? dayAreaWidth : dayAreaWidth + maxLabelWidth + hourPadding * 2;

        // Each iteration writes (lx, j*h) to (rx, j*h). The loop stops when the array is full,
        // after j = 24.
        for (int i = 0, j = 0; i < gridLinePoints.length; ) {
            gridLinePoints[i++] = lx;
            gridLinePoints[i++] = j * hourHeight;
            gridLinePoints[i++] = rx;
            gridLinePoints[i++] = j++ * hourHeight;
        }

        // left x
        // for fa: dayAreaWidth
        // for others: 0
        int x = rtl ? dayAreaWidth : 0;
        for (int index = 0; index < hourLabels.length; index++) {
            String hour = hourLabels[index];
            textPaint.getTextBounds(hour, 0, hour.length(), textBoundsRect);
            int hiddenLine = 0;

            // Only the first and last labels are shifted, so that they stay inside the view.
            // Integer division gives 0/12 = 0 and 24/12 = 2. Index 0 therefore moves down by (1-0)
            // * half the text height, and index 24 moves up by (1-2) * half the text height.
            if (index == 0 || index == 24) {
                hiddenLine = (1 - index / 12) * (textBoundsRect.height() / 2);
            }

            // With center alignment, x is the middle of the label column. Subtracting exactCenterY
            // centres the text vertically on its hour line.
            canvas.drawText(hourLabels[index], 0, hourLabels[index].length(), x + hourPadding + maxLabelWidth / 2.0f, hourHeight * index - textBoundsRect.exactCenterY() + hiddenLine, textPaint);
        }
        canvas.drawLines(gridLinePoints, gridPaint);

        int offset = rtl ? 0 : hourPadding * 2 + maxLabelWidth;
        // For example, a dayAreaWidth of 960 and a dayCount of 3 give 320px per day. The loop
        // draws dayCount + 1 vertical lines, which includes both outer edges.
        float dayWidth = (float) (dayAreaWidth * 1.0 / dayCount);
        for (int dayIndex = 0; dayIndex <= dayCount; dayIndex++) {
            float xDay = dayIndex * dayWidth + offset;
            canvas.drawLine(xDay, 0, xDay, hourHeight * 24, gridPaint);
        }

        if (todayIndex != -1 && todayIndex < dayCount) {
            Calendar calendar = Calendar.getInstance();
            // The current time becomes a y value: the hour times hourHeight plus the minute
            // fraction. For example, 14:30 with a 60px hourHeight gives 840 + 30 = 870.
            int hours = (int) (hourHeight * calendar.get(Calendar.HOUR_OF_DAY));
            int minutes = (int) (hourHeight * (calendar.get(Calendar.MINUTE) / 60.0));
            int y = hours + minutes;

            canvas.drawLine(offset + (dayWidth * todayIndex), y, offset + (dayWidth * todayIndex) + dayWidth, y, todayPaint);
        }
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
        if (dayCount < 1) {
            throw new IllegalArgumentException("Day count cannot be less than 1.");
        }
    }

    public void setFirstDate(Calendar firstDate) {
        Calendar today = Calendar.getInstance();
        // Counts whole 24-hour spans from firstDate to now, so a 36-hour difference gives index 1.
        // When firstDate is in the future, todayIndex is reset to -1.
        long diffInMillis = today.getTimeInMillis() + today.get(Calendar.DST_OFFSET) - firstDate.getTimeInMillis() - firstDate.get(Calendar.DST_OFFSET);
        if (diffInMillis >= 0) {
            todayIndex = (int) (diffInMillis / (1000 * 60 * 60 * 24));
            // Under rtl the index is mirrored so that the first date sits in the rightmost column.
            // For example, dayCount 7 turns index 0 into 6.
            if (rtl)
                todayIndex = dayCount - todayIndex - 1;
        } else {
            todayIndex = -1;
        }
    }
}
