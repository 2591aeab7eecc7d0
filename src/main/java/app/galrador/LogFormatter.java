/*
 * Formats java.util.logging records as single text lines. Each line holds a date and time, a
 * bracketed level label, and then, for some levels, a bracketed block of device and app details
 * read from the Logger2 config. It ends with the record's formatted message and a newline.
 */
package app.galrador;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public final class LogFormatter extends Formatter 
{
    public final Logger2 config;
    /**
     * Fixed when the formatter is built, so every record formatted by one instance shows this same
     * moment rather than the record's own time.
     */
    public final Date timestamp;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US);

    public LogFormatter(Logger2 config, Date date) 
    {
        this.config = config;
        new Date();
        this.timestamp = date;
    }

    @Override
    public String format(LogRecord record) 
    {
        StringBuilder sb = new StringBuilder(1000);
        sb.append(this.dateFormat.format(this.timestamp));
        sb.append(" - [");

        // Append log level as string
        Level level = record.getLevel();
        Level severe = Level.SEVERE;
        // Each level is matched by equality, not by severity range: SEVERE becomes ERROR, FINE
        // becomes DEBUG, FINER becomes DIAGNOSTICS, and CONFIG or any custom level becomes
        // UNKNOWN.
        String levelName = level.equals(severe) ? "ERROR"
                : level.equals(Level.WARNING) ? "WARNING"
                : level.equals(Level.INFO) ? "INFORMATION"
                : level.equals(Level.FINE) ? "DEBUG"
                : level.equals(Level.FINEST) ? "VERBOSE"
                : level.equals(Level.FINER) ? "DIAGNOSTICS"
                : "UNKNOWN";
        sb.append(levelName);
        sb.append("] - ");

        // For certain log levels, append extra context info
        Level recordLevel = record.getLevel();
        // Only FINE and FINEST records (DEBUG, VERBOSE) and unknown levels skip the context block,
        // which keeps those lines short.
        if (recordLevel.equals(severe) || recordLevel.equals(Level.WARNING) || recordLevel.equals(Level.INFO) || recordLevel.equals(Level.FINER)) 
        {
            sb.append("[Android ID: ");
            Logger2 logger = this.config;
            sb.append((String) logger.androidId);
            sb.append(", Username: ");
            sb.append(", Session Id: ");
            sb.append(", Api Version: ");
            // The SDK level is an int, so it is turned into text before it is appended.
            sb.append("" + Build.VERSION.SDK_INT);
            sb.append(", App Version: ");
            sb.append((String) logger.appVersion);
            sb.append(", Device Name: ");
            // The device name is made from brand and model joined by a space.
            String device = Build.BRAND + " " + Build.MODEL;
            sb.append(device);
            sb.append("] - ");
        }

        // Append the actual log message and a newline
        sb.append(this.formatMessage(record));
        // A plain "\n" ends each line whatever the platform separator is.
        sb.append("\n");
        return sb.toString();
    }
}
