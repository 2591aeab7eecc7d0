/*
 * Recurrence rule: weekdays, frequency, interval, occurrence count, start and end dates and times
 * as strings, and two text fields. toString lists every field in one line.
 */
package com.jaltetec.organizer.jalreto.model;

import java.util.Arrays;

public class RuleModel {

    /**
     * Printed with Arrays.toString, which shows the elements, or "null" for a null array.
     */
    public int[] WeekDays;
    /**
     * Boxed Integers, so an absent frequency, interval or count is null and prints as "null".
     */
    public Integer Frequence;
    public Integer Interval;
    public Integer OccurrencesCount;
    public String StartDate;
    public String EndDate;
    public String StartTime;
    public String EndTime;
    public String String;
    public String Text;

    @Override
    public java.lang.String toString() {
        return "RuleModel{" +
                "EndDate='" + EndDate + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", Frequence=" + Frequence +
                ", Interval=" + Interval +
                ", OccurrencesCount=" + OccurrencesCount +
                ", StartDate='" + StartDate + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", String='" + String + '\'' +
                ", Text='" + Text + '\'' +
                ", WeekDays=" + Arrays.toString(WeekDays) +
                '}';
    }
}
