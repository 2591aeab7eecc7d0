/*
 * Static helpers that build job trigger URIs, a key comparator and priority queues, read the
 * format locale, and shut down an executor while waiting for it to finish.
 */
package app.systemjob;

import android.app.job.JobInfo;
import android.net.Uri;
import android.os.Build;

import app.organizer.navigation.KeyExtractor;

import java.util.Comparator;
import java.util.Locale;
import java.util.PriorityQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

/**
 * Small helpers around job, collection and executor APIs.
 */
public abstract class JobUtils
{
    public static JobInfo.TriggerContentUri createTriggerContentUri(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    /**
     * Raw Comparator with no type checks: elements must be of a type KeyExtractor.INSTANCE
     * accepts, or comparing them fails at run time.
     */
    public static Comparator getComparator() {
        return Comparator.comparing(KeyExtractor.INSTANCE, androidx.viewpager2.widget.a_2.p);
    }

    /**
     * Uses the FORMAT category, which can differ from plain Locale.getDefault() when display and
     * format locales are set separately.
     */
    public static Locale getFormatLocale() {
        return Locale.getDefault(Locale.Category.FORMAT);
    }

    public static PriorityQueue newPriorityQueue(Comparator comparator) {
        return new PriorityQueue(comparator);
    }

    /**
     * Returns at once for an already terminated executor and for the common ForkJoinPool above API
     * 23; otherwise shuts it down and blocks until every task has ended.
     */
    public static void shutdownAndAwait(ExecutorService executor) {
        // The common pool cannot be shut down on newer platforms
        if (Build.VERSION.SDK_INT > 23 && executor == ForkJoinPool.commonPool()) {
            return;
        }
        if (executor.isTerminated()) {
            return;
        }
        executor.shutdown();
        boolean interrupted = false;
        while (true) {
            try {
                // Waits in one-day slices; a false result just loops again, so the method returns
                // only after the executor has terminated.
                boolean terminated = executor.awaitTermination(1, TimeUnit.DAYS);
                if (terminated) {
                    if (interrupted) {
                        // Restores the interrupt status swallowed by the catch, so the caller
                        // still sees that it was interrupted.
                        Thread.currentThread().interrupt();
                    }
                    return;
                }
                continue;
            }
            catch (InterruptedException e) {
                // Keep waiting, but ask running tasks to stop on the first interrupt
                if (!interrupted) {
                    executor.shutdownNow();
                    interrupted = true;
                }
            }
        }
    }
}
