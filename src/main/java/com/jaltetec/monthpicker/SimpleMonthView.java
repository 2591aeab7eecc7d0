/*
 * Month view that draws one day cell per drawDay call. The constructor loads twelve background
 * drawables, one per month. On each call, drawDay sets the view background for the given month and
 * draws a selected or today circle. It then picks the number's color from holiday, selected, today
 * or default, in that order of priority, and draws the number. The circles are centred a third of
 * the text size above the baseline y, so they sit behind the middle of the digits.
 */
package com.jaltetec.monthpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import picker.Drawables;
import util.ContextUtils;

@SuppressWarnings("WeakerAccess")
public class SimpleMonthView extends MonthView {

    /**
     * Indexed by month, 0 to 11, matching the cases in drawDay.
     */
    public final Drawable[] monthBackgrounds = new Drawable[12];

    public SimpleMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The drawables are fetched once here, so drawDay only has to pick one from the array.
        monthBackgrounds[0] = ContextCompat.getDrawable(getContext(), Drawables.background_month_farvardin);
        monthBackgrounds[1] = ContextCompat.getDrawable(getContext(), Drawables.background_month_ordibehesht);
        monthBackgrounds[2] = ContextCompat.getDrawable(getContext(), Drawables.background_month_khordad);
        monthBackgrounds[3] = ContextCompat.getDrawable(getContext(), Drawables.background_month_tir);
        monthBackgrounds[4] = ContextCompat.getDrawable(getContext(), Drawables.background_month_mordad);
        monthBackgrounds[5] = ContextCompat.getDrawable(getContext(), Drawables.background_month_shahrivar);
        monthBackgrounds[6] = ContextCompat.getDrawable(getContext(), Drawables.background_month_mehr);
        monthBackgrounds[7] = ContextCompat.getDrawable(getContext(), Drawables.background_month_aban);
        monthBackgrounds[8] = ContextCompat.getDrawable(getContext(), Drawables.background_month_azar);
        monthBackgrounds[9] = ContextCompat.getDrawable(getContext(), Drawables.background_month_dey);
        monthBackgrounds[10] = ContextCompat.getDrawable(getContext(), Drawables.background_month_bahman);
        monthBackgrounds[11] = ContextCompat.getDrawable(getContext(), Drawables.background_month_esfand);
    }

    @Override
    public final void drawDay(Canvas canvas, int year, int month, int rowNumber, int x, int y) {
        // Draw month background
        final Drawable backgroundDrawable;

        // A month outside 0 to 11 falls to the default case. There the background is null, which
        // removes any background the view has.
        switch (month) {
            case 0:
                backgroundDrawable = monthBackgrounds[0];
                break;
            case 1:
                backgroundDrawable = monthBackgrounds[1];
                break;
            case 2:
                backgroundDrawable = monthBackgrounds[2];
                break;
            case 3:
                backgroundDrawable = monthBackgrounds[3];
                break;
            case 4:
                backgroundDrawable = monthBackgrounds[4];
                break;
            case 5:
                backgroundDrawable = monthBackgrounds[5];
                break;
            case 6:
                backgroundDrawable = monthBackgrounds[6];
                break;
            case 7:
                backgroundDrawable = monthBackgrounds[7];
                break;
            case 8:
                backgroundDrawable = monthBackgrounds[8];
                break;
            case 9:
                backgroundDrawable = monthBackgrounds[9];
                break;
            case 10:
                backgroundDrawable = monthBackgrounds[10];
                break;
            case 11:
                backgroundDrawable = monthBackgrounds[11];
                break;
            default:
                backgroundDrawable = null;
                break;
        }

        // The background is set on every day drawn. Within one month it is the same drawable each
        // time.
        setBackground(backgroundDrawable);

        // Draw circle
        if (selectedDay == rowNumber)
            canvas.drawCircle(x, y - MonthView.textSize / 3.0f, MonthView.circleRadius, selectedPaint);

        // Drawn only when highlightToday is set, and not when the selected day is today, so the
        // selected circle stays uncovered.
        if (highlightToday && todayDay == rowNumber && selectedDay != rowNumber)
            canvas.drawCircle(x, y - MonthView.textSize / 3.0f, MonthView.circleRadius, todayPaint);

        // The typeface is rebuilt from ContextUtils on each call. Style 0 is Typeface.NORMAL.
        Typeface typeface = Typeface.create(ContextUtils.getTypeface(getContext()), 0);
        textPaint.setTypeface(typeface);

        // The holiday color takes priority. For example, a selected holiday gets holidayColor text
        // drawn over the selected circle, not selectedColor.
        if (isHoliday(year, month, rowNumber)) {
            textPaint.setColor(holidayColor);
        } else {
            if (selectedDay == rowNumber)
                textPaint.setColor(selectedColor);
            else if (highlightToday && todayDay == rowNumber)
                textPaint.setColor(todayColor);
            else
                textPaint.setColor(defaultColor);
        }

        // The text is drawn last so it lies above any circle. rowNumber is the day value here, the
        // same one compared with selectedDay and todayDay.
        canvas.drawText(startOfDay.formatNumber(rowNumber), x, y, textPaint);
    }
}
