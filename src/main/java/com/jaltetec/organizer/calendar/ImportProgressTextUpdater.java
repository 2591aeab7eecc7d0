/*
 * Sets the import activity's status text: kind 0 shows the events import message and any other
 * kind the calendar import message. host.target must be an ImportDidgahCalendarActivity, since it
 * is cast without a check.
 */
package com.jaltetec.organizer.calendar;

import com.jaltetec.didgah.organizer.R;

public final class ImportProgressTextUpdater implements Runnable {

    public final CalendarCallback host;

    public final int kind;

    public ImportProgressTextUpdater(CalendarCallback host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void run() {
        if (kind != 0) {
            final ImportDidgahCalendarActivity activity = (ImportDidgahCalendarActivity) host.target;
            activity.statusTextView.setText(R.string.activity_import_didgah_calendar__progress_import_calendar);
            return;
        }

        final ImportDidgahCalendarActivity anotherActivity = (ImportDidgahCalendarActivity) host.target;
        anotherActivity.statusTextView.setText(R.string.activity_import_didgah_calendar__progress_import_events);
    }
}
