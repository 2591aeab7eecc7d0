package calendarbase;

import com.jaltetec.didgah.organizer.R;

/**
 * String resource ids, as generated in R.
 */
public abstract class CalendarStrings {
    public static final int calendar_base__date_time = R.string.calendar_base__date_time;
}
