/*
 * Supplies pager pages for four hosts chosen by kind. Kind 0 serves the token picker's two list
 * pages, kind 1 an event detail fragment's detail and agenda views, kind 2 one day view per page,
 * and any other kind a month grid per page. f builds or picks each page, tags it with its position
 * and adds it to the container. g matches pages by identity, a removes them, c gives the page
 * count, d reads the position back from the tag and e gives a tab title.
 */
package com.jaltetec.didgah.chipsview;

import android.view.View;
import android.widget.AbsListView;

import androidx.viewpager.widget.ViewPager;

import com.jaltetec.didgah.organizer.R;
import com.jaltetec.monthpicker.MonthViewPager;
import com.jaltetec.monthpicker.SimpleMonthView;
import com.jaltetec.organizer.calendar.HolidayHelper;
import com.jaltetec.organizer.day.NDayView;
import com.jaltetec.organizer.event.DidgahEventDetailFragment;
import com.jaltetec.organizer.invitation.ShowInCalendarFragment;

import dates.CalendarDay;

import java.util.Calendar;
import java.util.HashMap;

public final class TokenPagerAdapter extends y2.a_2
{
    // Selects which host this shared adapter serves.
    public final int kind;
    /**
     * Cast to the host type for kind on every call, so the two must match.
     */
    public final Object target;

