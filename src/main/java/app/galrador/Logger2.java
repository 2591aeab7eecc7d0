package app.galrador;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * The app's logger. Every entry goes to logcat and, once enabled and given a log directory, is
 * appended as one LogFormatter line to log.txt in that directory, which the settings screen zips
 * and shares. A Throwable message is written with its stack trace.
 * Also serves as the view binding of list_item_trial_on_boarding_page_header (root, icon, text).
 */
public final class Logger2
{
    public static volatile boolean enabled;
    private static Logger2 instance;

    public File logDirectory;
    public Object androidId;
    public Object appVersion;

    public Object root;
    public Object icon;
    public Object text;
    public int kind;

    private Logger2()
    {
    }

    public Logger2(Object root, Object icon, Object text, int kind)
    {
        this.root = root;
        this.icon = icon;
        this.text = text;
        this.kind = kind;
    }

    public static synchronized Logger2 getInstance()
    {
        if (instance == null) instance = new Logger2();
        return instance;
    }

    public void debug(String tag, Object message) { write(Level.FINE, tag, message); }

    public void info(String tag, Object message) { write(Level.INFO, tag, message); }

    public void log(String tag, Object message) { write(Level.INFO, tag, message); }

    public void logInfo(String tag, Object message) { write(Level.INFO, tag, message); }

    public void logMessage(String tag, Object message) { write(Level.INFO, tag, message); }

    public void warn(String tag, Object message) { write(Level.WARNING, tag, message); }

    public void logWarning(String tag, Object message) { write(Level.WARNING, tag, message); }

    public void error(String tag, Object message) { write(Level.SEVERE, tag, message); }

    public void logError(String tag, Object message) { write(Level.SEVERE, tag, message); }

    public void logException(String tag, Object message) { write(Level.SEVERE, tag, message); }

    private synchronized void write(Level level, String tag, Object message)
    {
        String text = message instanceof Throwable ? Log.getStackTraceString((Throwable) message) : String.valueOf(message);
        Log.println(level == Level.SEVERE ? Log.ERROR : level == Level.WARNING ? Log.WARN : level == Level.FINE ? Log.DEBUG : Log.INFO, String.valueOf(tag), text);
        if (!enabled || logDirectory == null) return;
        LogRecord record = new LogRecord(level, tag + ": " + text);
        try (FileWriter writer = new FileWriter(new File(logDirectory, "log.txt"), true))
        {
            writer.write(new LogFormatter(this, new Date()).format(record));
        }
        catch (IOException e)
        {
            // logging must never break the caller
        }
    }
}
