/*
 * Turns an event cursor into a flat list of schedule rows for a sectioned grid RecyclerView. Each
 * Jalali month gets a header plus a banner row, each day with events gets a header, and each event
 * gets a card; there is also a today section and continuation rows for events that span several
 * days. changeCursor, and the mode-1 path of findPositionForDate, rebuild the list through
 * reloadRows, which walks the cursor once. During that walk the add helpers share the counters
 * rowCount, sectionCount, sectionStart, lastDayIndex and nextPendingDay, plus a day-keyed queue of
 * pending multi-day rows. Each row stores a type code that d returns and that h and g switch on to
 * inflate and bind the matching holder; event rows keep only a cursor position, so binding reads
 * the live cursor. findPositionForDate and findNearbyPosition search the rows for a date, and when
 * that day has no rows they set pendingPosition so a rebuild inserts a placeholder day there.
 */
package app.schedule;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.b2_2;
import androidx.recyclerview.widget.d1;
import androidx.recyclerview.widget.x0_2;

import app.agenda.ui.ActionClickListener;
import app.event.attendee.AttendeeStatus;
import app.event.attendee.CalendarEvent;
import app.event.attendee.EventCursorHelper;
import app.jalreto.Jalreto;
import app.jalreto.member.Availability;
import app.listeners.HostActivityRef;

import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.calendar.HolidayHelper;
import com.jaltetec.organizer.schedule.ParallaxImageView;
import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LayoutManager;

import compat.ColorCompat;
import compat.Drawables;

import util.ContextUtils;

import dates.CalendarConverter;
import dates.CalendarFactory;
import dates.CalendarType;
import dates.DateFields;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Row type codes as h and g use them: 0 month header, 7 month banner holding {month, year}, 1 day
 * header, 2 today header, 5 today-without-events row, 6 today's current event, 4 any other event,
 * and 3 header plus 8 empty caption for a searched day that has no events.
 */
public final class ScheduleAdapter extends x0_2 {
    /**
     * Month banner images indexed by Jalali month minus one, so index 0 is the first month and 11
     * the twelfth; g reads it with the month stored in a type-7 row.
     */
    public final Drawable[] monthDrawables;
    /**
     * Colors are resolved once in the constructor so binding does not look up resources per row.
     * setEnabledStyle switches between the first two; headers use the theme secondary, primary and
     * today colors.
     */
    public final int primaryTextColor;
    public final int lightSecondaryTextColor;
    public final int themeSecondaryTextColor;
    public final int primaryColor;
    public final int todayColor;

    /**
     * Source of all event data. Event rows store only a cursor position, so g moves this cursor on
     * every bind, and any cursor change must be followed by a rebuild of rows.
     */
    public Cursor cursor;
    /**
     * Number of grid columns; rows flagged as headers get this span so they cover the full width.
     */
    public final int spanCount;
    /**
     * All rows in display order, headers included; an index into this list is an adapter position.
     */
    public final ArrayList<DayEvents> rows;
    /**
     * Keys of the form month-year for month banners already emitted during a rebuild, so an event
     * month never gets a second banner.
     */
    public ArrayList<String> renderedDayKeys;
    /**
     * Set while the event being placed is a today event that should become the type-6 current row;
     * cleared once that row is added.
     */
    public boolean currentEventPending;
    /**
     * True only while the first today event is being placed; only then may the current row get the
     * 0x2 top divider for a start still in the future.
     */
    public boolean todayEventPending;
    /**
     * Whether the today section already exists in rows, so a rebuild adds the today header at most
     * once.
     */
    public boolean todayRowAdded;
    /**
     * The type-6 row for today's current event; a later today event that has already started
     * demotes it to type 4.
     */
    public DayEvents currentRow;
    /**
     * Flips between 0 and 1 at each section header; a rebuild resets it to -1 so the first header
     * sets it to 0.
     */
    public int groupParity;
    /**
     * Adapter position of the header that opened the current section; every row added afterwards
     * is stamped with it.
     */
    public int sectionStart;
    /**
     * Headers added so far. Together with rowCount the sum always equals rows.size(), and
     * addSectionHeader and addDayRowsIfNeeded use that sum as the position of a new header.
     */
    public int sectionCount;
    public int rowCount;
    /**
     * Next Jalali month (1 to 12), and its year, whose banner is still to be emitted; advanceMonth
     * moves them forward.
     */
    public int currentMonth;
    public int currentYear;
    // Julian day of the last day that got a header row
    public int lastDayIndex;
    public final CalendarConverter calendarConverter;
    /**
     * Index of the today header or, after a current-row swap, of the new current row; -1 before
     * any rebuild.
     */
    public int todayPosition = -1;
    /**
     * Row index at which a rebuild inserts a header and empty caption for targetTime; -1 means
     * none. The value stays set across rebuilds until changeCursor or a mode-1 findPositionForDate
     * clears it.
     */
    public int pendingPosition = -1;
    /**
     * Focused row and the row focused before it; updateFocus passes both to f and then copies the
     * first into the second.
     */
    public int focusedPosition = -1;
    public int lastFocusedPosition = -1;
    /**
     * First timestamp of the focused row, -1 for none. g draws the showing-event indicator only on
     * an event row whose first timestamp equals it.
     */
    public long focusedEventTime = -1;
    /**
     * Date of the last search; the placeholder rows added by addDayRowsIfNeeded carry this time.
     */
    public long targetTime;
    /**
     * First Julian day whose queued multi-day rows addPendingEventsUpTo has not yet flushed.
     */
    public int nextPendingDay;
    /**
     * Entries are removed as addPendingEventsUpTo flushes each day, so only days still ahead stay
     * queued.
     */
    public TreeMap<Integer, ArrayList<ItemState>> pendingRowsByDay;
    /**
     * Start time of the event in the current row; it is copied back into that row's timestamps
     * when the row is demoted to type 4.
     */
    public long currentEventStart;
    public final Context context;
    /**
     * Holiday source passed to HolidayHelper for header rows; taken from the host's calendars, or
     * null when there is no host.
     */
    public final List holidays;

    /**
     * Its layout manager is cast to the sectioned LayoutManager so getVisibleDate and
     * findPositionForDate can find the first reported row.
     */
    public final RecyclerView recyclerView;

    /**
     * When non-null, this is cast to MainActivity: for holidays in the constructor and for the
     * two-pane check in g.
     */
    public HostActivityRef host;
    /**
     * Chooses the empty-day text, and whether tapping an empty day gets a listener in g.
     */
    public final boolean writable;

    /**
     * Caches month images and colors and fixes the calendar to Jalali; rows stay empty until
     * changeCursor supplies a cursor. A non-null host must be a MainActivity, or the cast for
     * holidays fails here.
     */
    public ScheduleAdapter(FragmentActivity activity, int spanCount, RecyclerView recyclerView, HostActivityRef host, boolean writable) {
        this.context = activity;
        this.cursor = null;
        this.spanCount = spanCount;
        this.rows = new ArrayList<>();
        this.calendarConverter = (CalendarConverter) CalendarFactory.create(CalendarType.JALALI);

        this.recyclerView = recyclerView;

        this.host = host;
        this.writable = writable;

        monthDrawables = new Drawable[12];

        monthDrawables[0] = Drawables.get(activity, R.mipmap.schedule_month_farvardin);
        monthDrawables[1] = Drawables.get(activity, R.mipmap.schedule_month_ordibehesht);
        monthDrawables[2] = Drawables.get(activity, R.mipmap.schedule_month_khordad);
        monthDrawables[3] = Drawables.get(activity, R.mipmap.schedule_month_tir);
        monthDrawables[4] = Drawables.get(activity, R.mipmap.schedule_month_mordad);
        monthDrawables[5] = Drawables.get(activity, R.mipmap.schedule_month_shahrivar);
        monthDrawables[6] = Drawables.get(activity, R.mipmap.schedule_month_mehr);
        monthDrawables[7] = Drawables.get(activity, R.mipmap.schedule_month_aban);
        monthDrawables[8] = Drawables.get(activity, R.mipmap.schedule_month_azar);
        monthDrawables[9] = Drawables.get(activity, R.mipmap.schedule_month_dey);
        monthDrawables[10] = Drawables.get(activity, R.mipmap.schedule_month_bahman);
        monthDrawables[11] = Drawables.get(activity, R.mipmap.schedule_month_esfand);

        primaryTextColor = ColorCompat.getColor(activity, android.R.color.primary_text_light);
        lightSecondaryTextColor = ColorCompat.getColor(activity, android.R.color.secondary_text_light);
        themeSecondaryTextColor = ContextUtils.resolveColorAttr(activity, android.R.attr.textColorSecondary);

        primaryColor = ColorCompat.getColor(activity, R.color.organizerColorPrimary);
        todayColor = ColorCompat.getColor(activity, R.color.today_color);

        holidays = host != null ? ((MainActivity) host).calendars : null;
    }