    public TokenPagerAdapter(int kind, Object target)
    {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override public final Object f(ViewPager container, int position)
    {
        switch(this.kind)
        {
        case 0:
            {
                View view = null;
                SelectTokenFragment _this = (SelectTokenFragment) this.target;
                // Pages come from the fragment's prebuilt views; a position matching neither index
                // gets a null view.
                if(position == _this.singleTabIndex)
                {
                    view = _this.singleListView;
                }
                else if(position == _this.groupTabIndex)
                {
                    view = _this.groupListView;
                }
                if(view != null)
                {
                    view.setTag(position);
                }
                container.addView(view);
                return view;
            }
        case 1:
            {
                DidgahEventDetailFragment _this = (DidgahEventDetailFragment) this.target;
                View view;
                // Only the detail and agenda positions are valid; any other one throws
                // IllegalArgumentException.
                if(position == _this.mIndexOfDetail)
                {
                    view = _this.mAttendeeManager.rootView;
                }
                else
                {
                    if(position != _this.mIndexOfAgenda)
                    {
                        throw new IllegalArgumentException();
                    }

                    view = _this.mEventDetailState.view;
                }
                view.setTag(position);
                container.addView(view);
                return view;
            }
        case 2:
            {
                View view = null;
                {
                    ShowInCalendarFragment _this = (ShowInCalendarFragment) this.target;
                    if(_this.getResources()
                          .getBoolean(R.bool.locale_is_rtl))
                    {
                        // Right-to-left locales mirror the page order: with pageCount 5, position
                        // 0 becomes 4. The tag stores the mirrored value.
                        position = _this.pageCount - position - 1;
                    }
                    if(_this.getActivity() != null)
                    {
                        Calendar startCalendar = Calendar.getInstance();
                        // A missing event gives a time of -1 ms, just before the epoch.
                        startCalendar.setTimeInMillis(((_this.eventDetail == null) ? -1L : _this.eventDetail.startTime));
                        // Start time in fractional hours minus a quarter hour: 9:30 gives 9.25, so
                        // the scroll leaves some space above the event.
                        double minPosition = startCalendar.get(Calendar.HOUR_OF_DAY) +
                                                            (((double) startCalendar.get(Calendar.MINUTE)) / 60) - 0.25D;
                        // Each page shows the event's day plus position days, reset to midnight.
                        startCalendar.add(Calendar.DATE, position);
                        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
                        startCalendar.set(Calendar.MINUTE, 0);
                        startCalendar.set(Calendar.SECOND, 0);
                        startCalendar.set(Calendar.MILLISECOND, 0);
                        NDayView dayView = new NDayView(_this.getActivity(), startCalendar, 1, true, false,
                                                                 HolidayHelper.loadHolidays(_this.getActivity()));
                        // Only the first day scrolls, and only when the value is positive; an
                        // event at 0:10 gives about -0.08 and stays at the top.
                        if(position == 0 && minPosition > 0D)
                        {
                            dayView.scrollToPosition((int) (minPosition * ((double) dayView.hourHeight)));
                        }
                        view = dayView;
                    }
                    else
                    {
                        // Without an activity, an empty placeholder view keeps the page valid.
                        view = new View(container.getContext());
                    }

                    view.setTag(position);
                    container.addView(view);
                    return view;
                }
            }
        default:
            SimpleMonthView view = null;
            {
                MonthViewPager monthViewPager = (MonthViewPager) this.target;
                HashMap params = new HashMap();

                view = new SimpleMonthView(container.getContext(), null);
                view.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
                view.setClickable(true);
                view.setOnDayClickListener(monthViewPager);

                // Months count from the range's start month: with start month 10 and position 3,
                // the sum 13 gives month 1 of the following year.
                int month = (monthViewPager.dateRange.getStartDate()
                                   .month + position) % 12;
                int year = ((monthViewPager.dateRange.getStartDate()
                                   .month + position) / 12) + monthViewPager.dateRange.getStartDate()
                                                                .year;
                view.rowCount = 5;
                view.requestLayout();
                // The selected day is passed only when it falls in this page's month and year.
                if(monthViewPager.selectedDate != null && monthViewPager.selectedDate.year == year &&
                         monthViewPager.selectedDate.month == month)
                {
                    params.put("selected_day", monthViewPager.selectedDate.day);
                }
                params.put("year", year);
                params.put("month", month);
                params.put("week_start", 1);
                view.setDateHandler(monthViewPager.dateRange);
                view.setCurrentDay(new CalendarDay(year, month, 1));
                // Without a selected date, day 1 is selected.
                view.setSelectedDay((monthViewPager.selectedDate != null) ?
                                              monthViewPager.selectedDate.day :
                                              1);
                view.setMonthParams(params);
                view.invalidate();
            }
            // Tagged with a String here, while the other kinds use an Integer; d parses toString,
            // so both read back the same.
            view.setTag(String.valueOf(position));
            container.addView(view);
            return view;
        }
    }

    /**
     * Identity is enough because f returns the very view it added.
     */
    @Override public final boolean g(View view, Object object)
    {
        switch(this.kind)
        {
        case 0:{
        return view == object;
        }
        case 1:{
        return view == object;
        }
        case 2:{
        return view == object;
        }
        default:{
        return view == object;
        }
        }
    }

    /**
     * Each kind removes the page when the object is a View; other objects are ignored.
     */
    @Override public final void a(ViewPager container, int position, Object object)
    {
        switch(this.kind)
        {
        case 0:
            if(object instanceof View)
            {
                container.removeView((View) object);
            }
            break;
        case 1:
            if(object instanceof View)
            {
                container.removeView((View) object);
            }
            break;
        case 2:
            if(object instanceof View)
            {
                container.removeView((View) object);
                return;
            }
            break;
        default:
            if(object instanceof View)
            {
                container.removeView((View) object);
                return;
            }
            break;
        }
    }

    /**
     * Kind 0 has one page in SINGLE mode and two otherwise; kind 2 and the month pager read their
     * host's count fields.
     */
    @Override public final int c()
    {
        switch(this.kind)
        {
        case 0:
            return ((SelectTokenFragment) this.target).selectMode == ChipMode.SINGLE ? 1 : 2;
        case 1:
            return 2;
        case 2:
            return ((ShowInCalendarFragment) this.target).pageCount;
        default:
            return ((MonthViewPager) this.target).monthCount;
        }
    }

    /**
     * Returns the position stored in the page tag; objects that are not Views give -1.
     */
    @Override public final int d(Object object)
    {
        switch(this.kind)
        {
        case 0:
            return object instanceof View ? Integer.parseInt(((View) object).getTag().toString()) : -1;
        case 1:
            return object instanceof View ? Integer.parseInt(((View) object).getTag().toString()) : -1;
        case 2:
            return object instanceof View ? Integer.parseInt(((View) object).getTag().toString()) : -1;
        default:
            return object instanceof View ? Integer.parseInt(((View) object).getTag().toString()) : -1;
        }
    }

    /**
     * For kind 1 without an activity the title is empty. A position matching neither index reaches
     * the kind 2 return and gives null.
     */
    @Override public CharSequence e(int position)
    {
        switch(this.kind)
        {
        case 0:
            {
                SelectTokenFragment _this = (SelectTokenFragment) this.target;
                if(position == _this.singleTabIndex)
                {
                    return _this.singleTabTitle;
                }
                else if(position == _this.groupTabIndex)
                {
                    return _this.groupTabTitle;
                }
                return null;
            }
        case 1:
            {
                DidgahEventDetailFragment _this = (DidgahEventDetailFragment) this.target;
                if(_this.getActivity() == null)
                {
                    return "";
                }
                else if(position == _this.mIndexOfDetail)
                {
                    return _this.getResources()
                                 .getString(R.string.tab_title_detail);
                }
                else if(position == _this.mIndexOfAgenda)
                {
                    return _this.getResources()
                                 .getString(R.string.tab_title_agenda);
                }
            }
        case 2:
            return null;
        default:
            return super.e(position);
        }
    }
}
