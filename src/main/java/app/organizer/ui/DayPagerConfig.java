package app.organizer.ui;

import java.util.Calendar;
import java.util.Locale;

import dates.CalendarFactory;

/**
 * Page layout of the day pager: each page shows pageDays days, and the pages cover CalendarFactory's
 * range. Week pages start on Saturday. In the "fa" locale the pages run the other way.
 */
public final class DayPagerConfig {

    public final int pageDays;
    public final int pageCount;
    public final long baseMillis;

    public DayPagerConfig(int pageDays) {
        this.pageDays = pageDays;

        Calendar base = CalendarFactory.getRangeStart();
        if (pageDays == 7)
            base.add(Calendar.DATE, -((base.get(Calendar.DAY_OF_WEEK) - Calendar.SATURDAY + 7) % 7));
        baseMillis = base.getTimeInMillis();

        long days = (CalendarFactory.getRangeEnd().getTimeInMillis() - baseMillis) / 86400000L;
        pageCount = (int) (days / pageDays) + 1;
    }

    public long getBaseMillis() {
        return baseMillis;
    }

    public long getDayInMillis(int position) {
        if (Locale.getDefault().getLanguage().equals("fa"))
            position = pageCount - position - 1;

        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(baseMillis);
        day.add(Calendar.DATE, position * pageDays);
        return day.getTimeInMillis();
    }
}
