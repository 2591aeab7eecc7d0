/*
 * Applies one progress report to the import activity's bar and status text, reading the activity
 * from host.target with an unchecked cast.
 */
package com.jaltetec.organizer.calendar;

public final class ImportProgressUpdater implements Runnable {

    public final CalendarCallback host;

    public final int progress;

    public final int max;

    public final String message;

    public ImportProgressUpdater(CalendarCallback host, int progress, int max, String message) {
        this.host = host;
        this.progress = progress;
        this.max = max;
        this.message = message;
    }

    @Override
    public final void run() {
        ImportDidgahCalendarActivity activity = (ImportDidgahCalendarActivity) host.target;

        int progress = this.progress;
        // A negative progress makes the bar indeterminate and ignores max; for example, progress 3
        // with max 10 shows 3 of 10. The message is shown in both cases.
        if (progress < 0) {
            activity.progressBar.setIndeterminate(true);
        } else {
            activity.progressBar.setIndeterminate(false);
            activity.progressBar.setMax(this.max);
            activity.progressBar.setProgress(progress);
        }
        activity.statusTextView.setText(message);
    }
}
