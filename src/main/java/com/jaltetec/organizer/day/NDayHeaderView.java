package com.jaltetec.organizer.day;

import app.listeners.HostActivityRef;
import common.Styleable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.j3_2;

import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.calendar.HolidayHelper;

import compat.ColorCompat;

import app.organizer.ui.DayHeaderTouchListener;
import app.organizer.ui.DayViewCallback;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import util.ContextUtils;

import dates.CalendarConverter;
import dates.CalendarFactory;
import dates.CalendarType;

/**
 * The header view in a {@link NDayView}
 * that shows relevant information about a day of week
 */
public class NDayHeaderView extends View {
    public final Paint primaryPaint, secondaryPaint, linePaint;
    public j3_2[] headerItems;
    /**
     * The number of day to show.
     */
    public int dayCount;
    /**
     * The height of this {@code View} in pixel.
     */
    public final int headerHeight;
    /**
     * This {@code View}'s width.
     */
    public int viewWidth;
    /**
     * This is where each column's right edge x-coordinate is stored.
     * We want all columns to have the same width but the view width may not divide evenly by column count,
     * so the edges are computed from the width and the texts are drawn half a column to their left.
     */
    public float[] columnCenters;
    public DayHeaderTouchListener touchListener;
    /**
     * A point in time that corresponds to the first column that will be shown.
     */
    public long firstDayMillis = -1;
    public int primaryTextBaseline, secondaryTextBaseline;

