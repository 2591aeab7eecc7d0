/*
 * Makes threads from the platform default factory and names them the given name plus " Thread #n",
 * counting from 0 per factory. Each runnable is wrapped so the new thread first installs the
 * StrictMode policy and process thread priority, then runs the task.
 */
package app.concurrent;

import android.os.StrictMode;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory implements ThreadFactory
{
    public final String name;
    public final StrictMode.ThreadPolicy threadPolicy;
    public final int priority;

    public static final ThreadFactory DEFAULT_FACTORY = Executors.defaultThreadFactory();

    public final AtomicLong counter = new AtomicLong();

    public NamedThreadFactory(String name, int priority, StrictMode.ThreadPolicy threadPolicy)
    {
        this.name = name;
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }

    @Override
    public Thread newThread(final Runnable runnable)
    {
        final StrictMode.ThreadPolicy threadPolicy = this.threadPolicy;
        // Both settings apply to the calling thread, so they must run inside the new thread rather
        // than here.
        final Runnable r = () -> {
            StrictMode.setThreadPolicy(threadPolicy);
            android.os.Process.setThreadPriority(priority);
            runnable.run();
        };

        final Thread thread = DEFAULT_FACTORY.newThread(r);
        // Locale.ROOT keeps the number in plain ASCII digits; a factory named "io" yields "io
        // Thread #0", then "io Thread #1".
        final String suffix = String.format(Locale.ROOT, " Thread #%s", this.counter.getAndIncrement());
        thread.setName(this.name + suffix);
        return thread;
    }
}