    /**
     * Counts whole hours by integer division: 86,399,999 ms gives 23 and returns false, while
     * 86,400,000 ms gives 24 and returns true. A negative duration always returns false.
     */
    public static boolean isLongDuration(long duration) {
        int diff = (int) (duration / 1000 / 3600);//hours

        return diff >= 24;
    }

    /**
     * Converts both instants to Jalali fields in the default time zone and compares day, month and
     * year, so two times an hour apart across local midnight are different days. One Calendar is
     * reused for both dates.
     */
    public final boolean isSameDay(long date1, long date2) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date1);
        DateFields dateFields = calendarConverter.fromCalendar(c);
        int d1 = dateFields.day;
        int m1 = dateFields.month;
        int y1 = dateFields.year;
        c.setTimeInMillis(date2);
        dateFields = calendarConverter.fromCalendar(c);
        int d2 = dateFields.day;
        int m2 = dateFields.month;
        int y2 = dateFields.year;
        return (y1 == y2 && m1 == m2 && d1 == d2);
    }

    /**
     * focusedPosition must index an existing row, since that row's first timestamp becomes
     * focusedEventTime. lastFocusedPosition is passed to f before it is overwritten.
     */
    public final void updateFocus() {
        f(focusedPosition);
        f(lastFocusedPosition);
        lastFocusedPosition = focusedPosition;
        focusedEventTime = rows.get(lastFocusedPosition).timestamps[0];
    }

    /**
     * Disabled text uses the light secondary color at 0.54 alpha. The enabled case resets both
     * color and alpha because a recycled view may still hold the disabled style.
     */
    public final void setEnabledStyle(TextView textView, boolean enabled) {
        if (enabled) {
            textView.setTextColor(primaryTextColor);
            textView.setAlpha(1);
        } else {
            textView.setTextColor(lightSecondaryTextColor);
            textView.setAlpha(0.54f);
        }
    }

    /**
     * Number of built rows; 0 before any cursor has been set.
     */
    @Override
    public final int b() {
        return rows != null ? rows.size() : 0;
    }

    /**
     * Returns the row's type code, the same codes h and g switch on.
     */
    @Override
    public final int d(int position) {
        return rows.get(position).count;
    }

    /**
     * Binds one row according to its type code. Every branch tags the view with its holder, and
     * the shared tail sets the section layout params from the row's header flag and section start.
     */
    @Override
    public final void g(b2_2 viewHolder, int position) {
        DayEvents item = rows.get(position);
        View view = viewHolder.o;
        int viewType = item.count;
        boolean isExpandable = item.expanded;

        // Month header: its visible content comes from the banner row that always follows it, so
        // only the padding is reset here.
        if (viewType == 0) {
            FooterViewHolder viewHolder1 = (FooterViewHolder) viewHolder;
            view = viewHolder1.o;
            TextView textView = viewHolder1.textView;
            view.setTag(viewHolder1);
            textView.setPadding(0, 0, 0, 0);
        } else if (viewType == 2) {
            SubtitleViewHolder viewHolder2 = (SubtitleViewHolder) viewHolder;
            view = viewHolder2.o;
            TextView textView = viewHolder2.textView;
            view.setTag(viewHolder2);
            Calendar c = Calendar.getInstance();
            DateFields today = calendarConverter.fromCalendar(c);
            String todayText = ContextUtils.toLocalDigits(String.valueOf(today.day));

            String weekDayText;

            // The language check picks the Persian weekday list for fa and the other list for any
            // other language.
            if (Locale.getDefault().getLanguage().equals("fa")) {
                weekDayText = CalendarFactory.farsiDayName(c.get(Calendar.DAY_OF_WEEK));
            } else {
                weekDayText = CalendarFactory.dayName(c.get(Calendar.DAY_OF_WEEK));
            }

            textView.setText(todayText + "\n" + weekDayText);

            if (isExpandable)
                textView.setTextColor(primaryColor);
            else
                textView.setTextColor(todayColor);

            view.setOnClickListener(new ScheduleClickListener(this, 0));
        } else if (viewType == 1) {
            // Day header for a day with events; tapping it passes this row to
            // TimeSlotClickListener with code 1.
            HeaderViewHolder viewHolder2 = (HeaderViewHolder) viewHolder;
            view = viewHolder2.o;
            TextView textView = viewHolder2.textView;
            view.setTag(viewHolder2);

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(item.timestamps[0]);

            DateFields dateFields = calendarConverter.fromCalendar(c);

            String text = ContextUtils.toLocalDigits(String.valueOf(dateFields.day));

            String weekDayText;

            if (Locale.getDefault().getLanguage().equals("fa")) {
                weekDayText = CalendarFactory.farsiDayName(c.get(Calendar.DAY_OF_WEEK));
            } else {
                weekDayText = CalendarFactory.dayName(c.get(Calendar.DAY_OF_WEEK));
            }
            textView.setText(text + "\n" + weekDayText);

            if (isExpandable)
                textView.setTextColor(primaryColor);
            else
                textView.setTextColor(themeSecondaryTextColor);

            view.setOnClickListener(new TimeSlotClickListener(this, item, 1));
        } else if (viewType == 3) {
            // Header of a searched day that has no events; the text matches a day header but the
            // click code is 0.
            LabelViewHolder viewHolder2 = (LabelViewHolder) viewHolder;
            view = viewHolder2.o;
            TextView textView = viewHolder2.textView;
            view.setTag(viewHolder2);

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(item.timestamps[0]);

            DateFields dateFields = calendarConverter.fromCalendar(c);

            String text = ContextUtils.toLocalDigits(String.valueOf(dateFields.day));

            String weekDayText;

            if (Locale.getDefault().getLanguage().equals("fa")) {
                weekDayText = CalendarFactory.farsiDayName(c.get(Calendar.DAY_OF_WEEK));
            } else {
                weekDayText = CalendarFactory.dayName(c.get(Calendar.DAY_OF_WEEK));
            }
            textView.setText(text + "\n" + weekDayText);

            if (isExpandable)
                textView.setTextColor(primaryColor);
            else
                textView.setTextColor(themeSecondaryTextColor);

            view.setOnClickListener(new TimeSlotClickListener(this, item, 0));

        } else if (viewType == 8) {
            // Empty caption under a searched day. A writable calendar gets a tap action with code
            // 2; a read-only one only gets a different text.
            CaptionViewHolder viewHolder2 = (CaptionViewHolder) viewHolder;
            view = viewHolder2.o;
            TextView textView = viewHolder2.textView;
            view.setTag(viewHolder2);
            if (writable) {
                textView.setText(context.getResources().getString(R.string.without_event));
                view.setOnClickListener(new TimeSlotClickListener(this, item, 2));
            } else {
                textView.setText(context.getResources().getString(R.string.without_event_in_non_writable_calendar));
            }
        } else if (viewType == 7) {
            // Month banner: timestamps hold {month, year} as longs, and month 1 to 12 maps to
            // monthDrawables[month - 1].
            final ParallaxViewHolder viewHolder2 = (ParallaxViewHolder) viewHolder;
            viewHolder2.parallaxImage.setListener(viewHolder2);
            viewHolder2.parallaxImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder2.parallaxImage.needsUpdate = true;
            viewHolder2.o.setTag(viewHolder2);

            int month = (int) item.timestamps[0];

            Drawable drawable = monthDrawables[month - 1];

            viewHolder2.parallaxImage.setImageDrawable(drawable);
            viewHolder2.container.setBackgroundColor(ColorCompat.getColor(context, R.color.white));

            // The title is the month name followed by the year in local digits; for example {7,
            // 1402} gives the seventh month's name and 1402.
            viewHolder2.titleText.setText(CalendarFactory.monthName((int) item.timestamps[0]) + ' ' + ContextUtils.toLocalDigits(String.valueOf(item.timestamps[1])));
        } else if (viewType == 4 || viewType == 6) {
            // Event card for a type-4 row or today's current event (type 6). The row's limit field
            // is a cursor position, so the cursor must still be the one the rows were built from.
            cursor.moveToPosition(item.limit);
            final EventViewHolder viewHolder2 = (EventViewHolder) viewHolder;

            TextView titleText = viewHolder2.titleText;
            TextView startTimeText = viewHolder2.startTimeText;
            TextView endTimeText = viewHolder2.endTimeText;
            TextView locationText = viewHolder2.locationText;
            TextView durationText = viewHolder2.durationText;
            ImageView locationIcon = viewHolder2.locationIcon;
            ImageView timeIcon = viewHolder2.timeIcon;
            ImageView attachmentIcon = viewHolder2.attachmentIcon;
            ImageView typeIcon = viewHolder2.typeIcon;
            View showAsBusy = viewHolder2.showAsBusy;
            View showAsFree = viewHolder2.showAsFree;
            View showAsTentative = viewHolder2.showAsTentative;
            View multiDayTop = viewHolder2.multiDayTop;
            View multiDayBottom = viewHolder2.multiDayBottom;

            view = viewHolder2.o;
            view.setTag(viewHolder2);

            // Every optional part is made visible first because holders are recycled; the checks
            // below hide whatever this event lacks.
            timeIcon.setVisibility(View.VISIBLE);
            startTimeText.setVisibility(View.VISIBLE);
            endTimeText.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.VISIBLE);
            locationText.setVisibility(View.VISIBLE);
            locationIcon.setVisibility(View.VISIBLE);
            attachmentIcon.setVisibility(View.VISIBLE);
            typeIcon.setVisibility(View.VISIBLE);

            multiDayTop.setVisibility(View.GONE);
            multiDayBottom.setVisibility(View.GONE);

            Calendar start = Calendar.getInstance();
            // Columns 3 and 4 hold start and end in milliseconds.
            start.setTimeInMillis(cursor.getLong(3));

            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(cursor.getLong(4));

            // Event duration; a negative one is taken to end on the next day.

            long duration = end.getTimeInMillis() - start.getTimeInMillis();

            // Example: start 23:00 and end 01:00 on the same date gives -22 hours, which is
            // corrected to 2 hours.
            if (duration < 0)
                duration += DateUtils.DAY_IN_MILLIS;

            // Example: 5,400,000 ms is 90 minutes, giving minutes 30 and hours 1, shown as hours,
            // separator, minutes.
            int minutes = (int) ((duration / (1000 * 60)) % 60);
            int hours = (int) ((duration / (1000 * 60 * 60)) % 24);

            String hoursStr = ContextUtils.toLocalDigits(String.valueOf(hours));
            String minutesStr = ContextUtils.toLocalDigits(String.valueOf(minutes));

            StringBuilder durationBuilder = new StringBuilder();

            String dayStr = context.getResources().getString(R.string.day);
            String hourStr = context.getResources().getString(R.string.hour);
            String minuteStr = context.getResources().getString(R.string.minute);
            String durationSeparatorStr = context.getResources().getString(R.string.event_duration_separator);

            // At 24 hours or more, only days and leftover hours are shown and minutes are dropped;
            // 50 hours gives days 2 and hours 50 % 24 = 2.
            if (isLongDuration(duration)) {
                // to show days and hours
                int days = (int) (duration / 1000 / 3600) / 24;
                hours = (hours % 24);

                String daysStr = ContextUtils.toLocalDigits(String.valueOf(days));
                hoursStr = ContextUtils.toLocalDigits(String.valueOf(hours));

                if (hours == 0) {
                    durationBuilder
                            .append("(")
                            .append(daysStr)
                            .append(dayStr)
                            .append(")");
                } else {
                    durationBuilder
                            .append("(")
                            .append(daysStr)
                            .append(dayStr)
                            .append(" ")
                            .append(durationSeparatorStr)
                            .append(" ")
                            .append(hoursStr)
                            .append(hourStr)
                            .append(")");
                }
            } else {
                // Under 24 hours, a duration shorter than one minute leaves the duration text
                // empty.
                if (hours == 0 && minutes == 0) {
                    // do nothing
                    durationBuilder.append("");
                } else if (hours == 0) {
                    durationBuilder
                            .append("(")
                            .append(minutesStr)
                            .append(minuteStr)
                            .append(")");
                } else if (minutes == 0) {
                    durationBuilder
                            .append("(")
                            .append(hoursStr)
                            .append(hourStr)
                            .append(")");
                } else {
                    durationBuilder
                            .append("(")
                            .append(hoursStr)
                            .append(hourStr)
                            .append(" ")
                            .append(durationSeparatorStr)
                            .append(" ")
                            .append(minutesStr)
                            .append(minuteStr)
                            .append(")");
                }
            }

            String durationVal = durationBuilder.toString();

            // Column 7 is the event color. The card background is a mutated copy so that tinting
            // one card does not tint others sharing the same drawable.
            int color = cursor.getInt(7);
            View colorBox = viewHolder2.root;
            Drawable drawable = Drawables.get(context, R.drawable.not_responded_and_decline_background_box_drawable);
            final int colorInt = cursor.getInt(7);
            if (drawable != null)
                ((GradientDrawable) drawable.mutate()).setColor(colorInt);
            colorBox.setBackground(drawable);

            Drawable topDrawable = Drawables.get(context, R.drawable.round_corner_top);
            if (topDrawable != null)
                ((GradientDrawable) topDrawable.mutate()).setColor((color & 0x00FFFFFF) | 0x80000000);
            multiDayTop.setBackground(topDrawable);

            Drawable bottomDrawable = Drawables.get(context, R.drawable.round_corner_bottom);
            if (bottomDrawable != null)
                ((GradientDrawable) bottomDrawable.mutate()).setColor((color & 0x00FFFFFF) | 0x80000000);
            multiDayBottom.setBackground(bottomDrawable);

            if (!EventCursorHelper.hasAttachment(cursor))
                attachmentIcon.setVisibility(View.GONE);

            CalendarEvent event;

            // Events written by this app's own package are bound as Jalreto, which changes the
            // dimming rule below.
            String sourcePackage = cursor.getString(10);
            if (sourcePackage != null && sourcePackage.equals(context.getPackageName())) {
                event = new Jalreto();
            } else {
                event = new CalendarEvent();
            }

            // Column 17 holds the calendar name. Rows from the calendar whose name matches the
            // occasions string hide the availability markers and, when all-day, all time views.
            boolean isOccasion = context.getString(R.string.calendar_occasions_name).equals(cursor.getString(17));

            // Columns read below: 9 id, 16 availability, 1 title, 8 all-day flag, 0 status, 13
            // recurrence rule.
            event.id = cursor.getInt(9);
            event.availability = Availability.getFromRepositoryValue(cursor.getInt(16));
            event.title = cursor.getString(1);
            event.color = cursor.getInt(7);
            event.allDay = cursor.getInt(8) == 1;
            event.startTime = cursor.getLong(3);
            event.endTime = cursor.getLong(4);
            event.packageName = sourcePackage;
            event.status = cursor.getInt(0);
            event.rule = cursor.getString(13);

            if (isOccasion) {
                showAsBusy.setVisibility(View.GONE);
                showAsFree.setVisibility(View.GONE);
                showAsTentative.setVisibility(View.GONE);
            } else {
                // A null availability is shown the same as busy.
                if (event.availability == null || event.availability == Availability.BUSY) {
                    showAsBusy.setVisibility(View.VISIBLE);
                    showAsFree.setVisibility(View.GONE);
                    showAsTentative.setVisibility(View.GONE);
                } else {
                    if (event.availability == Availability.FREE) {
                        showAsBusy.setVisibility(View.GONE);
                        showAsFree.setVisibility(View.VISIBLE);
                        showAsTentative.setVisibility(View.GONE);
                    } else if (event.availability == Availability.TENTATIVE) {
                        showAsBusy.setVisibility(View.GONE);
                        showAsFree.setVisibility(View.GONE);
                        showAsTentative.setVisibility(View.VISIBLE);
                    }
                }
            }

            // set the title
            titleText.setText((TextUtils.isEmpty(event.title) ? context.getResources().getString(R.string.empty_title) : event.title) +
                    (item.adapter != null ? " " + context.getString(R.string.event_box_title_multi_day_info, item.adapter.a, item.adapter.b) : ""));

            // Strike-through is added when status is 2, or when the event comes from this app's
            // own package with status 0. In every other case the paint flags are set to a fixed
            // value instead of being added to.
            if (event.status != 2) {
                String eventSource = event.packageName;
                if (eventSource == null || !eventSource.equals(context.getPackageName()) || event.status != 0)
                    titleText.setPaintFlags(1281);
                else
                    titleText.setPaintFlags(titleText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else
                titleText.setPaintFlags(titleText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The showing-event icon appears only in two-pane mode, when the event equals the
            // host's showingEvent and this row is also the focused one by time, so other rows of
            // the same event stay unmarked.
            titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(host != null && ((MainActivity) host).displayController.isTwoPane() && event.equals(((MainActivity) host).showingEvent) && focusedEventTime == item.timestamps[0] ? R.drawable.ic_showing_event_indicator : 0, 0, 0, 0);

            start.setTimeInMillis(cursor.getLong(3));

            // For events of 24 hours or more, the Jalali day and month name come before the
            // formatted start time.
            CalendarFactory calendarFactory = CalendarFactory.create(CalendarType.JALALI);
            String timeStr = calendarFactory.formatDate(context, start.getTimeInMillis());

            StringBuilder fullStartDate = new StringBuilder();
            if (isLongDuration(duration)) {
                DateFields dateFields = calendarConverter.fromCalendar(start);
                String text = ContextUtils.toLocalDigits(String.valueOf(dateFields.day));
                fullStartDate.append(text).append(" ").append(CalendarFactory.monthName(dateFields.month)).append(" ");
            }
            fullStartDate.append(timeStr);

            startTimeText.setText(fullStartDate.toString(), TextView.BufferType.SPANNABLE);

            durationText.setText(durationVal);

            end.setTimeInMillis(cursor.getLong(4));

            calendarFactory = CalendarFactory.create(CalendarType.JALALI);
            // The end text follows the same rule as the start, with day and month only for long
            // events, and gets a trailing dash.
            timeStr = calendarFactory.formatDate(context, end.getTimeInMillis());
            fullStartDate = new StringBuilder();
            if (isLongDuration(duration)) {
                DateFields dateFields = calendarConverter.fromCalendar(end);
                String text = ContextUtils.toLocalDigits(String.valueOf(dateFields.day));
                fullStartDate.append(text).append(" ").append(CalendarFactory.monthName(dateFields.month)).append(" ");
            }
            timeStr = fullStartDate.append(timeStr).toString();
            endTimeText.setText(timeStr + " -", TextView.BufferType.SPANNABLE);

            locationText.setText(cursor.getString(2));

            // All-day rows: occasions hide every time view and the type icon, while others show
            // the all-day label, blank end and duration, and the all-day icon. For other rows a
            // recurrence rule in column 13 wins over a value in column 15, and the icon is hidden
            // only when both are empty.
            if (cursor.getInt(8) == 1) {
                if (isOccasion) {
                    timeIcon.setVisibility(View.GONE);
                    startTimeText.setVisibility(View.GONE);
                    endTimeText.setVisibility(View.GONE);
                    durationText.setVisibility(View.GONE);
                    typeIcon.setVisibility(View.GONE);
                } else {
                    startTimeText.setText(R.string.schedule_event_box_all_day);
                    endTimeText.setText("");
                    durationText.setText("");
                    typeIcon.setImageResource(R.drawable.ic_event_box_all_day_event);
                }
            } else if (!TextUtils.isEmpty(cursor.getString(13)))
                typeIcon.setImageResource(R.drawable.ic_event_box_recurrence_event);
            else if (!TextUtils.isEmpty(cursor.getString(15)))
                typeIcon.setImageResource(R.drawable.ic_event_box_instance_event);
            else
                typeIcon.setVisibility(View.GONE);

            // Column 2 is the location; an empty one hides both the text and its icon.
            if (TextUtils.isEmpty(cursor.getString(2))) {
                locationText.setVisibility(View.GONE);
                locationIcon.setVisibility(View.GONE);
            }

            try {
                // Dimmed when the attendee status is invited, or when an event bound as Jalreto
                // has status none. On a JSONException the styles are left as they were.
                AttendeeStatus status = EventCursorHelper.getAttendeeStatus(context, cursor);
                if ((event instanceof Jalreto && status == AttendeeStatus.ATTENDEE_STATUS_NONE) || status == AttendeeStatus.ATTENDEE_STATUS_INVITED) {
                    setEnabledStyle(titleText, false);
                    setEnabledStyle(locationText, false);
                    setEnabledStyle(durationText, false);
                    setEnabledStyle(startTimeText, false);
                    setEnabledStyle(endTimeText, false);
                    locationIcon.setAlpha(0.54f);
                    timeIcon.setAlpha(0.54f);
                    typeIcon.setAlpha(0.54f);
                    attachmentIcon.setAlpha(0.54f);
                } else {
                    setEnabledStyle(titleText, true);
                    setEnabledStyle(locationText, true);
                    setEnabledStyle(durationText, true);
                    setEnabledStyle(startTimeText, true);
                    setEnabledStyle(endTimeText, true);
                    locationIcon.setAlpha(1);
                    timeIcon.setAlpha(1);
                    typeIcon.setAlpha(1);
                    attachmentIcon.setAlpha(1);
                }
            } catch (JSONException e) {
                // ignore
            }

            // selectedIndex bits: 0x4 (first day of a multi-day event) shows only the bottom bar,
            // 0x10 (last day) only the top bar, and 0x8 (a middle day) both. The bars were hidden
            // above, so a row with none of these bits shows neither.
            if ((item.selectedIndex & 0x4) == 0x4) {
                multiDayTop.setVisibility(View.GONE);
                multiDayBottom.setVisibility(View.VISIBLE);
            } else if ((item.selectedIndex & 0x10) == 0x10) {
                multiDayBottom.setVisibility(View.GONE);
                multiDayTop.setVisibility(View.VISIBLE);
            } else if ((item.selectedIndex & 0x8) == 0x8) {
                multiDayBottom.setVisibility(View.VISIBLE);
                multiDayTop.setVisibility(View.VISIBLE);
            }

            // Bit 0x2 shows the top divider and bit 0x1 the bottom one.
            View dividerLine = viewHolder2.dividerTop;
            if (dividerLine != null)
                dividerLine.setVisibility((item.selectedIndex & 0x2) == 0x2 ? View.VISIBLE : View.GONE);
            dividerLine = viewHolder2.divider;
            if (dividerLine != null)
                dividerLine.setVisibility((item.selectedIndex & 0x1) == 0x1 ? View.VISIBLE : View.GONE);

            // Tapping the card passes the bound event to ActionClickListener with code 3.
            view.setOnClickListener(new ActionClickListener(this, viewHolder2, event, 3));
        } else {
            NoteViewHolder viewHolder2 = (NoteViewHolder) viewHolder;
            view = viewHolder2.o;
            TextView textView = viewHolder2.textView;
            view.setTag(viewHolder2);
            if (writable) {
                textView.setText(context.getResources().getString(R.string.without_event));
                view.setOnClickListener(new ScheduleClickListener(this, 1));
            } else {
                textView.setText(context.getResources().getString(R.string.without_event_in_non_writable_calendar));
            }
        }

        // Rows flagged as headers span all columns. Each row records its section's first position,
        // and a negative value makes binding throw instead of laying out the row.
        final GridSLM.LayoutParams lp = GridSLM.LayoutParams.e(view.getLayoutParams());
        if (item.allDay) {
            // Span across the whole grid
            lp.f = spanCount;
            if (lp.c()) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            lp.j = true;
            lp.i = true;
        }
        lp.l = 1;
        lp.p = context.getResources().getDimensionPixelSize(R.dimen.grid_column_width);
        final int sectionFirstPosition = item.startIndex;
        if (sectionFirstPosition < 0) {
            throw new com.tonicartos.superslim.b_2("Invalid section first position given.");
        }
        lp.m = sectionFirstPosition;
        view.setLayoutParams(lp);
    }

    @Override
    public final b2_2 h(ViewGroup viewGroup, int viewType) {
        b2_2 viewHolder2;

        if (viewType == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.schedule_item_header_month, viewGroup, false);
            FooterViewHolder holder = new FooterViewHolder(view);
            holder.textView = (TextView) view.findViewById(R.id.month_header);
            view.setOnClickListener(holder);
            viewHolder2 = holder;
        } else if (viewType == 2) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.schedule_item_header_today, viewGroup, false);
            SubtitleViewHolder holder = new SubtitleViewHolder(view);
            holder.textView = (TextView) view.findViewById(R.id.today_header);
            view.setOnClickListener(holder);
            viewHolder2 = holder;
        } else if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.schedule_item_header, viewGroup, false);
            HeaderViewHolder holder = new HeaderViewHolder(view);
            holder.textView = (TextView) view.findViewById(R.id.event_header);
            view.setOnClickListener(holder);
            viewHolder2 = holder;
        } else if (viewType == 3) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.schedule_item_header, viewGroup, false);
            LabelViewHolder holder = new LabelViewHolder(view);
            holder.textView = (TextView) view.findViewById(R.id.event_header);
            view.setOnClickListener(holder);
            viewHolder2 = holder;
        } else if (viewType == 8) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.schedule_item_content_temp, viewGroup, false);
            CaptionViewHolder holder = new CaptionViewHolder(view);
            holder.textView = (TextView) view.findViewById(R.id.today);
            view.setOnClickListener(holder);
            viewHolder2 = holder;
        } else if (viewType == 7) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.schedule_item_content_month, viewGroup, false);
            ParallaxViewHolder holder = new ParallaxViewHolder(view);
            holder.titleText = (TextView) view.findViewById(R.id.month);
            holder.container = (RelativeLayout) view.findViewById(R.id.month_root);
            holder.parallaxImage = (ParallaxImageView) view.findViewById(R.id.fragment_schedule__imageview_month);

            view.setOnClickListener(holder);
            viewHolder2 = holder;
        } else if (viewType == 6) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.schedule_item_content_today_with_event, viewGroup, false);
            viewHolder2 = new EventViewHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.schedule_item_content, viewGroup, false);
            viewHolder2 = new EventViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.schedule_item_content_today, viewGroup, false);
            NoteViewHolder holder = new NoteViewHolder(view);
            holder.textView = (TextView) view.findViewById(R.id.today);
            view.setOnClickListener(holder);
            viewHolder2 = holder;
        }

        return viewHolder2;
    }

    /**
     * Appends a non-header row to the current section and counts it, then lets addDayRowsIfNeeded
     * insert placeholder rows if rows has just reached pendingPosition. selectedIndex carries the
     * divider and bar bits that g reads.
     */
    public final void addRow(long[] timestamps, int type, int position, int selectedIndex, d1 adapter) {
        rows.add(new DayEvents(timestamps, false, sectionStart, type, position, adapter, false));
        rows.get(rows.size() - 1).selectedIndex = selectedIndex;
        rowCount++;
        addDayRowsIfNeeded();
    }

    /**
     * Opens the today section with a today header and a type-5 note row; todayPosition points at
     * the header.
     */
    public final void addTodayRow() {
        todayPosition = rows.size();
        addSectionHeader(new long[]{System.currentTimeMillis()}, 2);
        addRow(null, 5, -1, 1, null);
        todayRowAdded = true;
    }

    /**
     * Opens a new section at position rowCount + sectionCount, which equals rows.size(); for
     * example, after one month header and its banner both counts are 1, so the next header sits at
     * 2. Holiday status is checked only when a time is given, so month headers (null) are never
     * holidays.
     */
    public final void addSectionHeader(long[] val, int type) {
        groupParity = (groupParity + 1) % 2;
        final int sectionFirstPosition = rowCount + sectionCount;
        sectionStart = sectionFirstPosition;
        sectionCount++;

        boolean isHoliday = false;
        if (val != null)
            isHoliday = HolidayHelper.isHoliday(val[0], holidays);

        final DayEvents header = new DayEvents(val, true, sectionFirstPosition, type, -1, null, isHoliday);
        rows.add(header);
    }

    /**
     * Flushes queued continuation rows for each Julian day from nextPendingDay through targetDay,
     * in day order, and removes each flushed day. Rows on today's Julian day join the today
     * section as current rows; other days get one day header, guarded by lastDayIndex, and a
     * type-4 row. Each ItemState keeps the event's last Julian day in viewType, so the last day
     * gets bit 0x10 and earlier days 0x8.
     */
    public final void addPendingEventsUpTo(int targetDay, int todayJulian) {
        if (!pendingRowsByDay.isEmpty()) {
            for (int day = nextPendingDay; day <= targetDay; day++) {
                List<ItemState> dayRows = pendingRowsByDay.get(day);
                if (dayRows != null) {
                    for (ItemState st : dayRows) {
                        if (day == todayJulian) {
                            lastDayIndex = day;
                            // The first queued row on today opens the today section itself; its
                            // divider goes on top while the event time is still ahead, and below
                            // otherwise.
                            if (!todayRowAdded) {
                                todayPosition = rows.size();
                                todayRowAdded = true;
                                addSectionHeader(new long[]{System.currentTimeMillis()}, 2);
                                currentEventStart = st.timeMillis;
                                currentRow = new DayEvents(new long[]{currentEventStart}, false, sectionStart, 6, st.position, st.adapter, false);
                                if (currentEventStart > System.currentTimeMillis()) {
                                    currentRow.selectedIndex = 0x2 | (((day == st.viewType) ? 0x10 : 0x8));
                                } else {
                                    currentRow.selectedIndex = 0x1 | (((day == st.viewType) ? 0x10 : 0x8));
                                }
                                todayEventPending = false;
                                rows.add(currentRow);
                                currentEventPending = false;
                                rowCount++;
                                addDayRowsIfNeeded();
                            } else {
                                // The today section is already open: the previous current row
                                // becomes a plain event row with its own start restored, and this
                                // continuation row becomes the new current row.
                                todayPosition = rows.size();
                                currentRow.timestamps = new long[]{currentEventStart};
                                currentRow.count = 4;
                                currentEventStart = st.timeMillis;
                                currentRow = new DayEvents(new long[]{currentEventStart}, false, sectionStart, 6, st.position, st.adapter, false);
                                currentRow.selectedIndex = 0x1 | (((day == st.viewType) ? 0x10 : 0x8));
                                rows.add(currentRow);
                                currentEventPending = false;
                                rowCount++;
                                addDayRowsIfNeeded();
                            }
                        } else {
                            // A day header is added only when the day changes, so several
                            // continuation rows on one day share it.
                            if (lastDayIndex != day) {
                                addSectionHeader(new long[]{st.timeMillis}, 1);
                                lastDayIndex = day;
                            }
                            addRow(new long[]{st.timeMillis}, 4, st.position, 1 | (((day == st.viewType) ? 0x10 : 0x8)), st.adapter);
                        }
                    }
                    pendingRowsByDay.remove(day);
                }
            }
        }
    }

    /**
     * Flushes pending rows only: it finds the Julian day of the last day of the month before
     * currentMonth and flushes through it. Example: currentMonth 1 of 1403 gives month 12 of 1402.
     * toDate takes a zero-based month, hence prevMonth - 1, and the offset passed to getJulianDay
     * is zone plus DST in seconds.
     */
    public final void addMonthRows(int todayJulian) {
        // Flush the pending rows up to the end of the previous month.
        int prevMonth = currentMonth - 1;
        int prevYear = currentYear;
        if (prevMonth == 0) {
            prevMonth = 12;
            prevYear -= 1;
        }
        int lastDayOfMonth = CalendarConverter.getDaysInMonth(prevYear, prevMonth);
        Calendar cal = calendarConverter.toDate(prevYear, prevMonth - 1, lastDayOfMonth).toCalendar();
        long ms = cal.getTime().getTime();
        int key = Time.getJulianDay(ms, (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / 1000);

        addPendingEventsUpTo(key, todayJulian);
        // Days up to the flushed one are done, so the next flush starts the day after.
        this.nextPendingDay = key + 1;
    }

    /**
     * Adds the today section at the end of the month just finished when today lies in that month
     * and the section is still missing; callers run it before the next month's header.
     */
    public final void addTodayIfVisible() {
        // Add the today row if today falls in the previous month.
        int prevMonth = currentMonth - 1;
        int prevYear = currentYear;
        if (prevMonth == 0) {
            prevMonth = 12;
            prevYear -= 1;
        }

        Calendar todayCalendar = Calendar.getInstance();
        DateFields today = calendarConverter.fromCalendar(todayCalendar);

        if (!todayRowAdded && today.year == prevYear && today.month == prevMonth) {
            addTodayRow();
        }
    }

    /**
     * When rows has reached pendingPosition exactly, inserts the searched day's holiday-checked
     * header (type 3) and empty caption (type 8). Both are stamped with the header's position
     * rowCount + sectionCount, and both counters advance so their sum still equals rows.size().
     * Only addRow and the current-row paths call this, so the check always runs right after a
     * non-header row.
     */
    public final void addDayRowsIfNeeded() {

        final ArrayList<DayEvents> adapterRows = rows;
        int adapterSize = adapterRows.size();
        final int helperPosition = rowCount + sectionCount;
        if (adapterSize == pendingPosition) {
            adapterRows.add(new DayEvents(new long[]{targetTime}, true, helperPosition, 3, -1, null, HolidayHelper.isHoliday(targetTime, holidays)));
            adapterRows.add(new DayEvents(new long[]{targetTime}, false, helperPosition, 8, -1, null, false));
            sectionCount++;
            rowCount++;
        }
    }

    /**
     * Returns the date of the row whose view the layout manager's V0 gives. A month header or
     * banner gives the first day of that month (a header reads the banner that always follows it);
     * day headers, event rows and placeholders give the row's time; today rows give now. With a
     * layout manager but no such view the position is -1, so a row must be on screen.
     */
    public final Calendar getVisibleDate() {
        LayoutManager layoutManager = (LayoutManager) recyclerView.getLayoutManager();
        int firstCompletePosition;
        if (layoutManager != null) {
            View firstView = layoutManager.V0();
            firstCompletePosition = firstView == null ? -1 : layoutManager.getPosition(firstView);
        } else {
            firstCompletePosition = 0;
        }
        DayEvents rowData = rows.get(firstCompletePosition);
        int rowDataType = rowData.count;

        switch (rowDataType) {
            case 0: {
                long[] monthData = rows.get(firstCompletePosition + 1).timestamps;
                // The banner holds {month, year}; toDate takes the year, a zero-based month and
                // the day.
                return calendarConverter.toDate((int) monthData[1], (int) monthData[0] - 1, 1).toCalendar();
            }
            case 1:
            case 3:
            case 4:
            case 8: {
                Calendar result = Calendar.getInstance();
                result.setTimeInMillis(rowData.timestamps[0]);
                return result;
            }
            case 7: {
                int year = (int) rowData.timestamps[1];
                int month = (int) rowData.timestamps[0];
                return calendarConverter.toDate(year, month - 1, 1).toCalendar();
            }
            default:
                return Calendar.getInstance();
        }
    }

    /**
     * Finds the row for a date. Mode 0 matches months only, returning a month header or banner.
     * Mode 1 first rebuilds the rows, returns todayPosition for today and otherwise looks for the
     * exact day; when that day has no rows, findNearbyPosition sets pendingPosition and rebuilds
     * so a placeholder day appears there. The scan starts at the first reported row and runs
     * forward or backward; -1 means nothing was found.
     */
    public final int findPositionForDate(int mode, long date) {
        if (mode == 1) {
            this.pendingPosition = -1;
            rows.clear();
            reloadRows();
            e();
            // A jump to today goes straight to the today row.

            Calendar c = Calendar.getInstance();
            // Today's midnight; since isSameDay compares only calendar days, any time today
            // matches.
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            if (isSameDay(date, c.getTimeInMillis())) {
                return todayPosition;
            }
        }

        // Set before any rebuild in findNearbyPosition, so the placeholder rows carry this date.
        targetTime = date;

        Calendar firstCompleteDate = Calendar.getInstance();
        firstCompleteDate.setTimeInMillis(date);
        DateFields firstCompleteDateFields = calendarConverter.fromCalendar(firstCompleteDate);

        LayoutManager layoutManager = (LayoutManager) recyclerView.getLayoutManager();
        int firstCompletePosition;
        if (layoutManager != null) {
            View firstView = layoutManager.V0();
            firstCompletePosition = firstView == null ? -1 : layoutManager.getPosition(firstView);
        } else {
            firstCompletePosition = 0;
        }

        DayEvents rowData = rows.get(firstCompletePosition);
        int rowDataType = rowData.count;
        boolean isAfter;

        switch (rowDataType) {
            // Month header: compare with the banner in the next row. isAfter is true when the
            // target month equals or follows the banner's; banner {7, 1402} with a target in month
            // 9 of 1402 gives true and a forward scan, while month 3 of 1402 gives false and a
            // backward scan.
            case 0: {
                long[] timestamps = rows.get(firstCompletePosition + 1).timestamps;
                if (mode == 0 && timestamps[1] == firstCompleteDateFields.year && timestamps[0] == firstCompleteDateFields.month) {
                    return firstCompletePosition;
                }
                isAfter = !(timestamps[1] > firstCompleteDateFields.year || (timestamps[1] >= firstCompleteDateFields.year && firstCompleteDateFields.month < timestamps[0]));
                break;
            }
            case 1:
            case 3:
            case 4:
            case 8:
                // Dated rows: the same day returns at once; otherwise the direction comes from
                // comparing instants.
                if (isSameDay(date, rowData.timestamps[0])) {
                    return firstCompletePosition;
                }
                isAfter = date > rowData.timestamps[0];
                break;
            case 2:
            case 5:
            case 6: {
                // Today rows count as today's midnight, whatever time they store.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                long firstRow = c.getTimeInMillis();

                // Check if the item at the extracted position is the same day
                if (isSameDay(firstRow, date)) {
                    return firstCompletePosition;
                }
                isAfter = date > firstRow;
                break;
            }
            case 7: {
                long[] timestamps = rowData.timestamps;
                if (mode == 0 && timestamps[1] == firstCompleteDateFields.year && timestamps[0] == firstCompleteDateFields.month) {
                    return firstCompletePosition;
                }
                isAfter = !(timestamps[1] > firstCompleteDateFields.year || (timestamps[1] >= firstCompleteDateFields.year && firstCompleteDateFields.month < timestamps[0]));
                break;
            }
            default:
                isAfter = false;
                break;
        }

        // Each candidate goes through findNearbyPosition, which returns a match or, in mode 1, the
        // new pendingPosition after a rebuild.
        if (isAfter) {
            for (int i = firstCompletePosition + 1; i < rows.size(); i++) {
                int inRange = findNearbyPosition(i, date, mode, true);
                if (inRange != -1) {
                    return inRange;
                }
            }
        } else {
            for (int i = firstCompletePosition - 1; i >= 0; i--) {
                int inRange = findNearbyPosition(i, date, mode, false);
                if (inRange != -1) {
                    return inRange;
                }
            }
        }
        return -1;
    }

    /**
     * Checks one candidate row while scanning in direction isJumping (true means forward) and
     * returns index on a match. In mode 1, reaching a row already past the target means the day
     * has no rows: the insertion point goes into pendingPosition, rows are rebuilt so
     * addDayRowsIfNeeded places the placeholder there, and that position is returned. Otherwise -1
     * lets the scan continue.
     */
    public final int findNearbyPosition(int index, long date, int mode, boolean isJumping) {

        DayEvents item = rows.get(index);

        // Mode 0 skips every row except month headers and banners.
        if (mode == 0 && item.count != 7 && item.count != 0)
            return -1;

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        DateFields targetDateFields = calendarConverter.fromCalendar(c);

        boolean isHeader = item.allDay;

        switch (item.count) {
            case 0: {
                long[] timestamps = rows.get(index + 1).timestamps;
                if (mode == 0) {
                    if (timestamps[1] == targetDateFields.year && timestamps[0] == targetDateFields.month) {
                        return index;
                    }
                    break;
                }
                // The scan continues while the banner's month has not passed the target in the
                // scan direction. Forward with target month 9: banner 8 keeps scanning, and banner
                // 10 takes the header's own index. Backward, the placeholder goes after the header
                // and banner (index + 2).
                if (isJumping) {
                    if (timestamps[1] <= targetDateFields.year && (timestamps[1] < targetDateFields.year || targetDateFields.month >= timestamps[0])) {
                        break;
                    }
                } else {
                    if (timestamps[1] >= targetDateFields.year && (timestamps[1] > targetDateFields.year || targetDateFields.month < timestamps[0])) {
                        break;
                    }
                }
                pendingPosition = !isJumping ? index + 2 : index;
                break;
            }
            case 1:
            case 3:
            case 4:
            case 8:
                if (isSameDay(date, item.timestamps[0])) {
                    return index;
                }
                // Forward, a later row means the target was passed: the placeholder takes a
                // header's own index, or the index one before a non-header row. Backward, an
                // earlier row puts it two after a header or one after a non-header row.
                if (mode == 1 && (isJumping && date < item.timestamps[0] || !isJumping && date > item.timestamps[0])) {
                    if (isJumping) {
                        if (!isHeader) {
                            index--;
                        }
                    } else if (isHeader) {
                        index += 2;
                    } else {
                        index++;
                    }
                    pendingPosition = index;
                }
                break;
            case 2:
            case 5:
            case 6: {
                // Today rows are compared as today's midnight, as in findPositionForDate.
                Calendar c1 = Calendar.getInstance();
                c1.set(Calendar.HOUR_OF_DAY, 0);
                c1.set(Calendar.MINUTE, 0);
                c1.set(Calendar.SECOND, 0);
                c1.set(Calendar.MILLISECOND, 0);
                long todayStart = c1.getTimeInMillis();

                if (isSameDay(todayStart, date)) {
                    return index;
                }
                if (mode == 1 && (isJumping && todayStart > date || !isJumping && todayStart < date)) {
                    if (isJumping) {
                        if (!isHeader) {
                            index--;
                        }
                    } else if (isHeader) {
                        index += 2;
                    } else {
                        index++;
                    }
                    pendingPosition = index;
                }
                break;
            }
            case 7: {
                long[] timestamps = item.timestamps;
                if (mode == 0) {
                    if (timestamps[1] == targetDateFields.year && timestamps[0] == targetDateFields.month) {
                        return index;
                    }
                    break;
                }
                if (isJumping) {
                    if (timestamps[1] <= targetDateFields.year && (timestamps[1] < targetDateFields.year || targetDateFields.month >= timestamps[0])) {
                        break;
                    }
                } else {
                    if (timestamps[1] >= targetDateFields.year && (timestamps[1] > targetDateFields.year || targetDateFields.month < timestamps[0])) {
                        break;
                    }
                }
                // For a banner, forward inserts before its month header (index - 1) and backward
                // inserts right after the banner.
                pendingPosition = isJumping ? index - 1 : index + 1;
                break;
            }
            default:
                break;
        }
        // A set pendingPosition triggers a full rebuild so the placeholder rows are in place at
        // that index before it is returned.
        if (mode == 1 && pendingPosition != -1) {
            rows.clear();
            reloadRows();
            return pendingPosition;
        }

        return -1;
    }

    /**
     * Moves to the next Jalali month, wrapping month 12 to month 1 of the next year.
     */
    public final void advanceMonth() {
        currentMonth++;
        if (currentMonth == 13) {
            currentMonth = 1;
            currentYear++;
        }
    }

    /**
     * Rebuilds rows from the whole cursor, which must be non-null. Before each event, month
     * sections up to its month are emitted and queued continuation rows up to its start day are
     * flushed. Then the today section, a day header if the day changed, and the event row are
     * added, and later days of a multi-day event are queued. After the cursor, the remaining
     * months through the last year of CalendarFactory.maxDate get sections.
     */
    public final void reloadRows() {
        Date date = new Date();
        // Today's Julian day uses the raw zone offset without DST, while addMonthRows adds DST.
        int todayJulian = Time.getJulianDay(date.getTime(), Calendar.getInstance().get(Calendar.ZONE_OFFSET) / 1000);
        todayEventPending = false;
        currentEventPending = false;
        todayRowAdded = false;
        // Set to -1 so the first header flips the parity to 0.
        groupParity = -1;
        nextPendingDay = 0;
        rowCount = 0;

        sectionStart = 0;
        sectionCount = 0;
        lastDayIndex = 0;
        currentEventStart = 0;

        // Month sections start from the current Jalali month.
        currentMonth = calendarConverter.fromCalendar(CalendarFactory.now()).month;
        currentYear = calendarConverter.fromCalendar(CalendarFactory.now()).year;
        renderedDayKeys = new ArrayList<>();

        currentRow = null;
        // Julian day -> pending rows of multi-day events
        pendingRowsByDay = new TreeMap<>();
        long startDate;
        int startDay;
        int endDay;

        // Walk the cursor and build the rows event by event.
        if (cursor.moveToFirst()) {
            do {
                // Column 3 holds the start in milliseconds; columns 5 and 6 hold the start and end
                // Julian days.
                startDate = cursor.getLong(3);
                startDay = cursor.getInt(5);
                endDay = cursor.getInt(6);

                Calendar c = new GregorianCalendar();
                c.setTimeInMillis(startDate);
                c.set(Calendar.HOUR, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);

                DateFields dateFields = this.calendarConverter.fromCalendar(c);

                // Add the month rows up to the event's month.
                if (this.currentYear < dateFields.year || currentMonth <= dateFields.month) {

                    // Emits whole months up to the event's year. Each month flushes pending rows
                    // of the month before it, may add the today section, then adds a month header
                    // and its {month, year} banner.
                    while (this.currentYear < dateFields.year) {
                        addMonthRows(todayJulian);
                        addTodayIfVisible();
                        addSectionHeader(null, 0);
                        addRow(new long[]{currentMonth, currentYear}, 7, -1, 0, null);
                        renderedDayKeys.add(currentMonth + "-" + currentYear);
                        advanceMonth();
                    }

                    // Within the event's year, emits months up to and including the event's month;
                    // for example, current month 3 and event month 5 emits 3, 4 and 5. The loop
                    // also stops once month 12 wraps to 1, so it never crosses into the next year.
                    if (!renderedDayKeys.contains(dateFields.month + "-" + dateFields.year)) {
                        do {
                            if (this.currentMonth > dateFields.month) {
                                break;
                            }
                            addMonthRows(todayJulian);
                            addTodayIfVisible();
                            addSectionHeader(null, 0);
                            addRow(new long[]{currentMonth, currentYear}, 7, -1, 0, null);
                            renderedDayKeys.add(currentMonth + "-" + currentYear);
                            advanceMonth();
                        } while (currentMonth != 1);
                    }
                }

                // Add pending day rows
                addPendingEventsUpTo(startDay, todayJulian);

                // The first event on or after today opens the today section. If that event is
                // today, the flags make the day header below a today header and make the event the
                // type-6 current row. If it is later, today first gets its own header and an empty
                // note row.
                if (startDay >= todayJulian) {
                    if (!todayRowAdded) {
                        todayPosition = rows.size();
                        if (startDay == todayJulian) {
                            todayEventPending = true;
                            todayRowAdded = true;
                            currentEventPending = true;
                        } else {
                            addTodayRow();
                        }
                    } else {
                        if (startDay == todayJulian) {
                            // An already started event of today takes over from the previous current row.
                            if (startDate < System.currentTimeMillis()) {
                                todayPosition = rows.size();
                                currentEventPending = true;
                                currentRow.timestamps = new long[]{currentEventStart};
                                currentRow.count = 4;
                            }
                        }
                    }
                }

                // A new day header opens when the start day passes the last day that had one; a
                // today event gets the type-2 today header.
                if (startDay > lastDayIndex) {
                    lastDayIndex = startDay;
                    if (currentEventPending) {
                        addSectionHeader(new long[]{System.currentTimeMillis()}, 2);
                    } else {
                        addSectionHeader(new long[]{startDate}, 1);
                    }
                }

                // Add the current event row of today
                if (currentEventPending) {
                    // Current row: top divider (0x2) only for the first today event when it has
                    // not started yet, bottom divider (0x1) otherwise; 0x4 adds the bottom bar
                    // when the event runs on later days. A multi-day event gets d1.a(1, total
                    // days).
                    currentEventStart = startDate;

                    currentRow = new DayEvents(new long[]{currentEventStart}, false, sectionStart, 6, cursor.getPosition(), endDay != startDay ? d1.a(1, (endDay - startDay) + 1) : null, false);

                    if (todayEventPending && startDate > System.currentTimeMillis()) {
                        currentRow.selectedIndex = 0x2 | ((endDay <= startDay) ? 0x0 : 0x4);
                    } else {
                        currentRow.selectedIndex = 0x1 | ((endDay <= startDay) ? 0x0 : 0x4);
                    }

                    todayEventPending = false;
                    rows.add(currentRow);
                    currentEventPending = false;
                    rowCount++;
                    addDayRowsIfNeeded();
                } else {
                    // Other events become type-4 rows with the bottom divider, plus the 0x4 bar
                    // when multi-day.
                    addRow(new long[]{startDate}, 4, cursor.getPosition(), 0x1 | ((endDay <= startDay) ? 0x0 : 0x4), endDay != startDay ? d1.a(1, (endDay - startDay) + 1) : null);
                }

                // Queue rows for the remaining days of a multi-day event.
                if (startDay != endDay) {
                    long nextDayDate;
                    // Flushing resumes from the next day, since days up to startDay were flushed
                    // above.
                    this.nextPendingDay = startDay + 1;
                    // Example: Julian days 100 to 102 starting at time S queue day 101 at S + 1
                    // day with d1.a(2, 3) and day 102 at S + 2 days with d1.a(3, 3). Both carry
                    // viewType 102, so day 101 later shows both bars and day 102 only the top bar.
                    for (int i = startDay, count = 0; i < endDay; i++, count++) {
                        ArrayList<ItemState> states = pendingRowsByDay.get(i + 1);

                        if (states == null) states = new ArrayList<>();

                        nextDayDate = startDate + (count + 1) * DateUtils.DAY_IN_MILLIS;

                        ItemState st = new ItemState();
                        st.timeMillis = nextDayDate;
                        st.position = cursor.getPosition();
                        // viewType holds the last day, which addPendingEventsUpTo compares against
                        // to pick bit 0x10 or 0x8.
                        st.viewType = endDay;
                        st.adapter = d1.a((count + 2), (endDay - startDay) + 1);
                        states.add(st);
                        pendingRowsByDay.put(i + 1, states);
                    }
                }
            } while (cursor.moveToNext());
        }

        // Finally, at the end of cursor, add what is still unadded
        int prevMonth = currentMonth - 1;
        // prevMonth and prevYear name the last month emitted, since currentMonth already points
        // past it; they decide whether today belongs at its end.
        int prevYear = currentYear;
        if (prevMonth == 0) {
            prevMonth = 12;
            prevYear -= 1;
        }

        // Add what's still pending in this month.
        addMonthRows(todayJulian);

        Calendar todayCalendar = Calendar.getInstance();
        DateFields today = calendarConverter.fromCalendar(todayCalendar);

        if (!todayRowAdded && today.year == prevYear && today.month == prevMonth) {
            addTodayRow();
        }

        // Emits the remaining months through the twelfth month of maxDate's year. Each one flushes
        // pending rows through the previous month and then through today, restarts flushing at the
        // day after today, and adds today's section in its own month if still missing.
        DateFields maxDate = calendarConverter.fromCalendar(CalendarFactory.maxDate());
        while (this.currentYear <= maxDate.year) {
            addMonthRows(todayJulian);
            addSectionHeader(null, 0);
            addRow(new long[]{currentMonth, currentYear}, 7, -1, 0, null);
            addPendingEventsUpTo(todayJulian, todayJulian);
            this.nextPendingDay = todayJulian + 1;

            if (!todayRowAdded && today.year == currentYear && today.month == (currentMonth)) {
                addTodayRow();
            }
            advanceMonth();
        }
    }

    /**
     * Replaces the data source, ignoring the cursor already held. pendingPosition is cleared so no
     * placeholder day carries over, and a null cursor leaves rows empty, so the item count is 0.
     */
    public final void changeCursor(Cursor cursor) {

        if (this.cursor == cursor) {
            return;
        }
        pendingPosition = -1;
        this.cursor = cursor;
        rows.clear();

        if (this.cursor != null) {
            reloadRows();
        }

        e();
    }
}
