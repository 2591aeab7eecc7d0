/*
 * Lays out one month as a seven-column grid, hands each day's cell centre to a subclass's drawDay,
 * and maps a lifted touch back to a day number for the click listener. setMonthParams has to run
 * before anything shows: it reads the map, asks the DateRange in startOfDay for the month length
 * and first weekday, and derives firstColumn, rowCount and todayDay. onDraw and onTouchEvent both
 * read those fields and mirror columns the same way in RTL, so drawing and hit-testing agree.
 */
package com.jaltetec.monthpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.calendar.HolidayHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import calendar.DateRange;
import calendar.ForgatherCallback;
import dates.CalendarDay;
import picker.DatePicker;

/**
 * One month page of the month picker: a grid of seven columns, drawn right to left in RTL
 * layouts. Subclasses draw each day; a tap reports the day to the listener. Months are zero-based.
 */
public abstract class MonthView extends View {

    /**
     * Static, so every MonthView shares one value; each new view's constructor overwrites it from
     * its own display metrics.
     */
    public static float textSize;
    public static float circleRadius;

    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint todayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public int defaultColor = 0xDE000000;
    public int holidayColor = 0xFFE53935;
    public int selectedColor = Color.WHITE;
    public int todayColor;
    public boolean highlightToday = true;

    public DateRange startOfDay = new ForgatherCallback();
    public DatePicker onDayClickListener;
    public ArrayList<HolidayHelper> holidays;

    public int rowCount = 5;
    public int year;
    public int month;
    /** First day of the week, counted from Saturday (1), the Jalali week's first day. */
    public int weekStart = 1;
    public int selectedDay = -1;
    public int todayDay = -1;
    public int daysInMonth;
    /** Column of the month's first day, counted from weekStart. */
    public int firstColumn;

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // scaledDensity follows the user's font scale, so text grows with it, while the circle
        // radius uses plain density.
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        textSize = 14 * density;
        circleRadius = 16 * context.getResources().getDisplayMetrics().density;

        int accent = ContextCompat.getColor(context, R.color.organizerColorAccent);
        todayColor = accent;

        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(accent);
        todayPaint.setColor(accent);
        todayPaint.setStyle(Paint.Style.STROKE);
        todayPaint.setStrokeWidth(density * 1.5F);

        holidays = HolidayHelper.loadHolidays(context);
    }

    public void setOnDayClickListener(DatePicker listener) {
        onDayClickListener = listener;
    }

    public void setDateHandler(DateRange dateRange) {
        startOfDay = dateRange;
    }

    public void setCurrentDay(CalendarDay day) {
        year = day.year;
        month = day.month;
    }

    public void setSelectedDay(int day) {
        selectedDay = day;
    }

    /**
     * Reads "year", "month", "week_start" (1 is Saturday) and "selected_day" (none when
     * the selected date lies in another month), then works out the grid: the first day's column, the days in the month, today and the row count.
     */
    public void setMonthParams(HashMap params) {
        if (params.containsKey("year"))
            year = (Integer) params.get("year");
        if (params.containsKey("month"))
            month = (Integer) params.get("month");
        if (params.containsKey("week_start"))
            weekStart = (Integer) params.get("week_start");
        selectedDay = params.containsKey("selected_day") ? (Integer) params.get("selected_day") : -1;

        // Runs after the reads above, so the month length and first day use the new year and
        // month.
        daysInMonth = startOfDay.getDaysInMonth(year, month);
        Calendar first = startOfDay.toCalendar(new CalendarDay(year, month, 1));
        // DAY_OF_WEEK % 7 + 1 renumbers Sunday 1 to Saturday 7 as Saturday 1 to Friday 7, then
        // weekStart shifts it and the +7 keeps it non-negative. Example: a month starting on
        // Monday gives 2 % 7 + 1 = 3, and with weekStart 1, (3 - 1 + 7) % 7 = 2, the third column.
        firstColumn = (first.get(Calendar.DAY_OF_WEEK) % 7 + 1 - weekStart + 7) % 7;
        // Ceiling of the filled cells over seven: firstColumn 2 with 31 days gives (2 + 31 + 6) /
        // 7 = 5 rows.
        rowCount = (firstColumn + daysInMonth + 6) / 7;

        CalendarDay today = startOfDay.fromCalendar(Calendar.getInstance());
        todayDay = today.year == year && today.month == month ? today.day : -1;
        requestLayout();
    }

    public boolean isHoliday(int year, int month, int day) {
        return HolidayHelper.isHoliday(startOfDay.toCalendar(new CalendarDay(year, month, day)).getTimeInMillis(), holidays);
    }

    public abstract void drawDay(Canvas canvas, int year, int month, int day, int x, int y);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before setMonthParams daysInMonth is 0, so nothing is drawn; the guard also keeps
        // rowCount from being a zero divisor.
        if (daysInMonth == 0 || rowCount == 0)
            return;

        float columnWidth = getWidth() / 7F;
        float rowHeight = getHeight() / (float) rowCount;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        for (int day = 1; day <= daysInMonth; day++) {
            int cell = firstColumn + day - 1;
            // With firstColumn 2, day 10 is cell 11: row 1, column 4, or column 2 when mirrored
            // for RTL.
            int column = rtl ? 6 - cell % 7 : cell % 7;
            int x = (int) (columnWidth * column + columnWidth / 2);
            // textSize / 3 moves the baseline down so the text sits near the row's middle.
            int y = (int) (rowHeight * (cell / 7) + rowHeight / 2 + textSize / 3);
            drawDay(canvas, year, month, day, x, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && daysInMonth != 0) {
            int column = (int) (event.getX() * 7 / getWidth());
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL)
                column = 6 - column;
            int row = (int) (event.getY() * rowCount / getHeight());
            // Inverse of the onDraw mapping; taps on the empty cells before day 1 or after the
            // last day give a day out of range and are ignored.
            int day = row * 7 + column - firstColumn + 1;
            if (day >= 1 && day <= daysInMonth && onDayClickListener != null) {
                onDayClickListener.onDayClick(this, new CalendarDay(year, month, day));
                performClick();
            }
        }
        // Returning true for every event, ACTION_DOWN included, keeps the gesture coming to this
        // view so ACTION_UP arrives.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
