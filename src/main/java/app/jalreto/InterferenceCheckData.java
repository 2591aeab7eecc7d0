/*
 * Carries the location, jalreto guid, times, optional rule and all-day flag for JalretoTask's
 * interference check.
 */
package app.jalreto;

public final class InterferenceCheckData {
    public String locationGuid;
    public String jalretoGuid;
    public long startTime;
    public long endTime;
    public RecurrenceRule rule;
    public boolean isAllDayEvent;
}
