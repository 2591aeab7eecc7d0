/*
 * Converts stored reminder lead times to constants and back, and gives each constant a display
 * label. The values count minutes; for example ONE_DAY is 1440, which is 24 × 60.
 */
package app.jalreto;

import android.content.Context;

import com.jaltetec.didgah.organizer.R;

public enum AttendanceReminder
{
    NONE(0),
    FIVE_MINUTE(5),
    FIFTEEN_MINUTE(15),
    THIRTY_MINUTE(30),
    ONE_HOUR(60),
    TWO_HOURS(120),
    FOUR_HOURS(240),
    SIX_HOURS(360),
    EIGHT_HOURS(480),
    TEN_HOURS(600),
    TWELVE_HOURS(720),
    EIGHTEEN_HOURS(1080),
    ONE_DAY(1440),
    TWO_DAYS(2880),
    ONE_WEEK(10080),
    TWO_WEEKS(20160);
    
    private final int mValue;

    AttendanceReminder(final int value)
    {
        mValue = value;
    }

    /**
     * Scans every constant for a matching value; a value with no constant, such as 45, falls back
     * to NONE.
     */
    public static AttendanceReminder get(final int i)
    {
        for (final AttendanceReminder attendanceReminder : values())
        {
            if (attendanceReminder.mValue == i)
            {
                return attendanceReminder;
            }
        }

        return NONE;
    }

    public int getValue()
    {
        return this.mValue;
    }

    /**
     * Picks the label by ordinal, so the array must list labels in declaration order; a null
     * context gives an empty string.
     */
    public String toString(final Context context)
    {
        return context == null
                ? ""
                : context.getResources().getStringArray(R.array.attendance_reminder)[ordinal()];
    }
}
