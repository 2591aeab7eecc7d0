/*
 * Turns cached holidays into dated entries and tests whether a moment falls on a day off.
 * loadHolidays reads the JSON under key_holidays from the default shared preferences, the key
 * CalendarDataLoader's kind 0 passes its serialized holidays with, and keeps each occasion's
 * parsed Datetime as dateMillis. isHoliday counts every Friday as a day off and otherwise compares
 * the day, month and year CalendarConverter gives for each entry with those of the time being
 * tested.
 */
package com.jaltetec.organizer.calendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.jaltetec.organizer.calendar.model.OccasionModel;
import dates.CalendarConverter;
import dates.DateFields;
import json.JsonDeserializer;
import json.JsonException;
import util.ContextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public final class HolidayHelper {

    /**
     * Epoch milliseconds from ContextUtils.parseDateTime for one occasion's Datetime; isHoliday
     * uses only the calendar date derived from it.
     */
    public long dateMillis;

    /**
     * Returns null, not an empty list, when context is null, the key is absent or the JSON cannot
     * be deserialized, so callers must handle null.
     */
    public static ArrayList<HolidayHelper> loadHolidays(Context context) {
        OccasionModel[] holidaysModel = null;
        if (context != null) {
            String key = "key_holidays";
            String value = null;

            SharedPreferences sp = null;
            if (TextUtils.isEmpty(null)) {
                sp = PreferenceManager.getDefaultSharedPreferences(context);
            } else {
                sp = context.getSharedPreferences((String) null, 0);
            }

            String json = sp.getString(key, value);

            if (json != null) {

                try {

                    holidaysModel = (OccasionModel[]) (new JsonDeserializer()).deserialize(OccasionModel[].class, json);
                } catch (JsonException ex) {
                    holidaysModel = null;
                }

            } else {
                holidaysModel = null;
            }
        }

        if (holidaysModel == null) {
            return null;
        }
        // One entry per occasion, in the order of the stored array.
        ArrayList<HolidayHelper> holidays = new ArrayList<>(holidaysModel.length);
        for (OccasionModel holidayModel : holidaysModel) {
            HolidayHelper calendarDto = new HolidayHelper();
            String datetime = holidayModel.Datetime;
            String label = "Holiday";
            long millis = ContextUtils.parseDateTime(datetime, label);
            calendarDto.dateMillis = millis;
            holidays.add(calendarDto);
        }
        return holidays;
    }

    /**
     * Friday is checked before the list, so a Friday time returns true even with an empty list;
     * otherwise the result is true only when some entry's converted day, month and year all equal
     * those of timeInMillis.
     */
    public static boolean isHoliday(long timeInMillis, List<HolidayHelper> holidayHelpers) {
        boolean holiday = false;
        long dateMillis = timeInMillis;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) return true;
        if (ContextUtils.isEmpty(holidayHelpers)) return false;
        Iterator iterator = holidayHelpers.iterator();
        while (iterator.hasNext()) {
            HolidayHelper calendarDto = (HolidayHelper) iterator.next();
            long date = calendarDto.dateMillis;
            CalendarConverter converter = CalendarConverter.INSTANCE;
            // One Calendar is reused: set to the entry, converted, then reset to the tested time
            // and converted again, so both dates use the same time zone and converter.
            Calendar tempCalendar1 = Calendar.getInstance();
            tempCalendar1.setTimeInMillis(date);
            DateFields date1 = converter.convert(tempCalendar1);
            tempCalendar1.setTimeInMillis(dateMillis);
            DateFields date2 = converter.convert(tempCalendar1);
            if (date1.day == date2.day && date1.month == date2.month && date1.year == date2.year) {
                holiday = true;
                break;
            }
        }
        return holiday;
    }
}
