/*
 * Submits work to a scheduler for a given MultiCallback and returns the ScheduledFuture.
 */
package app.concurrent;

import app.download.MultiCallback;

import java.util.concurrent.ScheduledFuture;

public interface TaskScheduler {
    ScheduledFuture schedule(MultiCallback owner);
}