    /**
     * Inflated from XML; the day count comes from the styled attributes, and the header height and
     * paints are fixed here for the life of the view.
     */
    public NDayHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        final TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, Styleable.NDayHeaderView, 0, 0);
        try
        {
            // Index 0 of the NDayHeaderView styleable; 7 columns are used when the attribute is
            // absent.
            dayCount = typedArray.getInteger(0, 7);
            if (dayCount < 1)
                throw new IllegalArgumentException("Header view count cannot be less than 1.");
        }
        catch (Exception e)
        {
            Log.d("", "");
        }
        finally
        {
            // Runs in finally so the TypedArray is returned even when reading or validating the
            // value throws.
            typedArray.recycle();
        }

        // calculate the header height once
        // we want this View to hold two text views one above the another with specific padding
        headerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.week_header_height);

        final int largeTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.week_day_number_size);
        final int smallTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.week_day_of_week_size);

        primaryPaint = new Paint();
        primaryPaint.setAntiAlias(true);
        primaryPaint.setTextSize(largeTextSize);
        primaryPaint.setStyle(Paint.Style.FILL);
        primaryPaint.setTextAlign(Paint.Align.CENTER);
        primaryPaint.setFakeBoldText(false);
        // Style 1 is Typeface.BOLD, and the same font family is used for both text rows.
        primaryPaint.setTypeface(Typeface.create(ContextUtils.getFontFamily(getContext()), 1));

        secondaryPaint = new Paint();
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setTextSize(smallTextSize);
        secondaryPaint.setStyle(Paint.Style.FILL);
        secondaryPaint.setTextAlign(Paint.Align.CENTER);
        secondaryPaint.setFakeBoldText(false);
        secondaryPaint.setTypeface(Typeface.create(ContextUtils.getFontFamily(getContext()), 1));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(ColorCompat.getColor(getContext(), R.color.material_grey_300));
        linePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Gets the maximum text height for text of either "primary" or "secondary" type. Both of these types each have their own text height.
     *
     * @param textTypeId if 0, get max height for primary text; if 1, get max height for secondary text
     * @return the maximum text height, or -1 for any other type
     */
    public final int getMaxTextHeight(int textTypeId)
    {
        // Measures the tallest glyph bounds across all columns, so every column shares one
        // baseline.
        int height = 0;
        String text;
        Rect textBounds = new Rect();

        switch (textTypeId)
        {
            case 0:
            {
                // primary
                for (int day = 0; day < dayCount; ++day)
                {
                    text = (String) headerItems[day].c;
                    primaryPaint.getTextBounds(
                            text,
                            0,
                            text.length(),
                            textBounds);
                    if (textBounds.height() > height)
                        height = textBounds.height();
                }

                break;
            }
            case 1:
            {
                // secondary
                for (int day = 0; day < dayCount; ++day)
                {
                    text = (String) headerItems[day].d;
                    secondaryPaint.getTextBounds(
                            text,
                            0,
                            text.length(),
                            textBounds);
                    if (textBounds.height() > height)
                        height = textBounds.height();
                }

                break;
            }
            default:
                return -1;
        }

        return height;
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        // Nothing is drawn until setFirstDayOfWeek has run with a real date.
        if (headerItems == null)
            return;

        // Computed lazily here because the width is only known after layout, and cleared on width
        // or day-count change. E.g. width 700, 7 days: left-to-right edges are 100, 200 … 700;
        // right-to-left, column 0 gets 700 and column 6 gets 100.
        if (columnCenters == null)
        {
            // the equation is
            // edge_n = <view width> * n / day_count
            columnCenters = new float[dayCount];
            final boolean isRtl = Locale.getDefault().getLanguage().equals("fa");
            for (int col = 0; col < dayCount; ++col)
                columnCenters[col] = (float) (viewWidth * 1.0 / dayCount * (isRtl ? (dayCount - col) : col + 1));
        }

        j3_2 item;
        int color;

        for (int col = 0; col < dayCount; ++col)
        {
            item = headerItems[col];

            // b marks a holiday, a marks today
            if (item.b)
                color = ColorCompat.getColor(getContext(), R.color.organizerColorPrimary);
            else if (item.a)
                color = ColorCompat.getColor(getContext(), R.color.today_color);
            else
                color = ContextUtils.getThemeColor(getContext(), android.R.attr.textColorSecondary);

            primaryPaint.setColor(color);
            secondaryPaint.setColor(color);

            float offset;
            // Half the distance to the neighbouring edge moves the text to the column middle. E.g.
            // edges 100 and 200 give offset 50, so the text is drawn at x = 150. The outermost
            // column measures from x = 0.
            if (Locale.getDefault().getLanguage().equals("fa"))
                offset = col == dayCount - 1 ?
                        columnCenters[col] / 2.0f :
                        (columnCenters[col] - columnCenters[col + 1]) / 2.0f;
            else
                offset = col == 0 ?
                        columnCenters[col] / 2.0f :
                        (columnCenters[col] - columnCenters[col - 1]) / 2.0f;
            canvas.drawText((String) item.c, columnCenters[col] - offset, primaryTextBaseline, primaryPaint);
            canvas.drawText((String) item.d, columnCenters[col] - offset, secondaryTextBaseline, secondaryPaint);

            // draw connecting vertical line
            canvas.drawLine(
                    columnCenters[col], 0,
                    columnCenters[col], headerHeight, linePaint);
        }

        // draw the first vertical line
        canvas.drawLine(0, 0, 0, headerHeight, linePaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Width follows the parent's spec, whatever its mode; height is always the fixed header
        // height.
        setMeasuredDimension(widthSize, headerHeight);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Edges are rebuilt on the next draw only if the width really changed.
        if (viewWidth != w)
            columnCenters = null;

        viewWidth = w;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            // Consuming ACTION_DOWN by returning true is what makes Android deliver the matching
            // ACTION_UP.
            case MotionEvent.ACTION_DOWN:

                break;

            case MotionEvent.ACTION_UP:
                if (touchListener != null)
                {
                    // E.g. width 700, 7 days, x = 350 gives column 3; x = 700 gives 7, clamped to
                    // 6 below.
                    int column = (int) (event.getX() * dayCount / viewWidth);
                    if (column == dayCount) // touch exactly on the right edge
                        column -= 1;

                    // rtl computation
                    if (Locale.getDefault().getLanguage().equalsIgnoreCase("fa"))
                        column = dayCount - column - 1;

                    // Whole 24-hour steps from the first shown day; this mirrors how the items
                    // were built in setFirstDayOfWeek.
                    long dayMillis = column * DateUtils.DAY_IN_MILLIS + firstDayMillis;
                    NDayView dayView = (NDayView) touchListener;
                    DayViewCallback callback = dayView.eventCallback;
                    if (callback != null)
                    {
                        // Mode 0 is passed when the owning day view shows more than one day,
                        // otherwise 1.
                        int viewMode = dayView.dayCount > 1 ? 0 : 1;
                        HostActivityRef host = ((NDayFragment) callback).host;
                        if (host != null)
                            ((MainActivity) host).setCalendarViewMode(viewMode, dayMillis);
                    }
                }

                break;

            default:
                return super.onTouchEvent(event);
        }

        return true;
    }

    public void setDayCount(int dayCount, List<HolidayHelper> holidays)
    {
        this.dayCount = dayCount;
        if (dayCount < 1)
            throw new IllegalArgumentException("Header view count cannot be less than 1.");

        // Edges depend on the day count, so they are recomputed on the next draw; the items are
        // rebuilt for the new count.
        columnCenters = null;
        setFirstDayOfWeek(firstDayMillis, holidays);
    }

    public void setDayHeaderTouchListener(DayHeaderTouchListener touchListener)
    {
        this.touchListener = touchListener;
    }

    /**
     * Sets the date of this week to show.
     *
     * @param firstDayMillis   Can be the first day of this week but it can also be the first day to be shown in a multi-day E.g. in a 3-day view.
     */
    public void setFirstDayOfWeek(long firstDayMillis, List<HolidayHelper> holidays)
    {
        this.firstDayMillis = firstDayMillis;

        // -1 means no date has been set yet; headerItems stays as it was and nothing is
        // recalculated.
        if (firstDayMillis == -1)
            return;

        // The array is reused when its length already matches; every slot gets a new item below.
        if (headerItems == null || headerItems.length != dayCount)
            headerItems = new j3_2[dayCount];

        Calendar calendar;
        j3_2 item;
        for (int day = 0; day < dayCount; ++day)
        {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(day * DateUtils.DAY_IN_MILLIS + firstDayMillis);

            item = new j3_2();
            // we only need the day number, not the month.
            item.c = ContextUtils.toLocalDigits(String.valueOf(
                    ((CalendarConverter) CalendarFactory.create(CalendarType.JALALI)).convert(calendar).day));
            item.d = CalendarFactory.getDayOfWeekName(calendar.get(Calendar.DAY_OF_WEEK));
            // Today is matched by year, month and day of month in the default time zone, not by
            // exact time.
            item.a = (calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) &&
                    calendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) &&
                    calendar.get(Calendar.DAY_OF_MONTH) == Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            item.b = HolidayHelper.isHoliday(calendar.getTimeInMillis(), holidays);
            headerItems[day] = item;
        }
        final int extraNeededSpace = getContext().getResources().getDimensionPixelSize(R.dimen.week_header_extra_needed_space_between_texts);
        final int primaryTextHeight = getMaxTextHeight(0);
        final int secondaryTextHeight = getMaxTextHeight(1);
        // E.g. header 100, primary 30, secondary 20: free space 20, primary baseline 60 + 10 = 70,
        // secondary baseline 70 + 15 + extra space.
        final int freeSpaceToSpread = headerHeight - (primaryTextHeight * 2 + secondaryTextHeight);
        final int textsWithFreeSpaceHeight = primaryTextHeight * 2 + freeSpaceToSpread / 2;
        primaryTextBaseline = textsWithFreeSpaceHeight;
        secondaryTextBaseline = textsWithFreeSpaceHeight + primaryTextHeight / 2 + extraNeededSpace;

        invalidate();
    }
}
