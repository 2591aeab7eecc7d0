package app.event.attendee;

/**
 * How a reminder alerts, in the order of CalendarContract.Reminders.METHOD_* so that the ordinal is
 * the provider's value.
 */
public enum ReminderMethod {
    DEFAULT,
    ALERT,
    EMAIL,
    SMS,
    ALARM
}
