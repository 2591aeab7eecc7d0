/*
 * Holds a recurrence rule converted from and to the server's RuleModel: dates and times are parsed
 * into millisecond values, frequency and interval into plain values, and the rule string, text,
 * occurrence count and week days are copied. Building from a model also moves the start and end
 * times onto today through alignToToday. Equality compares only stringValue.
 */
package app.jalreto;

import android.text.TextUtils;

import util.ContextUtils;

import com.jaltetec.organizer.jalreto.model.RuleModel;

import java.io.Serializable;
import java.util.Calendar;

public final class RecurrenceRule implements Serializable {
    public String stringValue;
    public String text;
    public Integer occurrencesCount;
    public long startTime;
    public long startDate;
    public long endTime;
    public long endDate;
    public RecurrenceFrequency frequency;
    public int interval;
    public int[] weekDays;

    public RecurrenceRule(RuleModel model) {
        startDate = ContextUtils.parseDate(model.StartDate, "Rule.Rule().StartDate");
        startTime = ContextUtils.parseTime(model.StartTime, "Rule.Rule().StartTime");
        endDate = ContextUtils.parseDate(model.EndDate, "Rule.Rule().EndDate");
        endTime = ContextUtils.parseTime(model.EndTime, "Rule.Rule().EndTime");
        // A null Frequence is looked up as 0, and a null Interval becomes 0.
        frequency = RecurrenceFrequency.get(model.Frequence == null ? 0 : model.Frequence.intValue());
        interval = model.Interval != null ? model.Interval.intValue() : 0;
        occurrencesCount = model.OccurrencesCount;
        stringValue = model.String;
        text = model.Text;
        weekDays = model.WeekDays;

        alignToToday();
    }

    public RecurrenceRule() {
    }

    public final RuleModel toModel() {
        RuleModel model = new RuleModel();
        // An endDate of 0 or less is sent as a null EndDate, while startDate is formatted in every
        // case.
        model.EndDate = endDate > 0 ? ContextUtils.formatDate(false, endDate) : null;
        model.EndTime = ContextUtils.formatTime(endTime);
        // A null frequency is sent as a null Frequence.
        model.Frequence = frequency != null ? frequency.getValue() : null;
        model.Interval = interval;
        model.OccurrencesCount = occurrencesCount;
        model.String = stringValue;
        model.Text = text;
        model.StartDate = ContextUtils.formatDate(false, startDate);
        model.StartTime = ContextUtils.formatTime(startTime);
        // Null weekDays are sent as an empty array.
        model.WeekDays = weekDays != null ? weekDays : new int[0];
        return model;
    }

    // Moves start and end time onto today's date in the server's zone, where its times of day are
    // read and sent; the end stays at least 30 minutes after the start.
    public final void alignToToday() {
        Calendar now = Calendar.getInstance(ContextUtils.SERVER_ZONE);
        Calendar start = Calendar.getInstance(ContextUtils.SERVER_ZONE);
        start.setTimeInMillis(startTime);
        // Calendar.set replaces only year, month and day, so the stored hour and minute survive;
        // e.g. a start at 09:00 and an end at 08:30 become 09:00 and 09:30 today.
        start.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
        Calendar end = Calendar.getInstance(ContextUtils.SERVER_ZONE);
        end.setTimeInMillis(endTime);
        end.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
        startTime = start.getTimeInMillis();
        endTime = end.getTimeInMillis();
        if (endTime <= startTime)
            endTime = startTime + 1800000L;
    }

    @Override
    public final boolean equals(Object o) {
        // Two rules with equal stringValue are equal, including two whose stringValue is null.
        return o instanceof RecurrenceRule && TextUtils.equals(stringValue, ((RecurrenceRule) o).stringValue);
    }
}
